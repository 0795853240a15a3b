/*
 * Parcelable carrier of a gateway, subnet mask and list of IP strings, sent inside the edit
 * Bundle. The parcel constructor reads the fields in the same order writeToParcel writes them: IP
 * list, gateway, then subnet mask.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.multi.confirm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IpConfirmData implements Parcelable {
    /**
     * Filled after construction through setIpList; if it is still null when written,
     * writeStringList records a null list and createStringArrayList reads back null.
     */
    private List<String> ipList;

    private String gateway;
    private String subnetMask;

    public void setIpList(List<String> ipList) {
        this.ipList = ipList;
    }

    public List<String> getIpList() {
        return ipList;
    }


    public String getSubnetMask() {
        return subnetMask;
    }

    public IpConfirmData(String gateway, String subnetMask) {
        this.gateway = gateway;
        this.subnetMask = subnetMask;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.ipList);
        dest.writeString(this.gateway);
        dest.writeString(this.subnetMask);
    }

    public String getGateway() {
        return gateway;
    }

    /**
     * Read order must match writeToParcel; swapping either side swaps gateway and mask when read.
     */
    protected IpConfirmData(Parcel in) {
        this.ipList = in.createStringArrayList();
        this.gateway = in.readString();
        this.subnetMask = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<IpConfirmData> CREATOR = new Parcelable.Creator<IpConfirmData>() {
        @Override
        public IpConfirmData createFromParcel(Parcel source) {
            return new IpConfirmData(source);
        }

        @Override
        public IpConfirmData[] newArray(int size) {
            return new IpConfirmData[size];
        }
    };
}
