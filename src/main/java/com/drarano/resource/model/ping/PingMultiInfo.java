/*
 * Carries settings split into in-range and out-of-range lists, together with the last IP, gateway
 * and subnet mask, as one Parcelable object.
 */
package com.drarano.resource.model.ping;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

/**
 * 多设备 ping 信息：网段内/外的设备列表及网络参数
 */
public class PingMultiInfo implements Parcelable {
    public List<ItemSetting> inRanges;
    public List<ItemSetting> outRanges;
    public String lastIP;
    public String gateway;
    public String subnetMask;

    public PingMultiInfo(List<ItemSetting> in, List<ItemSetting> out, String ip, String gateway, String mask) {
        inRanges = in;
        outRanges = out;
        lastIP = ip;
        this.gateway = gateway;
        subnetMask = mask;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists are written without class names, so they must be read back with
        // ItemSetting.CREATOR. The write order here must match the Parcel constructor.
        dest.writeTypedList(this.inRanges);
        dest.writeTypedList(this.outRanges);
        dest.writeString(this.lastIP);
        dest.writeString(this.gateway);
        dest.writeString(this.subnetMask);
    }

    protected PingMultiInfo(Parcel in) {
        // createTypedArrayList builds a new ArrayList, or returns null when a null list was
        // written, so either list may come back null.
        this.inRanges = in.createTypedArrayList(ItemSetting.CREATOR);
        this.outRanges = in.createTypedArrayList(ItemSetting.CREATOR);
        this.lastIP = in.readString();
        this.gateway = in.readString();
        this.subnetMask = in.readString();
    }

    public static final Parcelable.Creator<PingMultiInfo> CREATOR = new Parcelable.Creator<PingMultiInfo>() {
        @Override
        public PingMultiInfo createFromParcel(Parcel source) {
            return new PingMultiInfo(source);
        }

        @Override
        public PingMultiInfo[] newArray(int size) {
            return new PingMultiInfo[size];
        }
    };
}
