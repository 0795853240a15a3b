/*
 * Pairs a UniConnection_Info with a new password string and makes the pair Parcelable. The
 * connection is written as a nested Parcelable followed by the password string, and both are read
 * back in that order.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Change_Password_Info implements Parcelable {
    private UniConnection_Info conn;
    private String newPassword;

    public Change_Password_Info(UniConnection_Info conn, String newPassword) {
        this.conn = conn;
        this.newPassword = newPassword;
    }

    public UniConnection_Info getConn() {
        return conn;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setConn(UniConnection_Info conn) {
        this.conn = conn;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The connection must be written before the password because the Parcel constructor reads
        // them in that order.
        dest.writeParcelable(this.conn, flags);
        dest.writeString(this.newPassword);
    }

    protected Change_Password_Info(Parcel in) {
        // The class loader is passed so the nested object's class can be found when it is
        // unparceled.
        this.conn = in.readParcelable(UniConnection_Info.class.getClassLoader());
        this.newPassword = in.readString();
    }

    public static final Creator<Change_Password_Info> CREATOR = new Creator<Change_Password_Info>() {
        @Override
        public Change_Password_Info createFromParcel(Parcel source) {
            return new Change_Password_Info(source);
        }

        @Override
        public Change_Password_Info[] newArray(int size) {
            return new Change_Password_Info[size];
        }
    };
}
