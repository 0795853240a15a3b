package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理 IPv4 裝置資訊 set_ipv4_info 的類別
 */
@SuppressWarnings("unused")
public class Set_IPv4_Info implements Parcelable {

    /**
     * 連線資訊
     */
    private UniConnection_Info conn;
    /**
     * 是否採用 DHCP
     */
    private boolean DHCPEnable;
    /**
     * IP 位址
     */
    private String IP;
    /**
     * 遮罩
     */
    private String subnetMask;
    /**
     * 預設閘道
     */
    private String defaultGateway;

    /**
     * 建構式
     *
     * @param conn           連線資訊
     * @param DHCPEnable     是否採用 DHCP
     * @param IP             IP 位址
     * @param subnetMask     遮罩
     * @param defaultGateway 預設閘道
     */
    public Set_IPv4_Info(UniConnection_Info conn, boolean DHCPEnable, String IP, String subnetMask, String defaultGateway) {
        // Address, mask and gateway are kept as plain strings with no format check, whatever
        // DHCPEnable is.
        this.conn = conn;
        this.DHCPEnable = DHCPEnable;
        this.IP = IP;
        this.subnetMask = subnetMask;
        this.defaultGateway = defaultGateway;
    }

    /**
     * 取得連線資訊
     *
     * @return 連線資訊
     */
    public UniConnection_Info getConn() {
        return conn;
    }

    /**
     * 取得預設閘道
     *
     * @return 預設閘道
     */
    public String getDefaultGateway() {
        return defaultGateway;
    }

    /**
     * 取得 IP 位址
     *
     * @return IP 位址
     */
    public String getIP() {
        return IP;
    }

    /**
     * 取得遮罩
     *
     * @return 遮罩
     */
    public String getSubnetMask() {
        return subnetMask;
    }

    /**
     * 取得是否採用 DHCP
     *
     * @return 是否採用 DHCP
     */
    public boolean isDHCPEnable() {
        return DHCPEnable;
    }

    /**
     * 設定連線資訊
     *
     * @param conn 連線資訊
     */
    public void setConn(UniConnection_Info conn) {
        this.conn = conn;
    }

    /**
     * 設定是否採用 DHCP
     *
     * @param DHCPEnable 是否採用 DHCP
     */
    public void setDHCPEnable(boolean DHCPEnable) {
        this.DHCPEnable = DHCPEnable;
    }

    /**
     * 設定預設閘道
     *
     * @param defaultGateway 預設閘道
     */
    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    /**
     * 設定 IP 位址
     *
     * @param IP IP 位址
     */
    public void setIP(String IP) {
        this.IP = IP;
    }

    /**
     * 設定遮罩
     *
     * @param subnetMask 遮罩
     */
    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    /**
     * Order is connection, DHCP flag, IP, mask, gateway, the same as writeToParcel. Reordering one
     * side only misreads every later field.
     */
    protected Set_IPv4_Info(Parcel in) {
        conn = in.readParcelable(UniConnection_Info.class.getClassLoader());
        // The flag travels as one byte; any nonzero byte reads as true.
        DHCPEnable = in.readByte() != 0;
        IP = in.readString();
        subnetMask = in.readString();
        defaultGateway = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR; newArray serves createTypedArray in
     * Set_IPv4_Connection_Info.
     */
    public static final Creator<Set_IPv4_Info> CREATOR = new Creator<Set_IPv4_Info>() {
        @Override
        public Set_IPv4_Info createFromParcel(Parcel in) {
            return new Set_IPv4_Info(in);
        }

        @Override
        public Set_IPv4_Info[] newArray(int size) {
            return new Set_IPv4_Info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conn, flags);
        // Written as 1 or 0 to match the single byte read back in the parcel constructor.
        dest.writeByte((byte) (DHCPEnable ? 1 : 0));
        dest.writeString(IP);
        dest.writeString(subnetMask);
        dest.writeString(defaultGateway);
    }
}
