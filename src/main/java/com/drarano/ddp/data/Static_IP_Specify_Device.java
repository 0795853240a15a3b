package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理裝置資訊的類別
 */
@SuppressWarnings("unused")
public class Static_IP_Specify_Device implements Parcelable{

    /**
     * DDP Version 資訊
     */
    private int DDPVersion;
    /**
     * MAC Address
     */
    private String MACAddress;
    /**
     * IP 位址
     */
    private String IPAddress;

    /**
     * 建構式
     * @param DDPVersion DDP Version 資訊
     * @param MACAddress MAC Address
     * @param IPAddress IP 位址
     */
    public Static_IP_Specify_Device(int DDPVersion, String MACAddress, String IPAddress) {
        // Version, MAC and IP are stored as given, with no format check on either string.
        this.DDPVersion = DDPVersion;
        this.MACAddress = MACAddress;
        this.IPAddress = IPAddress;
    }

    /**
     * 取得裝置 DDP Version 資訊
     * @return 裝置 DDP Version 資訊
     */
    public int getDDPVersion() {
        return DDPVersion;
    }

    /**
     * 取得裝置 IP 位址
     * @return 裝置 IP 位址
     */
    public String getIPAddress() {
        return IPAddress;
    }

    /**
     * 取得裝置 MAC Address
     * @return 裝置 MAC Address
     */
    public String getMACAddress() {
        return MACAddress;
    }

    /**
     * 設定裝置 DDP Version 資訊
     * @param DDPVersion 裝置 DDP Version 資訊
     */
    public void setDDPVersion(int DDPVersion) {
        this.DDPVersion = DDPVersion;
    }

    /**
     * 設定裝置 IP 位址
     * @param IPAddress 裝置 IP 位址
     */
    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    /**
     * 設定裝置 MAC Address
     * @param MACAddress 裝置 MAC Address
     */
    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    /**
     * Reads the version int, then MAC, then IP, matching writeToParcel. Swapping the two strings
     * on one side only would silently swap MAC and IP.
     */
    protected Static_IP_Specify_Device(Parcel in) {
        DDPVersion = in.readInt();
        MACAddress = in.readString();
        IPAddress = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling.
     */
    public static final Creator<Static_IP_Specify_Device> CREATOR = new Creator<Static_IP_Specify_Device>() {
        @Override
        public Static_IP_Specify_Device createFromParcel(Parcel in) {
            return new Static_IP_Specify_Device(in);
        }

        @Override
        public Static_IP_Specify_Device[] newArray(int size) {
            return new Static_IP_Specify_Device[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DDPVersion);
        // Null strings are written as null and come back as null.
        dest.writeString(MACAddress);
        dest.writeString(IPAddress);
    }
}
