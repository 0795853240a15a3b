/*
 * Classifies devices against an address range and a network, and packs IP-setting data into
 * Bundles. distribute and isInRange compare addresses as numbers through IpAddressUtils.ipToLong.
 * An instance keeps a gateway and subnet mask that matchesNetwork compares as strings against each
 * device's discover info. buildSettingBundle and buildConnectionBundle put lists into Bundles
 * under the fixed keys "SETTING_TYPE", "SETTING_INFO" and "SETTING_DATA".
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.list;

import android.os.Bundle;

import app.util.Logger;
import app.ddp.device.IpResult;
import app.device.connection.ConnectionHelper;
import app.network2.IpAddressUtils;

import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

public class IpRangeHelper {
    /**
     * Set once per instance; matchesNetwork compares them by exact string equality, so any
     * difference in formatting counts as a mismatch.
     */
    private String gateway, subnetMask;

    public IpRangeHelper(String gateway, String subnetMask) {
        this.gateway = gateway;
        this.subnetMask = subnetMask;
    }

    /**
     * 根據dhcp，將設備分成in及out
     */
    static void distribute(String startIP, List<ItemSetting> devices, List<ItemSetting> inRange, List<ItemSetting> outRange) {
        int ipCount = devices.size();
        for (ItemSetting device : devices) {
            if (isInRange(device.ipAddress, startIP, ipCount)) {
                inRange.add(device);
            } else {
                outRange.add(device);
            }
        }
    }

    /**
     * Builds an IpResult carrying 1 and the connection that ConnectionHelper makes from the
     * device.
     */
    public static IpResult toRequest(ItemSetting device) {
        return new IpResult<>(1, ConnectionHelper.toConnection(device));
    }

    public static boolean isInRange(String ipAddress, String startDHCP, int ipCount) {
        long realIP = IpAddressUtils.ipToLong(ipAddress);
        long min = IpAddressUtils.ipToLong(startDHCP);
        long max = min + ipCount;
        return realIP >= min && realIP < max;
    }

    /**
     * Both the gateway and the subnet mask must be exact string matches. A device whose discover
     * info is missing never matches.
     */
    public boolean matchesNetwork(ItemSetting device) {
        Discover_Info discoverInfo = device.functionInfo.getDiscoverInfo();
        if(discoverInfo != null){
            boolean isGateway = discoverInfo.getDefaultGateway().equals(gateway);
            return isGateway && discoverInfo.getSubnetMask().equals(subnetMask);
        }
        return false;
    }

    public static Bundle buildSettingBundle(List<Discover_Info> changedList, List<Set_IPv4_Info> setInfoList){
        // An empty set-info list yields null instead of a Bundle, whatever changedList holds, so
        // callers must check for null.
        if(!setInfoList.isEmpty()){
            // The array is sized to the list so toArray fills it in place.
            Discover_Info[] discoverInfoList = new Discover_Info[changedList.size()];
            changedList.toArray(discoverInfoList);
            Bundle bundle = new Bundle();
            bundle.putInt("SETTING_TYPE", 2);
            bundle.putParcelableArray("SETTING_INFO", ConnectionHelper.toIpv4Array(setInfoList));
            bundle.putParcelableArray("SETTING_DATA", discoverInfoList);
            return bundle;
        }else{
            return null;
        }
    }

    public static Bundle buildConnectionBundle(List<IpResult> requests){
        Bundle bundle = new Bundle();
        UniConnection_Info[] dataList = new UniConnection_Info[requests.size()];
        // Each request's info is cast to UniConnection_Info, so every IpResult passed here must
        // carry that type; it is stored at the slot indexOf reports for the request.
        for(IpResult request : requests){
            int index = requests.indexOf(request);
            UniConnection_Info data =  (UniConnection_Info)request.getInfo();
           dataList[index] = data;
        }
        // Logs every address as an unchanged entry before packing.
        for(UniConnection_Info result : dataList){
            Logger.logInfo(String.format("no changed: %s", result.getIPAddress()));
        }
        // The whole array goes into one Connection_Info stored under "SETTING_INFO".
        Connection_Info connectionInfo = new Connection_Info(dataList);
        bundle.putParcelable("SETTING_INFO", connectionInfo);
        return bundle;
    }

}
