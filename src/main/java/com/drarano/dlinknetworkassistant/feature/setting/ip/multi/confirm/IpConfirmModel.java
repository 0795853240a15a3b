/*
 * Holds the confirm screen's devices and turns them into change requests. The constructor reads a
 * PingMultiInfo from the arguments, merges its in-range and out-of-range lists into one sorted
 * device list, and records each device's starting IP by MAC. Rows are edited through
 * createEditBundle and updateDevice, and applyResults sorts the in-range and out-of-range lists
 * into the IpSettingChanges checker that the fragment reads.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.multi.confirm;

import android.os.Bundle;
import android.os.Parcelable;

import app.util.Logger;
import app.device.connection.api.ItemBinderContract;
import app.network2.ListSorter;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.ip.changes.IpSettingChanges;
import com.drarano.dlinknetworkassistant.feature.setting.ip.info.IpInfoData;
import com.drarano.dlinknetworkassistant.feature.setting.ip.list.IpRangeHelper;
import com.drarano.resource.model.ping.PingMultiInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpConfirmModel implements ItemBinderContract {
    /**
     * Sorted union of pingInfo.inRanges and outRanges holding the same ItemSetting objects, so
     * changing an entry here changes it in those lists too.
     */
    private List<ItemSetting> devices;
    //mac/ip對應表
    private Map<String, String> macToIp;
    /**
     * Compares each device's discover info with the scan's gateway and mask.
     */
    private IpRangeHelper rangeHelper;
    private IpSettingChanges settingChecker;

    private PingMultiInfo pingInfo;
    /**
     * Starting IPs in sorted order, captured once; later edits do not update it.
     */
    private List<String> ipAddresses;

    IpConfirmModel(int slideSetting, Bundle args, ConfirmAdapter.OnEditRequestListener listener) {
        macToIp = new HashMap<>();
        ipAddresses = new ArrayList<>();
        if (args != null) {
            pingInfo = args.getParcelable("SETTING_INFO");
            if (pingInfo != null) {
                rangeHelper = new IpRangeHelper(pingInfo.gateway, pingInfo.subnetMask);
                devices = new ArrayList<>();
                devices.addAll(pingInfo.inRanges);
                devices.addAll(pingInfo.outRanges);
                ListSorter.sortSettings(devices, slideSetting);
                for (ItemSetting device : devices) {
                    // Recorded before any edit, so macToIp keeps the starting IP; for a repeated
                    // MAC the last device's IP wins.
                    macToIp.put(device.macAddress, device.ipAddress);
                    ipAddresses.add(device.ipAddress);
                }
                settingChecker = new IpSettingChanges(pingInfo.subnetMask, pingInfo.gateway);
            }
        }
        for(ItemSetting setting : devices){
            Logger.logInfo(String.format("(%s)%s\n", setting.verified, setting.ipAddress));
        }
    }

    public static Bundle newArguments(PingMultiInfo pingInfo) {
        Bundle args = new Bundle();
        args.putParcelable("SETTING_INFO", pingInfo);
        return args;
    }

    /**
     * The ItemEdit id is the list position, which the fragment's observer later passes back to
     * updateDevice. The starting IP from macToIp goes alongside the current one, and the starting
     * IP list plus gateway and mask go under "SETTING_INFO".
     */
    Bundle createEditBundle(int position) {
        ItemSetting device = getDevice(position);
        ItemEdit edit = new ItemEdit(position, R.string.ip_setting_ip_address, device.ipAddress, false);
        Bundle args = IpInfoData.createArguments(edit, macToIp.get(device.macAddress));
        IpConfirmData data = new IpConfirmData(pingInfo.gateway, pingInfo.subnetMask);
        data.setIpList(ipAddresses);
        args.putParcelable("SETTING_INFO", data);
        return args;
    }

    void applyResults() {
        // Cleared first so repeated applies don't pile up entries. An in-range device whose
        // gateway and mask match goes in as an item; one whose discover info differs or is
        // missing, and every out-of-range device, goes in as a change with false.
        settingChecker.clearAll();
        for (ItemSetting device : pingInfo.inRanges) {
            if (rangeHelper.matchesNetwork(device)) {
                settingChecker.addItem(device);
            } else {
                settingChecker.addChange(device, false);
            }
        }
        for (ItemSetting device : pingInfo.outRanges) {
            settingChecker.addChange(device, false);
        }
    }

    int getCount() {
        return devices.size();
    }

    ItemSetting getDevice(int index) {
        return devices.get(index);
    }

    void updateDevice(ItemEdit result) {
        // Sets the edited text as the IP and moves an in-range device to outRanges, so
        // applyResults treats it as a change; a device already out of range stays there.
        ItemSetting device = getDevice(result.id);
        device.ipAddress = result.name;
        if (pingInfo.inRanges.contains(device)) {
            pingInfo.inRanges.remove(device);
            pingInfo.outRanges.add(device);
        }
    }

    IpSettingChanges getChecker() {
        return settingChecker;
    }

    void applyCheckedResult(ArrayList<Parcelable> results) {
        // Receives null as is when verification was cancelled.
        settingChecker.updateVerifiedItems(results);
    }

}
