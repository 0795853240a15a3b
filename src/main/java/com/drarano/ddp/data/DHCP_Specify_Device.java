/*
 * Holds a DDPVersion integer and a MAC address string as a Parcelable pair. writeToParcel writes
 * the int and then the string, and the Parcel constructor reads them in that order, so both sides
 * must change together.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DHCP_Specify_Device implements Parcelable {
    private int DDPVersion;
    private String MACAddress;

    /**
     * Neither argument is checked, so any int and any string are kept as given.
     */
    public DHCP_Specify_Device(int DDPVersion, String MACAddress) {
        this.DDPVersion = DDPVersion;
        this.MACAddress = MACAddress;
    }

    public int getDDPVersion() {
        return DDPVersion;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setDDPVersion(int DDPVersion) {
        this.DDPVersion = DDPVersion;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.DDPVersion);
        // writeString and readString also carry null, so a null MACAddress survives a round trip.
        dest.writeString(this.MACAddress);
    }

    protected DHCP_Specify_Device(Parcel in) {
        this.DDPVersion = in.readInt();
        this.MACAddress = in.readString();
    }

    public static final Creator<DHCP_Specify_Device> CREATOR = new Creator<DHCP_Specify_Device>() {
        @Override
        public DHCP_Specify_Device createFromParcel(Parcel source) {
            return new DHCP_Specify_Device(source);
        }

        @Override
        public DHCP_Specify_Device[] newArray(int size) {
            return new DHCP_Specify_Device[size];
        }
    };
}
