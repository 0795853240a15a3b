/*
 * Wraps an array of per-device date and time settings together with its count, and moves both
 * through an Android Parcel. The constructor takes the count from the array length, so passing
 * null throws a NullPointerException. The count is written before the array and read back in that
 * order. Each element is written and rebuilt by Set_Date_Time_Info's own Parcel code.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理設定日期和時間裝置資訊 set_date_time_connection_info 的類別
 */
@SuppressWarnings("unused")
public class Set_Date_Time_Connection_Info implements Parcelable {

    /**
     * 日期和時間連線總數
     */
    private int connectionCount;
    /**
     * 設定日期和時間裝置資訊
     */
    private Set_Date_Time_Info[] connInfo;

    /**
     * 建構式
     *
     * @param connInfo 設定日期和時間裝置資訊
     */
    public Set_Date_Time_Connection_Info(Set_Date_Time_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    /**
     * 取得設定日期和時間裝置資訊
     * @return 設定日期和時間裝置資訊
     */
    public Set_Date_Time_Info[] getConnInfo() {
        return connInfo;
    }

    /**
     * 取得日期和時間連線總數
     * @return 日期和時間連線總數
     */
    public int getConnectionCount() {
        return connectionCount;
    }

    /**
     * 設定設定日期和時間裝置資訊
     * @param connInfo 設定日期和時間裝置資訊
     */
    public void setConnInfo(Set_Date_Time_Info[] connInfo) {
        // Only the array is replaced, and connectionCount keeps its old value until
        // setConnectionCount is called. For example, after a 2-element array is passed to the
        // constructor and a 5-element one is passed here, getConnectionCount still returns 2.
        this.connInfo = connInfo;
    }

    /**
     * 設定日期和時間連線總數
     * @param connectionCount 日期和時間連線總數
     */
    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    protected Set_Date_Time_Connection_Info(Parcel in) {
        connectionCount = in.readInt();
        connInfo = in.createTypedArray(Set_Date_Time_Info.CREATOR);
    }

    public static final Creator<Set_Date_Time_Connection_Info> CREATOR = new Creator<Set_Date_Time_Connection_Info>() {
        @Override
        public Set_Date_Time_Connection_Info createFromParcel(Parcel in) {
            return new Set_Date_Time_Connection_Info(in);
        }

        @Override
        public Set_Date_Time_Connection_Info[] newArray(int size) {
            return new Set_Date_Time_Connection_Info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectionCount);
        dest.writeTypedArray(connInfo, flags);
    }
}
