/*
 * Holds a pair of integers, a connection index and an API result, as an Android Parcelable so the
 * pair can be passed through a Parcel. writeToParcel and the Parcel constructor handle the two
 * ints in the same order, and CREATOR lets Android rebuild instances from that stream.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class API_Error_Response implements Parcelable {
    private int connectionIndex;    //connection index
    private int apiResult;

    public API_Error_Response(int connectionIndex, int apiResult) {
        this.connectionIndex = connectionIndex;
        this.apiResult = apiResult;
    }

    public int getApiResult() {
        return apiResult;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public void setApiResult(int apiResult) {
        this.apiResult = apiResult;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is connectionIndex then apiResult, and the Parcel constructor reads in
        // this same order, so swapping either side would swap the two values.
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.apiResult);
    }

    protected API_Error_Response(Parcel in) {
        this.connectionIndex = in.readInt();
        this.apiResult = in.readInt();
    }

    public static final Creator<API_Error_Response> CREATOR = new Creator<API_Error_Response>() {
        @Override
        public API_Error_Response createFromParcel(Parcel source) {
            return new API_Error_Response(source);
        }

        @Override
        public API_Error_Response[] newArray(int size) {
            return new API_Error_Response[size];
        }
    };
}
