/*
 * Pairs a connection record with a device name string and carries both through an Android Parcel.
 * writeParcelable stores the connection first, then the name is written as a string, and the
 * Parcel constructor reads them back in that same order. Setters replace fields directly with no
 * validation.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理設定裝置名稱裝置資訊 set_device_name_info 的類別
 */
@SuppressWarnings("unused")
public class Set_Device_Name_Info implements Parcelable {

    /**
     * 連線資訊
     */
    private UniConnection_Info conn;
    /**
     * 裝置名稱
     */
    private String DeviceName;

    /**
     * 建構式
     *
     * @param conn       連線資訊
     * @param deviceName 裝置名稱
     */
    public Set_Device_Name_Info(UniConnection_Info conn, String deviceName) {
        this.conn = conn;
        this.DeviceName = deviceName;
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
     * 取得裝置名稱
     *
     * @return 裝置名稱
     */
    public String getDeviceName() {
        return DeviceName;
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
     * 設定裝置名稱
     *
     * @param deviceName 裝置名稱
     */
    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    protected Set_Device_Name_Info(Parcel in) {
        // The UniConnection_Info class loader lets readParcelable find and build the nested
        // connection type. A null conn written by writeParcelable comes back as null.
        conn = in.readParcelable(UniConnection_Info.class.getClassLoader());
        DeviceName = in.readString();
    }

    public static final Creator<Set_Device_Name_Info> CREATOR = new Creator<Set_Device_Name_Info>() {
        @Override
        public Set_Device_Name_Info createFromParcel(Parcel in) {
            return new Set_Device_Name_Info(in);
        }

        @Override
        public Set_Device_Name_Info[] newArray(int size) {
            return new Set_Device_Name_Info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must stay in step with the Parcel constructor: the connection goes first, so
        // reading the name first would misread the stream.
        dest.writeParcelable(conn, flags);
        dest.writeString(DeviceName);
    }
}
