/*
 * Holds a flag, a count and up to five L3_Info entries, and makes them Parcelable. The constructor
 * enforces the five-entry limit and derives L3Count from the array. The flag is written as one
 * byte, then the count, then the typed array, and the Parcel constructor reads them in that order.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Discover_Connection_Info implements Parcelable {

    private boolean L2Used;
    private int L3Count;    //only 0-5
    private L3_Info[] L3Info;

    /**
     * Six entries throw a plain Exception, while zero to five are accepted; a null array throws
     * NullPointerException on the length check.
     */
    public Discover_Connection_Info(boolean L2Used,L3_Info[] L3Info) throws Exception {
        if(L3Info.length > 5)
            throw new Exception("L3 Info length more than 5!");
        this.L2Used = L2Used;
        this.L3Count = L3Info.length;
        this.L3Info = L3Info;
    }

    public int getL3Count() {
        return L3Count;
    }

    public L3_Info[] getL3Info() {
        return L3Info;
    }

    public boolean isL2Used() {
        return L2Used;
    }

    public void setL2Used(boolean l2Used) {
        L2Used = l2Used;
    }

    /**
     * Neither this setter nor setL3Info repeats the five-entry check, so only the constructor
     * applies it.
     */
    public void setL3Count(int l3Count) {
        L3Count = l3Count;
    }

    public void setL3Info(L3_Info[] l3Info) {
        L3Info = l3Info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.L2Used ? (byte) 1 : (byte) 0);
        dest.writeInt(this.L3Count);
        dest.writeTypedArray(this.L3Info, flags);
    }

    protected Discover_Connection_Info(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 written for the flag.
        this.L2Used = in.readByte() != 0;
        this.L3Count = in.readInt();
        this.L3Info = in.createTypedArray(L3_Info.CREATOR);
    }

    public static final Creator<Discover_Connection_Info> CREATOR = new Creator<Discover_Connection_Info>() {
        @Override
        public Discover_Connection_Info createFromParcel(Parcel source) {
            return new Discover_Connection_Info(source);
        }

        @Override
        public Discover_Connection_Info[] newArray(int size) {
            return new Discover_Connection_Info[size];
        }
    };
}
