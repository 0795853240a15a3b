/*
 * Gson-mapped support catalogue: a version number plus categories, each holding an array of device
 * models with firmware, hardware and FOTA details. Model also implements Parcelable so one entry
 * can travel through a Parcel, with its fields written and read in one fixed order. Model also
 * offers isAnyMatch for keyword filtering over four of its text fields. The getters return the
 * stored arrays themselves, so callers share the same instances.
 */
package com.drarano.resource.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SupportModel {


    @SerializedName("SupportList")
    private Support[] supportList;
    @SerializedName("Version")
    private int version;

    public Support[] getSupportList() {
        return supportList;
    }

    public int getVersion() {
        return version;
    }

    public static class Support {
        /**
         * Starts as an empty string, so when Gson builds Support through its default constructor,
         * a category with no Category key reads as "" rather than null.
         */
        @SerializedName("Category")
        private String category = "";

        @SerializedName("Models")
        private Model[] models;

        public String getCategory() {
            return category;
        }

        public Model[] getModels() {
            return models;
        }
    }

    public static class Model implements Parcelable {

        public static final Creator<Model> CREATOR = new Creator<Model>() {
            @Override
            public Model createFromParcel(Parcel in) {
                return new Model(in);
            }

            @Override
            public Model[] newArray(int size) {
                return new Model[size];
            }
        };
        @SerializedName("ModelName")
        private String ModelName;

        @SerializedName("MinFWVersion")
        private String MinFWVersion;

        @SerializedName("HWVersion")
        private String HWVersion;

        @SerializedName("DDPVersion")
        private String DDPVersion;

        @SerializedName("SupportFOTA")
        private boolean SupportFOTA;

        @SerializedName("LatestFWVersion")
        private String LatestFWVersion;

        @SerializedName("LatestFWUrl")
        private String LatestFWUrl;

        @SerializedName("SupportFOTAMinFWVersion")
        private String SupportFOTAMinFWVersion;

        /**
         * Case-insensitive substring test that lowercases both sides with the default locale. Both
         * arguments must be non-null, which isAnyMatch ensures by checking emptiness first. For
         * example, source "XR-500" with target "xr" gives true.
         */
        private boolean isContain(String source, String target) {
            return source.toLowerCase().contains(target.toLowerCase());
        }


        /**
         * Reads the fields in exactly the order writeToParcel writes them; reordering either side
         * without the other would shift every later value. SupportFOTA travels as a single byte,
         * and any non-zero value means true.
         */
        protected Model(Parcel in) {
            ModelName = in.readString();
            MinFWVersion = in.readString();
            HWVersion = in.readString();
            DDPVersion = in.readString();
            LatestFWVersion = in.readString();
            LatestFWUrl = in.readString();
            SupportFOTA = in.readByte() != 0;
            SupportFOTAMinFWVersion = in.readString();
        }

        public String getDDPVersion() {
            return DDPVersion;
        }

        public String getHWVersion() {
            return HWVersion;
        }

        public String getLatestFWUrl() {
            return LatestFWUrl;
        }

        public String getLatestFWVersion() {
            return LatestFWVersion;
        }

        public String getMinFWVersion() {
            return MinFWVersion;
        }

        public String getModelName() {
            return ModelName;
        }

        public String getSupportFOTAMinFWVersion() {
            return SupportFOTAMinFWVersion;
        }

        /**
         * Returns true when the keyword is null or empty. Otherwise it returns true when the
         * keyword appears, ignoring case, in the model name, minimum firmware, hardware or DDP
         * version. The latest firmware fields and the FOTA minimum are not searched, and null or
         * empty fields are skipped. Example: keyword "2.1" matches a model whose HWVersion is
         * "HW2.1" even when its name lacks it.
         */
        public boolean isAnyMatch(String keyword) {
            if (TextUtils.isEmpty(keyword)) {
                return true;
            }

            if (!TextUtils.isEmpty(getModelName()) && isContain(getModelName(), keyword)) {
                return true;
            }

            if (!TextUtils.isEmpty(getMinFWVersion()) && isContain(getMinFWVersion(), keyword)) {
                return true;
            }


            if (!TextUtils.isEmpty(getHWVersion()) && isContain(getHWVersion(), keyword)) {
                return true;
            }

            if (!TextUtils.isEmpty(getDDPVersion()) && isContain(getDDPVersion(), keyword)) {
                return true;
            }

            return false;
        }

        public boolean isSupportFOTA() {
            return SupportFOTA;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ModelName);
            dest.writeString(MinFWVersion);
            dest.writeString(HWVersion);
            dest.writeString(DDPVersion);
            dest.writeString(LatestFWVersion);
            dest.writeString(LatestFWUrl);
            dest.writeByte((byte) (SupportFOTA ? 1 : 0));
            dest.writeString(SupportFOTAMinFWVersion);
        }
    }
}
