/*
 * Gson-mapped site list response: a success flag and a list of sites, each with a name and the
 * networks under it. Each network carries an agent UUID, an _id and a name. Both nested types are
 * Parcelable. A site's Parcel form nests its networks through CwmSiteNetwork.CREATOR, so the two
 * writeToParcel methods together define one combined layout.
 */
package com.drarano.resource.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CwmSiteInfo {

    @SerializedName("data")
    List<CwmSiteData> data;

    /**
     * Defaults to false, so a response missing the success key reads as a failure rather than
     * null; the setter can still store null.
     */
    @SerializedName("success")
    Boolean success = false;

    public List<CwmSiteData> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(List<CwmSiteData> data) {
        this.data = data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public static class CwmSiteData implements Parcelable {

        public static final Creator<CwmSiteData> CREATOR = new Creator<CwmSiteData>() {
            @Override
            public CwmSiteData createFromParcel(Parcel in) {
                return new CwmSiteData(in);
            }

            @Override
            public CwmSiteData[] newArray(int size) {
                return new CwmSiteData[size];
            }
        };
        @SerializedName("siteName")
        String siteName;
        @SerializedName("networks")
        List<CwmSiteNetwork> networks;

        /**
         * Must mirror writeToParcel: the name first, then the typed network list rebuilt with
         * CwmSiteNetwork.CREATOR. A null list written by writeTypedList comes back as null.
         */
        protected CwmSiteData(Parcel in) {
            siteName = in.readString();
            networks = in.createTypedArrayList(CwmSiteNetwork.CREATOR);
        }

        /**
         * Returns the stored list itself, so changes made by callers show up in this site.
         */
        public List<CwmSiteNetwork> getNetworks() {
            return networks;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setNetworks(List<CwmSiteNetwork> networks) {
            this.networks = networks;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(siteName);
            dest.writeTypedList(networks);
        }
    }

    public static class CwmSiteNetwork implements Parcelable {

        public static final Creator<CwmSiteNetwork> CREATOR = new Creator<CwmSiteNetwork>() {
            @Override
            public CwmSiteNetwork createFromParcel(Parcel in) {
                return new CwmSiteNetwork(in);
            }

            @Override
            public CwmSiteNetwork[] newArray(int size) {
                return new CwmSiteNetwork[size];
            }
        };
        @SerializedName("agentUUID")
        String agentUUID;
        @SerializedName("_id")
        String _id;
        @SerializedName("name")
        String name;

        /**
         * Reads agentUUID, _id and name in the same order writeToParcel writes them; changing one
         * side alone would swap values between fields.
         */
        protected CwmSiteNetwork(Parcel in) {
            agentUUID = in.readString();
            _id = in.readString();
            name = in.readString();
        }

        public String getAgentUUID() {
            return agentUUID;
        }

        public String getName() {
            return name;
        }

        public String get_id() {
            return _id;
        }

        public void setAgentUUID(String agentUUID) {
            this.agentUUID = agentUUID;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(agentUUID);
            dest.writeString(_id);
            dest.writeString(name);
        }
    }
}
