/*
 * Holds the settings for one connection and makes them Parcelable: MAC, IP, subnet mask, default
 * gateway and primary DNS as strings, plus int index, type and DHCP fields. The constructor or the
 * setters fill the fields. writeToParcel writes two ints, five strings and one int, and the Parcel
 * constructor reached through CREATOR reads them back in that order.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Renew_IP_Info implements Parcelable {
    private int connectionIndex;
    private int connectType;
    /**
     * All address fields are raw strings; this class does no format check or parsing on them.
     */
    private String MACAddress;
    private String IPAddress;
    private String subnetMask;
    private String defaultGateway;
    private String primaryDNS;
    /**
     * Kept as an int rather than a boolean and parcelled with writeInt, so any value it holds
     * round-trips unchanged.
     */
    private int DHCPEnable;

    /**
     * Copies each argument into its field in parameter order; null strings are accepted.
     */
    public Renew_IP_Info(int connectionIndex, int connectType, String MACAddress, String IPAddress, String subnetMask, String defaultGateway, String primaryDNS, int DHCPEnable) {
        this.connectionIndex = connectionIndex;
        this.connectType = connectType;
        this.MACAddress = MACAddress;
        this.IPAddress = IPAddress;
        this.subnetMask = subnetMask;
        this.defaultGateway = defaultGateway;
        this.primaryDNS = primaryDNS;
        this.DHCPEnable = DHCPEnable;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getDHCPEnable() {
        return DHCPEnable;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public String getPrimaryDNS() {
        return primaryDNS;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setDHCPEnable(int DHCPEnable) {
        this.DHCPEnable = DHCPEnable;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public void setPrimaryDNS(String primaryDNS) {
        this.primaryDNS = primaryDNS;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The wire order is connectionIndex, connectType, the five strings from MACAddress to
     * primaryDNS, then DHCPEnable. The Parcel constructor mirrors this order, and because the five
     * strings are read by position, reordering any two would silently swap their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.connectType);
        dest.writeString(this.MACAddress);
        dest.writeString(this.IPAddress);
        dest.writeString(this.subnetMask);
        dest.writeString(this.defaultGateway);
        dest.writeString(this.primaryDNS);
        dest.writeInt(this.DHCPEnable);
    }

    protected Renew_IP_Info(Parcel in) {
        this.connectionIndex = in.readInt();
        this.connectType = in.readInt();
        this.MACAddress = in.readString();
        this.IPAddress = in.readString();
        this.subnetMask = in.readString();
        this.defaultGateway = in.readString();
        this.primaryDNS = in.readString();
        this.DHCPEnable = in.readInt();
    }

    /**
     * This field must stay public, static and named CREATOR for Android to unparcel this type.
     */
    public static final Parcelable.Creator<Renew_IP_Info> CREATOR = new Parcelable.Creator<Renew_IP_Info>() {
        @Override
        public Renew_IP_Info createFromParcel(Parcel source) {
            return new Renew_IP_Info(source);
        }

        @Override
        public Renew_IP_Info[] newArray(int size) {
            return new Renew_IP_Info[size];
        }
    };
}
