/*
 * Parcelable wrapper that links a discovered device's Discover_Info with its supported optional
 * functions reply and a version title. Equality follows the MAC address inside the wrapped
 * Discover_Info. The int constants number device functions from IP setting to IP confirm.
 */
package com.drarano.resource.model.function;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Supported_Optional_Function_Response;

public class FunctionInfo implements Parcelable {
    public static final int IP_Setting = 0;
    public static final int SNMP_Setting = 1;
    public static final int Time_Zone_Setting = 2;
    public static final int Change_Device_Password = 3;
    public static final int Change_System_Name = 4;
    public static final int Reboot_Device = 5;
    public static final int Reset_Factory_Setting = 6;
    public static final int Push_Provision_Profile = 7;
    public static final int Renew_Handle = 8;
    public static final int IP_CONFIRM = 9;

    private Discover_Info discoverInfo;
    private Supported_Optional_Function_Response function;
    private String versionTitle;

    /**
     * function and versionTitle stay null until their setters are called.
     */
    public FunctionInfo(Discover_Info info) {
        discoverInfo = info;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof FunctionInfo) {
            Discover_Info tmp = ((FunctionInfo) obj).getDiscoverInfo();
            if (tmp != null && getDiscoverInfo() != null) {
                if (tmp.getMACAddress() != null && getDiscoverInfo().getMACAddress() != null) {
                    return tmp.getMACAddress().equals(getDiscoverInfo().getMACAddress());
                }
            }
        }
        return false;
    }

    public Discover_Info getDiscoverInfo() {
        return discoverInfo;
    }

    public void setDiscoverInfo(Discover_Info item) {
        discoverInfo = item;
    }

    public Supported_Optional_Function_Response getFunction() {
        return function;
    }

    public void setFunction(Supported_Optional_Function_Response function) {
        this.function = function;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionTitle(String title) {
        versionTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.discoverInfo, flags);
        dest.writeParcelable(this.function, flags);
        dest.writeString(this.versionTitle);
    }

    /**
     * Each nested object is read with its own class's class loader so Android can find its
     * CREATOR. A null written value reads back as null.
     */
    protected FunctionInfo(Parcel in) {
        this.discoverInfo = in.readParcelable(Discover_Info.class.getClassLoader());
        this.function = in.readParcelable(Supported_Optional_Function_Response.class.getClassLoader());
        this.versionTitle = in.readString();
    }

    public static final Parcelable.Creator<FunctionInfo> CREATOR = new Parcelable.Creator<FunctionInfo>() {
        @Override
        public FunctionInfo createFromParcel(Parcel source) {
            return new FunctionInfo(source);
        }

        @Override
        public FunctionInfo[] newArray(int size) {
            return new FunctionInfo[size];
        }
    };
}
