/*
 * Groups devices under a title or a category for listing and reports itself as the TYPE item type.
 */
package com.drarano.resource.model.device;

import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class ItemType extends ItemBase {
    /** 分类名称 */
    public String title;
    /** 分类下的设备列表 */
    public List<ItemDevice> devices;
    /** 特定分类标识 */
    public int category;

    public ItemType(List<ItemDevice> devices, int category) {
        this.devices = devices;
        this.category = category;
    }

    public ItemType(String title, List<ItemDevice> devices) {
        // Title-based groups get category -1, the same default that ItemDevice.category uses.
        this(devices, -1);
        this.title = title;
    }

    /**
     * Turns each setting into an ItemDevice with null info, keeping name, model, IP and MAC in
     * list order. An empty list gives a group with no devices.
     */
    public static ItemType buildType(String title, List<ItemSetting> settings) {
        List<ItemDevice> devices = new ArrayList<>();
        for (ItemSetting item : settings) {
            devices.add(new ItemDevice(item.name, item.model, item.ipAddress, item.macAddress, null));
        }
        return new ItemType(title, devices);
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
