/*
 * Holds an upgrade download URL for a device and reports itself as the COPY item type.
 */
package com.drarano.resource.model.device;

import com.drarano.resource.model.base.ItemBase;

public class ItemCopy extends ItemBase{
    public String upgradeUrl;

    @Override
    public int getItemType() {
        return COPY;
    }
}
