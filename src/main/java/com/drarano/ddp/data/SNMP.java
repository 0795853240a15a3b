/*
 * Holds an int type and a String name and carries them through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, the int first and then the string, or a read
 * gets the wrong values.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SNMP community entry: its access type and its name.
 */
public class SNMP implements Parcelable {
    private int type;
    private String name;

    public SNMP(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents bitmask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
    }

    protected SNMP(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android rebuilds instances through this public static field named CREATOR, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<SNMP> CREATOR = new Creator<SNMP>() {
        @Override
        public SNMP createFromParcel(Parcel source) {
            return new SNMP(source);
        }

        @Override
        public SNMP[] newArray(int size) {
            return new SNMP[size];
        }
    };
}
