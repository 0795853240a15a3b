/*
 * Wraps a list of DDpConnInfo entries so it can be sent in one Parcel. Each entry is written and
 * rebuilt through DDpConnInfo's own parcel code.
 */
package com.drarano.resource.model.ddp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RenewConnsInfo implements Parcelable {

    private List<DDpConnInfo> connInfoList = null;

    public RenewConnsInfo(List<DDpConnInfo> connInfoList){
        this.connInfoList = connInfoList;
    }

    public List<DDpConnInfo> getConnInfoList() {
        return connInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and comes back null; otherwise each element is
        // flattened through its own writeToParcel.
        dest.writeTypedList(this.connInfoList);
    }

    protected RenewConnsInfo(Parcel in) {
        // Builds a new ArrayList through DDpConnInfo.CREATOR rather than returning the instance
        // that was written.
        this.connInfoList = in.createTypedArrayList(DDpConnInfo.CREATOR);
    }

    public static final Parcelable.Creator<RenewConnsInfo> CREATOR = new Parcelable.Creator<RenewConnsInfo>() {
        @Override
        public RenewConnsInfo createFromParcel(Parcel source) {
            return new RenewConnsInfo(source);
        }

        @Override
        public RenewConnsInfo[] newArray(int size) {
            return new RenewConnsInfo[size];
        }
    };
}
