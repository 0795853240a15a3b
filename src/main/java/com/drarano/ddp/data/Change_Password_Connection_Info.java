/*
 * Wraps an array of Change_Password_Info entries with a count so they can travel together through
 * an Android Parcel. The constructor takes the count from the array length. writeToParcel emits
 * the count before the typed array, and the Parcel constructor reads them back in that order
 * through Change_Password_Info.CREATOR.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Change_Password_Connection_Info implements Parcelable {
    private int connectionCount;
    private Change_Password_Info[] connInfo;

    /**
     * A null array throws NullPointerException on the length read, and an empty array gives a
     * count of 0.
     */
    public Change_Password_Connection_Info(Change_Password_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    public Change_Password_Info[] getConnInfo() {
        return connInfo;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnInfo(Change_Password_Info[] connInfo) {
        this.connInfo = connInfo;
    }

    /**
     * This changes only the stored count and leaves the array as is, so the two can differ after
     * this call.
     */
    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionCount);
        dest.writeTypedArray(this.connInfo, flags);
    }

    protected Change_Password_Connection_Info(Parcel in) {
        this.connectionCount = in.readInt();
        this.connInfo = in.createTypedArray(Change_Password_Info.CREATOR);
    }

    public static final Creator<Change_Password_Connection_Info> CREATOR = new Creator<Change_Password_Connection_Info>() {
        @Override
        public Change_Password_Connection_Info createFromParcel(Parcel source) {
            return new Change_Password_Connection_Info(source);
        }

        @Override
        public Change_Password_Connection_Info[] newArray(int size) {
            return new Change_Password_Connection_Info[size];
        }
    };
}
