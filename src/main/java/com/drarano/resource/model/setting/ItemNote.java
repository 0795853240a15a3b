package com.drarano.resource.model.setting;

import com.drarano.resource.model.base.ItemBase;

/**
 * A note row naming the chosen device; item type 13.
 */
public class ItemNote extends ItemBase {
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public int getItemType() {
        return 13;
    }
}
