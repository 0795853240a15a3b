/*
 * Time zone entry read from JSON (name, index, GMT offset in hours, minimum version) and passed
 * around as a Parcelable. Identity is the id alone, because equals and hashCode ignore the name
 * and the offset. The static helpers turn a list into display names and map an id back to its
 * position, and both follow the same list order.
 */
package com.drarano.resource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneModel implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("index")
    private int id;
    @SerializedName("GMT-hour")
    private double hourGMT;
    @SerializedName("Min-version")
    private int minVersion;

    protected TimeZoneModel(Parcel in) {
        name = in.readString();
        id = in.readInt();
        hourGMT = in.readDouble();
        minVersion = in.readInt();
    }

    public static final Creator<TimeZoneModel> CREATOR = new Creator<TimeZoneModel>() {
        @Override
        public TimeZoneModel createFromParcel(Parcel in) {
            return new TimeZoneModel(in);
        }

        @Override
        public TimeZoneModel[] newArray(int size) {
            return new TimeZoneModel[size];
        }
    };

    /**
     * Compared against ids, not list positions; pass it to getSelectId to find where it sits in a
     * given list.
     */
    public static final int DEFAULT_TIME_ZONE_ID = 29;

    /**
     * Returns the position of the first entry with this id, or -1 for a null list or no match.
     * Example: ids [5, 29, 40] with id 29 give 1.
     */
    public static int getSelectId(int id, List<TimeZoneModel> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps list order and yields an empty list for null input, so name i belongs to the entry at
     * position i that getSelectId reports.
     */
    public static List<String> getTimeZoneNames(List<TimeZoneModel> list) {
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (TimeZoneModel item : list) {
                result.add(item.getName());
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }


        if (!(obj instanceof TimeZoneModel)) {
            return false;
        }

        return ((TimeZoneModel) obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }


    public double getHourGMT() {
        return hourGMT;
    }

    public int getId() {
        return id;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getName() {
        return name;
    }

    /**
     * Takes an int, so only whole-hour offsets can be set here; fractional values come only from
     * JSON or a Parcel.
     */
    public void setHourGMT(int hourGMT) {
        this.hourGMT = hourGMT;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeDouble(hourGMT);
        dest.writeInt(minVersion);
    }
}
