/*
 * Builds the item list for the push screen: a section titled with the given text that holds the
 * devices made from the settings, followed by one note row. A null list leaves the items empty and
 * settings null.
 */
package com.drarano.dlinknetworkassistant.feature.setting.push;

import com.drarano.dlinknetworkassistant.base.adapter.ItemBuilder;
import com.drarano.dlinknetworkassistant.base.adapter.ItemManager;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.setting.ItemNote;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

public class PushSelectionList extends ItemManager {

    private List<ItemSetting> settings;

    public PushSelectionList(String title, List<ItemSetting> list) {
        if (list != null) {
            this.settings = list;
            ItemBuilder.appendType(getItems(),
                    new ItemType(title, ItemBuilder.toDevices(list)));
            addItem(new ItemNote());
        }
    }

    /**
     * Sets the name on the first item of type 13 and returns that item's index, or -1 when there
     * is none. The adapter uses the index to refresh just that row.
     */
    public int setProfileName(String name) {
        for (ItemBase base : getItems()) {
            if (base.getItemType() == 13) {
                ((ItemNote) base).setProfileName(name);
                return getItems().indexOf(base);
            }
        }
        return -1;
    }

    public List<ItemSetting> getSettings() {
        return settings;
    }
}
