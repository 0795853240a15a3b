/*
 * Ping target for one setting: it holds the IP to ping, starting from the setting's address, and
 * whether the result was valid.
 */
package com.drarano.resource.model.ping;

import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.setting.ItemSetting;

public class PingInfo {
    private String pingIp;
    private boolean isValid;
    private ItemSetting info;

    /**
     * item must not be null, since its ipAddress is read here. A later setPingIp changes only
     * pingIp, not the setting.
     */
    public PingInfo(ItemSetting item, boolean status) {
        info = item;
        isValid = status;
        pingIp = item.ipAddress;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PingInfo)) {
            return false;
        }
        // ItemSetting is assigned to an ItemDevice here, so equality is by MAC address, and a null
        // info or MAC on either side gives false.
        ItemDevice tmp = ((PingInfo) obj).info;
        if (tmp == null || info == null) {
            return false;
        }
        if (tmp.macAddress == null || info.macAddress == null) {
            return false;
        }
        return tmp.macAddress.equals(info.macAddress);
    }

    public String getPingIp() {
        return pingIp;
    }

    public void setPingIp(String ip) {
        pingIp = ip;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean status) {
        isValid = status;
    }

    public ItemSetting getInfo() {
        return info;
    }
}
