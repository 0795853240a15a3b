/*
 * Holds one date-and-time reply as plain fields and lets it cross Android component or process
 * boundaries as a Parcelable. The public constructor or the setters fill the fields. writeToParcel
 * flattens the fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Nothing validates or converts values, so their
 * ranges and meanings are whatever the producer supplied.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable value holder: every field has a getter and a setter, and none of them checks or derives
 * anything.
 */
public class Get_Date_Time_Response implements Parcelable {
    private int connectionIndex;
    private int returnCode;
    /**
     * Kept as an opaque string and never parsed here; a null value survives a parcel round trip
     * because writeString and readString both accept null.
     */
    private String dateTime;
    /**
     * The support flags and the enabled flag are booleans in memory but travel through the Parcel
     * as single bytes.
     */
    private boolean timeZoneSupportFormatGMT;
    private boolean timeZoneSupportFormatLocation;
    private int timeZoneFormat;
    /**
     * The offset is split into three independent ints with no range check, so combining sign,
     * hours and minutes is left to callers.
     */
    private int GMTSign;
    private int GMTHour;
    private int GMTMinute;
    private int timeZoneID;
    private boolean NTPSNTPEnabled;
    private boolean NTPSNTPServerSupportFormatDomain;
    private boolean NTPSNTPServerSupportFormatIPv4;
    private boolean NTPSNTPServerSupportFormatIPv6;
    private int NTPSNTPServerFormat;
    private String NTPSNTPServer;

    /**
     * Assigns every argument directly to its field; the object keeps the given String references
     * and does no null or range checks.
     */
    public Get_Date_Time_Response(int connectionIndex,
                                  int returnCode,
                                  String dateTime,
                                  boolean timeZoneSupportFormatGMT,
                                  boolean timeZoneSupportFormatLocation,
                                  int timeZoneFormat,
                                  int GMTSign,
                                  int GMTHour,
                                  int GMTMinute,
                                  int timeZoneID,
                                  boolean NTPSNTPEnabled,
                                  boolean NTPSNTPServerSupportFormatDomain,
                                  boolean NTPSNTPServerSupportFormatIPv4,
                                  boolean NTPSNTPServerSupportFormatIPv6,
                                  int NTPSNTPServerFormat,
                                  String NTPSNTPServer) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.dateTime = dateTime;
        this.timeZoneSupportFormatGMT = timeZoneSupportFormatGMT;
        this.timeZoneSupportFormatLocation = timeZoneSupportFormatLocation;
        this.timeZoneFormat = timeZoneFormat;
        this.GMTSign = GMTSign;
        this.GMTHour = GMTHour;
        this.GMTMinute = GMTMinute;
        this.timeZoneID = timeZoneID;
        this.NTPSNTPEnabled = NTPSNTPEnabled;
        this.NTPSNTPServerSupportFormatDomain = NTPSNTPServerSupportFormatDomain;
        this.NTPSNTPServerSupportFormatIPv4 = NTPSNTPServerSupportFormatIPv4;
        this.NTPSNTPServerSupportFormatIPv6 = NTPSNTPServerSupportFormatIPv6;
        this.NTPSNTPServerFormat = NTPSNTPServerFormat;
        this.NTPSNTPServer = NTPSNTPServer;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getGMTHour() {
        return GMTHour;
    }

    public int getGMTMinute() {
        return GMTMinute;
    }

    public int getGMTSign() {
        return GMTSign;
    }

    public String getNTPSNTPServer() {
        return NTPSNTPServer;
    }

    public int getNTPSNTPServerFormat() {
        return NTPSNTPServerFormat;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getTimeZoneFormat() {
        return timeZoneFormat;
    }

    public int getTimeZoneID() {
        return timeZoneID;
    }

    public boolean isNTPSNTPEnabled() {
        return NTPSNTPEnabled;
    }

    public boolean isNTPSNTPServerSupportFormatDomain() {
        return NTPSNTPServerSupportFormatDomain;
    }

    public boolean isNTPSNTPServerSupportFormatIPv4() {
        return NTPSNTPServerSupportFormatIPv4;
    }

    public boolean isNTPSNTPServerSupportFormatIPv6() {
        return NTPSNTPServerSupportFormatIPv6;
    }

    public boolean isTimeZoneSupportFormatGMT() {
        return timeZoneSupportFormatGMT;
    }

    public boolean isTimeZoneSupportFormatLocation() {
        return timeZoneSupportFormatLocation;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setGMTHour(int GMTHour) {
        this.GMTHour = GMTHour;
    }

    public void setGMTMinute(int GMTMinute) {
        this.GMTMinute = GMTMinute;
    }

    public void setGMTSign(int GMTSign) {
        this.GMTSign = GMTSign;
    }

    public void setNTPSNTPEnabled(boolean NTPSNTPEnabled) {
        this.NTPSNTPEnabled = NTPSNTPEnabled;
    }

    public void setNTPSNTPServer(String NTPSNTPServer) {
        this.NTPSNTPServer = NTPSNTPServer;
    }

    public void setNTPSNTPServerFormat(int NTPSNTPServerFormat) {
        this.NTPSNTPServerFormat = NTPSNTPServerFormat;
    }

    public void setNTPSNTPServerSupportFormatDomain(boolean NTPSNTPServerSupportFormatDomain) {
        this.NTPSNTPServerSupportFormatDomain = NTPSNTPServerSupportFormatDomain;
    }

    public void setNTPSNTPServerSupportFormatIPv4(boolean NTPSNTPServerSupportFormatIPv4) {
        this.NTPSNTPServerSupportFormatIPv4 = NTPSNTPServerSupportFormatIPv4;
    }

    public void setNTPSNTPServerSupportFormatIPv6(boolean NTPSNTPServerSupportFormatIPv6) {
        this.NTPSNTPServerSupportFormatIPv6 = NTPSNTPServerSupportFormatIPv6;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setTimeZoneFormat(int timeZoneFormat) {
        this.timeZoneFormat = timeZoneFormat;
    }

    public void setTimeZoneID(int timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public void setTimeZoneSupportFormatGMT(boolean timeZoneSupportFormatGMT) {
        this.timeZoneSupportFormatGMT = timeZoneSupportFormatGMT;
    }

    public void setTimeZoneSupportFormatLocation(boolean timeZoneSupportFormatLocation) {
        this.timeZoneSupportFormatLocation = timeZoneSupportFormatLocation;
    }

    /**
     * Returns 0 because the object holds no file descriptors, so the Parcel needs no special
     * content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: the Parcel constructor reads in exactly this
     * sequence, so adding, removing or reordering a write without matching the read shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.returnCode);
        dest.writeString(this.dateTime);
        // A boolean becomes one byte, 1 for true and 0 for false; for example,
        // timeZoneSupportFormatGMT = true is written as byte 1.
        dest.writeByte((byte) (this.timeZoneSupportFormatGMT ? 1 : 0));
        dest.writeByte((byte) (this.timeZoneSupportFormatLocation ? 1 : 0));
        // The five int fields between the two flag groups are written raw, with no sign or range
        // transformation, and readInt gives them back unchanged.
        dest.writeInt(this.timeZoneFormat);
        dest.writeInt(this.GMTSign);
        dest.writeInt(this.GMTHour);
        dest.writeInt(this.GMTMinute);
        dest.writeInt(this.timeZoneID);
        dest.writeByte((byte) (this.NTPSNTPEnabled ? 1 : 0));
        dest.writeByte((byte) (this.NTPSNTPServerSupportFormatDomain ? 1 : 0));
        dest.writeByte((byte) (this.NTPSNTPServerSupportFormatIPv4 ? 1 : 0));
        dest.writeByte((byte) (this.NTPSNTPServerSupportFormatIPv6 ? 1 : 0));
        dest.writeInt(this.NTPSNTPServerFormat);
        dest.writeString(this.NTPSNTPServer);
    }

    /**
     * Rebuilds the object from a Parcel produced by writeToParcel, reading the same sixteen values
     * in the same order; CREATOR is the only caller shown.
     */
    protected Get_Date_Time_Response(Parcel in) {
        this.connectionIndex = in.readInt();
        this.returnCode = in.readInt();
        this.dateTime = in.readString();
        // Any nonzero byte reads back as true, so the 1 or 0 written for each flag round-trips to
        // the original value.
        this.timeZoneSupportFormatGMT = in.readByte() != 0;
        this.timeZoneSupportFormatLocation = in.readByte() != 0;
        this.timeZoneFormat = in.readInt();
        this.GMTSign = in.readInt();
        this.GMTHour = in.readInt();
        this.GMTMinute = in.readInt();
        this.timeZoneID = in.readInt();
        this.NTPSNTPEnabled = in.readByte() != 0;
        this.NTPSNTPServerSupportFormatDomain = in.readByte() != 0;
        this.NTPSNTPServerSupportFormatIPv4 = in.readByte() != 0;
        this.NTPSNTPServerSupportFormatIPv6 = in.readByte() != 0;
        this.NTPSNTPServerFormat = in.readInt();
        this.NTPSNTPServer = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel the class, so it must keep
     * this name and type.
     */
    public static final Parcelable.Creator<Get_Date_Time_Response> CREATOR = new Parcelable.Creator<Get_Date_Time_Response>() {
        @Override
        public Get_Date_Time_Response createFromParcel(Parcel source) {
            return new Get_Date_Time_Response(source);
        }

        @Override
        public Get_Date_Time_Response[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new Get_Date_Time_Response[size];
        }
    };
}
