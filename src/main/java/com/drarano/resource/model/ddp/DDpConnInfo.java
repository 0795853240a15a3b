/*
 * Pairs a function type with a connection info and carries both across Android Parcels. Equality
 * looks only at the connection's MAC address and ignores the function type.
 */
package com.drarano.resource.model.ddp;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.ddp.data.UniConnection_Info;

public class DDpConnInfo implements Parcelable{

    private int functionType=0;

    private UniConnection_Info info = null;

    public DDpConnInfo(int functionType, UniConnection_Info info){
        this.info = info;
        this.functionType = functionType;
    }

    public int getFunctionType() {
        return functionType;
    }

    public UniConnection_Info getInfo() {
        return info;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        if(obj instanceof DDpConnInfo) {
            DDpConnInfo other = (DDpConnInfo)obj;
            if(other.info == null)
                return false;

            if(this.info == null)
            {
                return false;
            }

            // Entries with different function types but equal getMACAddress() results count as
            // equal. A null info on either side is never equal.
            return this.info.getMACAddress().equals(other.info.getMACAddress());
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes info first, then the function type, and the Parcel constructor reads them in this
        // same order.
        dest.writeParcelable(this.info, flags);
        dest.writeInt(this.functionType);
    }

    protected DDpConnInfo(Parcel in) {
        // Uses the class loader of UniConnection_Info so that its Parcelable creator can be found.
        this.info = in.readParcelable(UniConnection_Info.class.getClassLoader());
        this.functionType = in.readInt();
    }

    public static final Parcelable.Creator<DDpConnInfo> CREATOR = new Parcelable.Creator<DDpConnInfo>() {
        @Override
        public DDpConnInfo createFromParcel(Parcel source) {
            return new DDpConnInfo(source);
        }

        @Override
        public DDpConnInfo[] newArray(int size) {
            return new DDpConnInfo[size];
        }
    };
}
