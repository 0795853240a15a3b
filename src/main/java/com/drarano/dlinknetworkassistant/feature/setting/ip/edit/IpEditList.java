/*
 * Row model for editing one device's IP. From the first item setting it builds two read-only name
 * rows, a DHCP switch and three editable rows (address, mask, gateway), which are kept in edits
 * and shown only when DHCP is off. The current row values plus the stored username and password
 * become a Set_IPv4_Info for the apply bundle. The rows are checked for a shared subnet and
 * compared with the discovered values to detect changes.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.edit;

import android.os.Bundle;

import app.device.connection.ConnectionHelper;
import app.network2.IpAddressUtils;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.ip.IpSettingListBase;
import com.drarano.resource.model.config.ItemSwitch;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

public class IpEditList extends IpSettingListBase {
    private Discover_Info discoverInfo;//basic discover info
    private String username;
    private String password;

    IpEditList(List<ItemSetting> items) {
        super(items);
    }

    /**
     * Current text of the IP address row.
     */
    private String getIpAddress() {
        // edits holds address, mask and gateway in the order loadItems adds them, so index 0 is
        // the address.
        return edits.get(0).name;
    }

    @Override
    public void loadItems(List<ItemSetting> settings) {
        ItemSetting setting = settings.get(0);
        discoverInfo = setting.functionInfo.getDiscoverInfo();
        // Without discover info no rows are added and the username and password stay unset.
        if (discoverInfo == null) {
            return;
        }

        boolean isDHCPEnabled = IpAddressUtils.isDhcpEnabled(discoverInfo);

        // Row ids run 0 to 5 with the switch at 2, so each id equals the row's position when the
        // static rows are shown.
        addItem(new ItemEdit(0, R.string.ip_setting_system_name, setting.name, false));
        addItem(new ItemEdit(1, R.string.ip_setting_model_name, discoverInfo.getModelName(), false));
        addItem(new ItemSwitch(R.string.ip_setting_dhcp_mode, true, isDHCPEnabled));
        addEdit(new ItemEdit(3, R.string.ip_setting_ip_address, setting.ipAddress, true));
        addEdit(new ItemEdit(4, R.string.ip_setting_subnet, discoverInfo.getSubnetMask(), true));
        addEdit(new ItemEdit(5, R.string.ip_setting_gateway, discoverInfo.getDefaultGateway(), true));
        // The edit rows go after the switch only in static mode; with DHCP on only three rows are
        // shown.
        if (!isDHCPEnabled) {
            getItems().addAll(edits);
        }

        username = setting.username;
        password = setting.password;
    }

    Discover_Info getDiscoverInfo() {
        return discoverInfo;
    }

    Set_IPv4_Info getIpInfo() {
        UniConnection_Info uniConn = ConnectionHelper.toConnection(discoverInfo, username, password);
        // The connection is built from the discovered info and stored credentials; the DHCP flag
        // comes from the switch and the other values from the edit rows.
        return ConnectionHelper.createIpv4Info(uniConn, getIpAddress(), isSwitchOn(),
                getSubnetEdit().name, getGateway());
    }

    Bundle buildBundle() {
        Bundle bundle = new Bundle();
        // Type 1 is stored next to the new settings and the original discover info.
        bundle.putInt("SETTING_TYPE", 1);
        bundle.putParcelable("SETTING_INFO", getIpInfo());
        bundle.putParcelable("SETTING_DATA", discoverInfo);
        return bundle;
    }

    boolean isIpConfigValid() {
        //validate same network
        return IpAddressUtils.sameSubnet(getIpAddress(), getGateway(), getSubnetEdit().name);
    }

    public boolean hasChanges() {
        ItemSwitch switchItem = (ItemSwitch) getItem(2);
        // A switch state that differs from the discovered DHCP state counts as a change whatever
        // the address rows hold.
        if (switchItem.selected != IpAddressUtils.isDhcpEnabled(discoverInfo)) {
            return true;
        }

        //static
        if (getItems().size() > 3) {
            if (!((ItemEdit) getItem(3)).name.equals(discoverInfo.getIPAddress())) {
                return true;
            }
            if (!getSubnetEdit().name.equals(discoverInfo.getSubnetMask())) {
                return true;
            }
            return !((ItemEdit) getItem(5)).name.equals(discoverInfo.getDefaultGateway());
        }

        return false;
    }


}
