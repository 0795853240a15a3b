/*
 * Reuses ItemType's grouping of devices, passing -1 as its second argument, and reports its own
 * item type in place of ItemType's.
 */
package com.drarano.resource.model.setting;

import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.device.ItemType;

import java.util.ArrayList;

/**
 * The group of devices whose setting failed; item type 11.
 */
public class ItemFail extends ItemType {
    public ItemFail(ArrayList<ItemDevice> devices) {
        super(devices, -1);
    }

    @Override
    public int getItemType() {
        return 11;
    }
}
