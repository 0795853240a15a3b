/*
 * Holds a named host and username with a date. Gson serializes it through the annotated fields,
 * and it travels between Android components as a Parcelable. The Parcel constructor reads the
 * fields in the exact order writeToParcel writes them, and CREATOR is what Android calls to
 * rebuild instances. Identity rests on the name alone.
 */
package com.drarano.resource.model.cwm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CwmProfile implements Parcelable {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_EDITING = 1;
    public static final int STATUS_DELETING = 2;

    @SerializedName("name")
    private String name;
    @SerializedName("host")
    private String host;
    @SerializedName("username")
    private String username;
    @SerializedName("date")
    private Date date;

    /**
     * Transient and never parceled, so copies made from JSON or a Parcel always start at
     * STATUS_NORMAL.
     */
    private transient int status;

    public CwmProfile() {
    }

    public Date getDate() {
        return date;
    }

    public String getHost() {
        return host;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || CwmProfile.class != o.getClass()) {
            return false;
        }

        CwmProfile that = (CwmProfile) o;

        // Compares names only. The name must be non-null here and in hashCode, or a
        // NullPointerException is thrown.
        return this.name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.host);
        dest.writeString(this.username);
        // The date goes through writeSerializable; keep this order in step with the Parcel
        // constructor.
        dest.writeSerializable(this.date);
    }

    /**
     * Stamps the current time as the date, while the no-argument constructor leaves it null.
     */
    public CwmProfile(String name, String host, String username) {
        this.name = name;
        this.host = host;
        this.username = username;

        this.date = new Date();
    }

    protected CwmProfile(Parcel in) {
        this.name = in.readString();
        this.host = in.readString();
        this.username = in.readString();
        this.date = (Date) in.readSerializable();
    }

    public static final Parcelable.Creator<CwmProfile> CREATOR = new Parcelable.Creator<CwmProfile>() {
        @Override
        public CwmProfile createFromParcel(Parcel source) {
            return new CwmProfile(source);
        }

        @Override
        public CwmProfile[] newArray(int size) {
            return new CwmProfile[size];
        }
    };
}
