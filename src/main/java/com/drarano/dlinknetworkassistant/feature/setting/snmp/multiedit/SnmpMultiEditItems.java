/*
 * Builds the SNMP community list for editing several devices together and turns the edits into the
 * bundle SnmpSetConfigActivity receives. The list starts with a header for the selected devices,
 * followed by an ItemEmpty, the status switch, the community panel and the empty-list placeholder.
 * It holds no community rows, and the panel's add and delete icons start hidden. refreshPanels,
 * called by SnmpConfigItems after each add or remove, keeps the panel icons and the switch in step
 * with the community count.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp.multiedit;

import android.os.Bundle;

import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpConfigItems;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.config.ItemSwitch;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.setting.ItemEmpty;
import com.drarano.resource.model.setting.ItemEmptyAdd;
import com.drarano.resource.model.setting.ItemPanel;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.Collections;
import java.util.List;

import app.device.connection.ConnectionHelper;

public class SnmpMultiEditItems extends SnmpConfigItems {
    private UniConnection_Info[] connections;

    SnmpMultiEditItems(List<ItemSetting> items, ItemTextProvider provider) {
        buildItems(ItemType.buildType(provider.getTitle(R.string.setting_selected_devices), items), provider);
        // These connections come from the items given at construction and are what toBundle sends.
        connections = ConnectionHelper.toConnections(items);
    }

    private void buildItems(ItemType item, ItemTextProvider provider) {
        // The device header is handed over through onDevicesReady before the remaining items are
        // appended.
        onDevicesReady(Collections.singletonList(item));
        ItemSwitch itemSwitch = new ItemSwitch(R.string.snmp_status_title, true, false);
        ItemPanel panel = new ItemPanel(provider.getTitle(R.string.snmp_community_subtitle));

        itemSwitch.isOnVisible = false;
        panel.isDeleteIconHide = true;
        panel.isAddIconHide = true;

        addItem(new ItemEmpty());
        addItem(itemSwitch);
        addItem(panel);
        addItem(new ItemEmptyAdd());
    }

    @Override
    public void refreshPanels(int communityCount) {
        boolean hideDelete = isDeleteHidden(communityCount);
        boolean noCommunities = communityCount == 0;

        // item type 15 is the community panel, 4 the status switch
        for (ItemBase base : getItems()) {
            if (base.isType(15)) {
                ItemPanel panel = (ItemPanel) base;
                // With zero communities both icons stay hidden. Delete is also hidden when
                // isDeleteHidden is true.
                panel.isDeleteIconHide = hideDelete || noCommunities;
                panel.isAddIconHide = noCommunities;
                if (isReady()) {
                    listener.onItemChanged(panel.id);
                }
            } else if (base.isType(4)) {
                ((ItemSwitch) base).selected = isSwitchOn();
            }
        }
    }

    void clearPanelIconSelection(int itemId) {
        for (ItemBase base : getItems()) {
            if (base.isType(15)) {
                ItemPanel panel = (ItemPanel) base;
                switch (itemId) {
                    case R.id.panel_community_remove:
                        panel.deleteIconSelected = false;
                        break;

                    case R.id.panel_community_add:
                        panel.addIconSelected = false;
                        break;
                }

                if (isReady()) {
                    listener.onItemChanged(base.id);
                }
                // Only the first panel found is updated, and the loop stops there.
                break;
            }
        }
    }

    public Bundle toBundle() {
        // Packs the switch state, the device connections and the deleted and added communities for
        // SnmpSetConfigActivity.
        return ConnectionHelper.createSnmpBundle(
                new ConnectionHelper.SnmpSettings(switchState, connections, deletedCommunities, addedCommunities));
    }
}
