package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理 IPv4 裝置資訊 set_ipv4_connection_info 的類別
 */
@SuppressWarnings("unused")
public class Set_IPv4_Connection_Info implements Parcelable {

    /**
     * IPv4 連線總數
     */
    private int connectionCount;
    /**
     * IPv4 裝置資訊
     */
    private Set_IPv4_Info[] connInfo;

    /**
     * 建構式
     *
     * @param connInfo IPv4 裝置資訊
     */
    public Set_IPv4_Connection_Info(Set_IPv4_Info[] connInfo) {
        // connInfo must not be null, since its length becomes the count; an empty array gives 0.
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    /**
     * 取得 IPv4 裝置資訊
     *
     * @return IPv4 裝置資訊
     */
    public Set_IPv4_Info[] getConnInfo() {
        return connInfo;
    }

    /**
     * 取得 IPv4 連線總數
     *
     * @return IPv4 連線總數
     */
    public int getConnectionCount() {
        return connectionCount;
    }

    /**
     * 設定 IPv4 裝置資訊
     *
     * @param connInfo IPv4 裝置資訊
     */
    public void setConnInfo(Set_IPv4_Info[] connInfo) {
        // connectionCount keeps its old value and is not recomputed from the new array.
        this.connInfo = connInfo;
    }

    /**
     * 設定 IPv4 連線總數
     *
     * @param connectionCount IPv4 連線總數
     */
    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    /**
     * Count first, then the array, matching writeToParcel; the count is kept as stored.
     */
    protected Set_IPv4_Connection_Info(Parcel in) {
        connectionCount = in.readInt();
        connInfo = in.createTypedArray(Set_IPv4_Info.CREATOR);
    }

    public static final Creator<Set_IPv4_Connection_Info> CREATOR = new Creator<Set_IPv4_Connection_Info>() {
        @Override
        public Set_IPv4_Connection_Info createFromParcel(Parcel in) {
            return new Set_IPv4_Connection_Info(in);
        }

        @Override
        public Set_IPv4_Connection_Info[] newArray(int size) {
            return new Set_IPv4_Connection_Info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as length -1 and read back as null.
        dest.writeInt(connectionCount);
        dest.writeTypedArray(connInfo, flags);
    }
}
