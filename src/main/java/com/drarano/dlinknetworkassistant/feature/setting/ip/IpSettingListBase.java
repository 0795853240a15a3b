/*
 * Base list model for IP setting screens. Construction records every device's IP address, then
 * passes only the checked settings to the subclass's loadItems, which builds the rows and
 * registers edit rows through addEdit. A switch row of type 4 hides the edit rows when turned on
 * and shows them when turned off. The class also builds argument bundles for editing one field and
 * for the subnet mask picker.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip;

import android.os.Bundle;

import app.network2.IpAddressUtils;
import app.network2.ParseUtils;
import popup.slide.SlideOptionsModel;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemManager;
import com.drarano.dlinknetworkassistant.feature.setting.ip.info.IpInfoData;
import com.drarano.dlinknetworkassistant.feature.setting.list.SettingListData;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.config.ItemSwitch;
import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public abstract class IpSettingListBase extends ItemManager {

    /**
     * Edit rows in the order they were added. getSubnetEdit and getGateway rely on positions 1 and
     * 2.
     */
    protected List<ItemEdit> edits;
    /**
     * Holds the addresses of all settings passed in, checked or not.
     */
    protected List<String> ipAddresses;
    protected String title;
    /**
     * Not assigned in this class.
     */
    protected OriginalValues originalValues;

    public IpSettingListBase(List<ItemSetting> settings) {
        // loadItems runs from here, before any subclass field initializers have run.
        initItems(settings);
    }

    public IpSettingListBase(String title, List<ItemSetting> settings) {
        this.title = title;
        initItems(settings);
    }

    private void initItems(List<ItemSetting> settings) {
        edits = new ArrayList<>();
        ipAddresses = new ArrayList<>();
        // A null list leaves both lists empty and never calls loadItems.
        if (settings != null) {
            for (ItemDevice setting : settings) {
                ipAddresses.add(setting.ipAddress);
            }
            List<ItemSetting> enableItems = SettingListData.filterChecked(settings);
            loadItems(enableItems);
        }
    }

    /**
     * A switch row that is turned on removes the edit rows, and turning it off appends them at the
     * end of the list. The return value is the edit count whatever the row type.
     */
    public int toggleItem(int groupId, boolean checked) {
        if (getItem(groupId).isType(4)) {
            ((ItemSwitch) getItem(groupId)).selected = checked;
            if (checked) {
                getItems().removeAll(edits);
            } else {
                getItems().addAll(edits);
            }
        }
        return edits.size();
    }

    protected void addEdit(ItemEdit item) {
        edits.add(item);
    }

    /**
     * Writes the subnet mask at list index maskIndex into the subnet row and returns that row's
     * position, or -1. maskIndex must be a valid mask index.
     */
    public int applySubnetMask(int maskIndex) {
        // Only the first edit row titled with the subnet string is updated.
        for (ItemBase item : getItems()) {
            if (item.isType(9)) {
                ItemEdit editItem = (ItemEdit) item;
                if (editItem.title == R.string.ip_setting_subnet) {
                    List<String> subnets = IpAddressUtils.buildSubnetMasks();
                    editItem.name = subnets.get(maskIndex);
                    return getItems().indexOf(item);
                }
            }
        }
        return -1;
    }

    /**
     * Assumes edits has the mask at index 1 and the gateway at index 2. With fewer than 3 edits
     * this throws IndexOutOfBoundsException.
     */
    protected String getGateway() {
        return edits.get(2).name;
    }

    protected ItemEdit getSubnetEdit() {
        return edits.get(1);
    }

    /**
     * Returns the first switch row's selected state, or true when there is no switch row.
     */
    protected boolean isSwitchOn() {
        for (ItemBase item : getItems()) {
            if (item.isType(4)) {
                return item.selected;
            }
        }
        return true;
    }

    public abstract void loadItems(List<ItemSetting> settings);

    /**
     * Returns a bundle only for an editable edit row. The row's values are copied into a new
     * ItemEdit with groupId as its id, and the IP address row also carries the discovered device's
     * IP. Any other row gives null.
     */
    public Bundle buildEditArgs(int groupId, Discover_Info discoverInfo) {
        if (getItem(groupId).isType(9)) {
            ItemEdit itemEdit = (ItemEdit) getItem(groupId);
            if (itemEdit.editable) {
                String ip = null;
                if (discoverInfo != null && itemEdit.title == R.string.ip_setting_ip_address) {
                    ip = discoverInfo.getIPAddress();
                }
                return IpInfoData.createArguments(new ItemEdit(groupId, itemEdit.title, itemEdit.name, true), ip);
            }
        }
        return null;
    }

    /**
     * enabledPos is found in the unformatted mask list before relabeling, so item.name must hold a
     * raw mask, or the position is -1.
     */
    public Bundle buildSubnetArgs(String title, ItemEdit item) {
        List<String> subnets = IpAddressUtils.buildSubnetMasks();
        int enabledPos = subnets.indexOf(item.name);
        for (int i = 0; i < subnets.size(); i++) {
            subnets.set(i, IpAddressUtils.formatWithBitCount(subnets.get(i)));
        }
        return SlideOptionsModel.createArguments(title, "SLIDE_SUBNETMASK", ParseUtils.toStringArray(subnets), enabledPos);
    }

    /**
     * Holds the values a screen started with.
     */
    public class OriginalValues {
        public String startIp;
        public String subnetMask;
        public String gateway;
        public boolean dhcp;

        public OriginalValues(String startIp, String subnetMask, String gateway, boolean dhcp) {
            this.startIp = startIp;
            this.subnetMask = subnetMask;
            this.gateway = gateway;
            this.dhcp = dhcp;
        }
    }

}
