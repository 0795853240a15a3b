/*
 * Holds a start and stop IP address pair as two strings and makes it Parcelable, so that arrays of
 * it, such as the L3Info array of Renew_DHCP_Connection_Info, can travel inside other parcelled
 * objects.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class L3_Info implements Parcelable {
    /**
     * Both addresses are kept as raw strings; nothing parses them or checks that the start comes
     * before the stop.
     */
    private String startIPAddress;
    private String stopIPAddress;

    public L3_Info(String startIPAddress, String stopIPAddress) {
        this.startIPAddress = startIPAddress;
        this.stopIPAddress = stopIPAddress;
    }

    public String getStartIPAddress() {
        return startIPAddress;
    }

    public String getStopIPAddress() {
        return stopIPAddress;
    }

    public void setStartIPAddress(String startIPAddress) {
        this.startIPAddress = startIPAddress;
    }

    public void setStopIPAddress(String stopIPAddress) {
        this.stopIPAddress = stopIPAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Start is written before stop, and the Parcel constructor reads them in that same order;
     * swapping either side would swap the two addresses.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startIPAddress);
        dest.writeString(this.stopIPAddress);
    }

    protected L3_Info(Parcel in) {
        this.startIPAddress = in.readString();
        this.stopIPAddress = in.readString();
    }

    public static final Parcelable.Creator<L3_Info> CREATOR = new Parcelable.Creator<L3_Info>() {
        @Override
        public L3_Info createFromParcel(Parcel source) {
            return new L3_Info(source);
        }

        @Override
        public L3_Info[] newArray(int size) {
            return new L3_Info[size];
        }
    };
}
