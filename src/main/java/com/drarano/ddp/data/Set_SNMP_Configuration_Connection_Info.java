/*
 * Holds an array of SNMP configuration entries plus a connection count, so the whole list can
 * cross process boundaries as one Parcelable. The count is taken from the array length at
 * construction, which throws a NullPointerException on a null array. writeToParcel emits the count
 * and then the typed array, and the Parcel constructor reads them back in that order, rebuilding
 * each element through Set_SNMP_Configuration_Info.CREATOR.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理 SNMP 設定裝置資訊 set_snmp_configuration_connection_info 清單的類別
 */
@SuppressWarnings("unused")
public class Set_SNMP_Configuration_Connection_Info implements Parcelable {

    /**
     * SNMP 設定裝置連線總數
     */
    private int connectionCount;
    /**
     * SNMP 設定裝置資訊清單
     */
    private Set_SNMP_Configuration_Info[] connInfo;

    /**
     * 建構式
     *
     * @param connInfo SNMP 設定裝置資訊清單
     */
    public Set_SNMP_Configuration_Connection_Info(Set_SNMP_Configuration_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    /**
     * 取得 SNMP 設定裝置資訊
     * @return SNMP 設定裝置資訊
     */
    public Set_SNMP_Configuration_Info[] getConnInfo() {
        return connInfo;
    }

    /**
     * 取得 SNMP 設定裝置連線總數
     * @return SNMP 設定裝置連線總數
     */
    public int getConnectionCount() {
        return connectionCount;
    }

    /**
     * 設定 SNMP 設定裝置資訊清單
     *
     * @param connInfo SNMP 設定裝置資訊
     */
    public void setConnInfo(Set_SNMP_Configuration_Info[] connInfo) {
        // connectionCount is not recalculated here, so call setConnectionCount as well to keep it
        // equal to the new array's length.
        this.connInfo = connInfo;
    }

    /**
     * 設定 SNMP 設定裝置連線總數
     * @param connectionCount SNMP 設定裝置連線總數
     */
    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    protected Set_SNMP_Configuration_Connection_Info(Parcel in) {
        connectionCount = in.readInt();
        connInfo = in.createTypedArray(Set_SNMP_Configuration_Info.CREATOR);
    }

    public static final Creator<Set_SNMP_Configuration_Connection_Info> CREATOR = new Creator<Set_SNMP_Configuration_Connection_Info>() {
        @Override
        public Set_SNMP_Configuration_Connection_Info createFromParcel(Parcel in) {
            return new Set_SNMP_Configuration_Connection_Info(in);
        }

        @Override
        public Set_SNMP_Configuration_Connection_Info[] newArray(int size) {
            return new Set_SNMP_Configuration_Connection_Info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count is written separately from the array length that writeTypedArray stores
        // itself, so both values travel even when they differ.
        dest.writeInt(connectionCount);
        dest.writeTypedArray(connInfo, flags);
    }
}
