/*
 * Wraps an array of UniConnection_Info entries with a count so they can travel together through an
 * Android Parcel. The count comes from the array length at construction and is written before the
 * typed array. The Parcel constructor reads the count and then rebuilds the array with
 * UniConnection_Info.CREATOR.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Connection_Info implements Parcelable {
    private int connectionCount;
    private UniConnection_Info[] connInfo;

    /**
     * Passing null throws NullPointerException on the length read, and for three entries
     * connectionCount starts at 3.
     */
    public Connection_Info(UniConnection_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    public UniConnection_Info[] getConnInfo() {
        return connInfo;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnInfo(UniConnection_Info[] connInfo) {
        this.connInfo = connInfo;
    }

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

    protected Connection_Info(Parcel in) {
        // The array's length comes from the typed array data, not from the count read just before
        // it.
        this.connectionCount = in.readInt();
        this.connInfo = in.createTypedArray(UniConnection_Info.CREATOR);
    }

    public static final Creator<Connection_Info> CREATOR = new Creator<Connection_Info>() {
        @Override
        public Connection_Info createFromParcel(Parcel source) {
            return new Connection_Info(source);
        }

        @Override
        public Connection_Info[] newArray(int size) {
            return new Connection_Info[size];
        }
    };
}
