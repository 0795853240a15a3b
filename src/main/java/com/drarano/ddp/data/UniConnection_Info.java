/*
 * Carries what is needed to open one connection: a connection type, a version number, MAC and IP
 * address strings, and a username and password. It passes these between Android components as a
 * Parcel. writeToParcel writes two ints and then four strings, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UniConnection_Info implements Parcelable{
    /**
     * Both ints are stored as given, with no range check.
     */
    private int connectType;
    private int DDPVersion;
    /**
     * Each of the four strings may be null; Parcel's writeString and readString carry a null
     * through as null.
     */
    private String MACAddress;
    private String IPAddress;
    private String username;
    private String password;

    /**
     * Address strings are stored without any check of their format, so a malformed value reaches
     * whoever reads it later.
     */
    public UniConnection_Info(int connectType, int ddpVersion, String macAddress, String ipAddress, String username, String password) {
        this.connectType = connectType;
        this.DDPVersion = ddpVersion;
        this.MACAddress = macAddress;
        this.IPAddress = ipAddress;
        this.username = username;
        this.password = password;
    }

    /**
     * Must mirror writeToParcel: two ints and then the MAC, IP, username and password strings.
     * Swapping two strings would still read without error, only with the values exchanged.
     */
    protected UniConnection_Info(Parcel in) {
        connectType = in.readInt();
        DDPVersion = in.readInt();
        MACAddress = in.readString();
        IPAddress = in.readString();
        username = in.readString();
        password = in.readString();
    }

    public static final Creator<UniConnection_Info> CREATOR = new Creator<UniConnection_Info>() {
        @Override
        public UniConnection_Info createFromParcel(Parcel in) {
            return new UniConnection_Info(in);
        }

        @Override
        public UniConnection_Info[] newArray(int size) {
            return new UniConnection_Info[size];
        }
    };

    public int getConnectType() {
        return connectType;
    }

    public int getDDPVersion() {
        return DDPVersion;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setDDPVersion(int DDPVersion) {
        this.DDPVersion = DDPVersion;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The field order here is the wire format the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectType);
        dest.writeInt(DDPVersion);
        dest.writeString(MACAddress);
        dest.writeString(IPAddress);
        dest.writeString(username);
        dest.writeString(password);
    }
}
