/*
 * Holds a reply made of a connection index, a return code, a numeric version and a version title,
 * and makes it Parcelable. writeToParcel and the protected Parcel constructor, reached through
 * CREATOR, move the four values in the same order: three ints, then one string.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Information_Response implements Parcelable {
    private int connectionIndex;
    private int returnCode;
    private int version;
    private String versionTitle;

    /**
     * Stores each argument as is; versionTitle may be null, since writeString and readString carry
     * null through.
     */
    public Information_Response(int connectionIndex, int returnCode, int version, String versionTitle) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.version = version;
        this.versionTitle = versionTitle;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is three ints and then the string; the Parcel constructor must read in exactly
     * this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.returnCode);
        dest.writeInt(this.version);
        dest.writeString(this.versionTitle);
    }

    protected Information_Response(Parcel in) {
        this.connectionIndex = in.readInt();
        this.returnCode = in.readInt();
        this.version = in.readInt();
        this.versionTitle = in.readString();
    }

    /**
     * Android uses this entry point to rebuild instances; newArray only allocates null slots.
     */
    public static final Parcelable.Creator<Information_Response> CREATOR = new Parcelable.Creator<Information_Response>() {
        @Override
        public Information_Response createFromParcel(Parcel source) {
            return new Information_Response(source);
        }

        @Override
        public Information_Response[] newArray(int size) {
            return new Information_Response[size];
        }
    };
}
