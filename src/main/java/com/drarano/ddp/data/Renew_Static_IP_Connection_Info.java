/*
 * Wraps an array of Static_IP_Specify_Device entries together with their count and makes the pair
 * Parcelable. The constructor sets the count from the array length. writeToParcel writes the count
 * and then the typed array, and the Parcel constructor reads them back in that order.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Renew_Static_IP_Connection_Info implements Parcelable {
    private int deviceCount;
    private Static_IP_Specify_Device[] specifyDevices;

    /**
     * The array must be non-null because its length is read; for example, two devices give
     * deviceCount = 2.
     */
    public Renew_Static_IP_Connection_Info(Static_IP_Specify_Device[] specifyDevices) {
        this.deviceCount = specifyDevices.length;
        this.specifyDevices = specifyDevices;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public Static_IP_Specify_Device[] getSpecifyDevices() {
        return specifyDevices;
    }

    /**
     * Changes only the stored count; the array, and the length parcelled with it, stay as they
     * are.
     */
    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setSpecifyDevices(Static_IP_Specify_Device[] specifyDevices) {
        this.specifyDevices = specifyDevices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceCount);
        dest.writeTypedArray(this.specifyDevices, flags);
    }

    protected Renew_Static_IP_Connection_Info(Parcel in) {
        this.deviceCount = in.readInt();
        this.specifyDevices = in.createTypedArray(Static_IP_Specify_Device.CREATOR);
    }

    public static final Parcelable.Creator<Renew_Static_IP_Connection_Info> CREATOR = new Parcelable.Creator<Renew_Static_IP_Connection_Info>() {
        @Override
        public Renew_Static_IP_Connection_Info createFromParcel(Parcel source) {
            return new Renew_Static_IP_Connection_Info(source);
        }

        @Override
        public Renew_Static_IP_Connection_Info[] newArray(int size) {
            return new Renew_Static_IP_Connection_Info[size];
        }
    };
}
