/*
 * Bundles an array of DHCP device entries with an array of L3_Info ranges, keeps a count for each,
 * and makes the bundle Parcelable. The public constructor rejects more than five ranges and
 * derives both counts from the array lengths. writeToParcel writes each count before its array,
 * and the Parcel constructor reads them back in that order.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Renew_DHCP_Connection_Info implements Parcelable {
    private int deviceCount;
    private DHCP_Specify_Device[] specifyDevices;
    private int L3Count;
    private L3_Info[] L3Info;

    /**
     * Both arrays must be non-null because their lengths are read. For example, three devices with
     * six L3 entries throw before any field is set, while five L3 entries pass with L3Count = 5.
     */
    public Renew_DHCP_Connection_Info(DHCP_Specify_Device[] specifyDevices, L3_Info[] L3Info) throws Exception {
        if (L3Info.length > 5) throw new Exception("L3 Info length more than 5!");
        this.deviceCount = specifyDevices.length;
        this.specifyDevices = specifyDevices;
        this.L3Count = L3Info.length;
        this.L3Info = L3Info;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getL3Count() {
        return L3Count;
    }

    public L3_Info[] getL3Info() {
        return L3Info;
    }

    public DHCP_Specify_Device[] getSpecifyDevices() {
        return specifyDevices;
    }

    /**
     * Counts set here are independent of the arrays, and setL3Info does not repeat the five-entry
     * check.
     */
    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setL3Count(int l3Count) {
        L3Count = l3Count;
    }

    public void setL3Info(L3_Info[] l3Info) {
        L3Info = l3Info;
    }

    public void setSpecifyDevices(DHCP_Specify_Device[] specifyDevices) {
        this.specifyDevices = specifyDevices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceCount);
        dest.writeTypedArray(this.specifyDevices, flags);
        dest.writeInt(this.L3Count);
        dest.writeTypedArray(this.L3Info, flags);
    }

    /**
     * Each count is read separately from the length that createTypedArray reads for its array, and
     * the five-entry limit is not checked on this path.
     */
    protected Renew_DHCP_Connection_Info(Parcel in) {
        this.deviceCount = in.readInt();
        this.specifyDevices = in.createTypedArray(DHCP_Specify_Device.CREATOR);
        this.L3Count = in.readInt();
        this.L3Info = in.createTypedArray(L3_Info.CREATOR);
    }

    public static final Parcelable.Creator<Renew_DHCP_Connection_Info> CREATOR = new Parcelable.Creator<Renew_DHCP_Connection_Info>() {
        @Override
        public Renew_DHCP_Connection_Info createFromParcel(Parcel source) {
            return new Renew_DHCP_Connection_Info(source);
        }

        @Override
        public Renew_DHCP_Connection_Info[] newArray(int size) {
            return new Renew_DHCP_Connection_Info[size];
        }
    };
}
