/*
 * Collects a batch of IP setting changes and per-device verification results for several devices
 * that share one subnet mask and gateway. addChange pairs each device's discover info with a built
 * IPv4 setting, and buildChangedBundle hands both lists to IpRangeHelper. addItem sorts converted
 * requests into verified and unverified lists. updateVerifiedItems then replaces both lists with
 * results, all of them landing in the verified list. clearAll empties all four lists so the object
 * can be reused.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.changes;

import android.os.Bundle;
import android.os.Parcelable;

import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;
import app.util.Logger;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.feature.setting.ip.list.IpRangeHelper;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class IpSettingChanges {
    private String subnetMask;
    private String gateway;
    /**
     * Parallel to changedInfos: each addChange appends one entry to both, so index i in either
     * list refers to the same device.
     */
    private List<Discover_Info> discoverInfos;
    private List<Set_IPv4_Info> changedInfos;

    private List<IpResult> unverifiedItems;
    private List<IpResult> verifiedItems;

    public IpSettingChanges(String subnetMask, String gateway) {
        this.subnetMask = subnetMask;
        this.gateway = gateway;
        changedInfos = new ArrayList<>();
        discoverInfos = new ArrayList<>();
        verifiedItems = new ArrayList<>();
        unverifiedItems = new ArrayList<>();
    }

    public void clearAll() {
        changedInfos.clear();
        discoverInfos.clear();
        unverifiedItems.clear();
        verifiedItems.clear();
    }

    public Bundle buildChangedBundle() {
        return IpRangeHelper.buildSettingBundle(discoverInfos, changedInfos);
    }

    public Bundle buildUnverifiedBundle() {
        // Returns null rather than an empty bundle when nothing is unverified, so callers must
        // check the result.
        return unverifiedItems.isEmpty()? null : IpRangeHelper.buildConnectionBundle(unverifiedItems);
    }


    public List<IpResult> getVerifiedItems() {
        return verifiedItems;
    }

    public boolean hasChangedData() {
        Logger.logError(String.format("has change data: %s", String.valueOf((changedInfos.isEmpty()))));
        return !changedInfos.isEmpty();
    }


    public boolean hasUnverifiedItems() {
        Logger.logError(String.format("no changed unverified size: %s", unverifiedItems.size()));
        return !unverifiedItems.isEmpty();
    }

    public boolean hasVerifiedItems() {
        Logger.logError(String.format("no changed verified size: %s", verifiedItems.size()));
        return !verifiedItems.isEmpty();
    }

    public void addChange(ItemSetting setting, boolean dhcp) {
        discoverInfos.add(setting.functionInfo.getDiscoverInfo());
        // The mask and gateway come from the constructor and are the same for every change; only
        // the address and the DHCP flag differ per device.
        changedInfos.add(ConnectionHelper.createIpv4Info(ConnectionHelper.toConnection(setting),
                setting.ipAddress, dhcp, subnetMask, gateway));
    }

    public void addItem(ItemSetting setting) {
        IpResult result = IpRangeHelper.toRequest(setting);
        if (setting.verified) {
            verifiedItems.add(result);
        } else {
            unverifiedItems.add(result);
        }
    }

    public void updateVerifiedItems(ArrayList<Parcelable> items) {
        List<IpResult> updated =  new ArrayList<>();
        if (items == null || items.isEmpty()) {
            // without results every unverified item is reported with code 2
            for (IpResult r : unverifiedItems) {
                // Each entry is rebuilt around the same connection info, which the cast requires
                // to be a UniConnection_Info.
                updated.add(new IpResult(2, new DDpConnInfo(9, (UniConnection_Info) r.getInfo())));
            }
        } else {
            for (Parcelable p : items) {
                // Entries that are not IpResult are skipped, so the new verified list can be
                // shorter than the input.
                if (p instanceof IpResult) {
                    IpResult r = (IpResult) p;
                    updated.add(new IpResult(r.getCode(), new DDpConnInfo(9, (UniConnection_Info) r.getInfo())));
                }
            }
        }

        // Both lists are cleared before the refill, so earlier verified items are replaced, not
        // merged: with 2 verified, 3 unverified and 3 results, the verified list ends with exactly
        // those 3.
        unverifiedItems.clear();
        verifiedItems.clear();
        verifiedItems.addAll(updated);
    }

}
