/*
 * Builds a firmware-update entry for a device from a discovery packet. It pairs the current
 * firmware and hardware in info with the latest known version and an upgrade URL holder.
 * setLatestVersion normalizes its input the same way ItemInfo normalizes the current firmware, so
 * isLatest can compare the two with a plain equals.
 */
package com.drarano.resource.model.device;

import android.text.TextUtils;

import app.network2.IpAddressUtils;
import app.network2.IpUtils;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.resource.model.base.ItemBase;

/**
 * 固件更新中的设备管理项
 * 包含了FW升级信息：
 *   1.当前型号固件信息
 *   2.型号指定的最新固件信息
 *   3.固件的下载地址
 */

public class ItemFirmware extends ItemDevice {
    // 最新固件版本信息
    private String latestFwVersion;

    // 下载地址
    private ItemCopy copy = new ItemCopy();

    public String getLatestFwVersion() {
        return latestFwVersion;
    }

    /**
     * Null or empty input is stored as an empty string, not null.
     */
    public void setLatestVersion(String version) {
        this.latestFwVersion = TextUtils.isEmpty(version) ? "" : IpUtils.extractPart(version.toLowerCase());
    }

    /**
     * Returns false until setLatestVersion has been called.
     */
    public boolean isLatest(){
        if(getLatestFwVersion() == null){
            return false;
        }
        else{
            return getLatestFwVersion().equals(info.firmware);
        }
    }

    public void setUpgradeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            copy.upgradeUrl = url;
        }
    }

    public String getFirmwareInfo() {
        return String.format("FW %s  HW %s", info.firmware, getHardwareVersion());
    }

    public String getHardwareVersion(){
        return info.hardware;
    }

    /**
     * Device fields come straight from the discovery packet, and IpAddressUtils.toItemInfo builds
     * the ItemInfo from the same packet.
     */
    public ItemFirmware(Discover_Info info) {
        super(info.getSystemName(), info.getModelName(), info.getIPAddress(), info.getMACAddress(), IpAddressUtils.toItemInfo(info, ""));
    }

    @Override
    public int getItemType() {
        return FIRMWARE;
    }

    /**
     * Returns the upgrade URL holder, not the ItemInfo, so version data must be read from the info
     * field.
     */
    @Override
    public ItemBase getInfo() {
        return copy;
    }

    @Override
    public boolean hasInfo() {
        return copy != null;
    }
}
