/*
 * Carries one SNMP configuration reply, including an array of SNMP entries, and moves it between
 * Android components as a Parcelable. The constructor or the setters fill the fields.
 * writeToParcel writes them in a fixed order, with the array as a typed array, and the Parcel
 * constructor reached through CREATOR reads them back in that order, using SNMP.CREATOR for the
 * elements. No field is validated or derived from another.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Get_SNMP_Configuration_Response implements Parcelable {
    private int connectionIndex;
    private int returnCode;
    private int SNMPState;
    private boolean SNMPSupportReadOnlyCommunityName;
    private boolean SNMPSupportReadWriteCommunityName;
    private boolean SNMPSupportReadOnlyViewName;
    private boolean SNMPSupportReadWriteViewName;
    /**
     * Stored as passed; nothing ties it to SNMPList.length, so the count and the array hold
     * whatever the caller gave.
     */
    private int SNMPCount;
    /**
     * Held by reference: the constructor, getter and setter all share the caller's array rather
     * than copying it, so changes to the array's elements show through.
     */
    private SNMP[] SNMPList;
    /**
     * A plain flag kept beside the list; this class never sets it from the list contents.
     */
    private boolean SNMPListEOF;

    /**
     * Assigns each argument directly; the SNMPList array is kept as given, and a null array is
     * accepted here.
     */
    public Get_SNMP_Configuration_Response(int connectionIndex,
                                           int returnCode,
                                           int SNMPState,
                                           boolean SNMPSupportReadOnlyCommunityName,
                                           boolean SNMPSupportReadWriteCommunityName,
                                           boolean SNMPSupportReadOnlyViewName,
                                           boolean SNMPSupportReadWriteViewName,
                                           int SNMPCount,
                                           SNMP[] SNMPList,
                                           boolean SNMPListEOF) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.SNMPState = SNMPState;
        this.SNMPSupportReadOnlyCommunityName = SNMPSupportReadOnlyCommunityName;
        this.SNMPSupportReadWriteCommunityName = SNMPSupportReadWriteCommunityName;
        this.SNMPSupportReadOnlyViewName = SNMPSupportReadOnlyViewName;
        this.SNMPSupportReadWriteViewName = SNMPSupportReadWriteViewName;
        this.SNMPCount = SNMPCount;
        this.SNMPList = SNMPList;
        this.SNMPListEOF = SNMPListEOF;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getSNMPCount() {
        return SNMPCount;
    }

    public SNMP[] getSNMPList() {
        return SNMPList;
    }

    public int getSNMPState() {
        return SNMPState;
    }

    public boolean isSNMPListEOF() {
        return SNMPListEOF;
    }

    public boolean isSNMPSupportReadOnlyCommunityName() {
        return SNMPSupportReadOnlyCommunityName;
    }

    public boolean isSNMPSupportReadOnlyViewName() {
        return SNMPSupportReadOnlyViewName;
    }

    public boolean isSNMPSupportReadWriteCommunityName() {
        return SNMPSupportReadWriteCommunityName;
    }

    public boolean isSNMPSupportReadWriteViewName() {
        return SNMPSupportReadWriteViewName;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setSNMPCount(int SNMPCount) {
        this.SNMPCount = SNMPCount;
    }

    public void setSNMPList(SNMP[] SNMPList) {
        this.SNMPList = SNMPList;
    }

    public void setSNMPListEOF(boolean SNMPListEOF) {
        this.SNMPListEOF = SNMPListEOF;
    }

    public void setSNMPState(int SNMPState) {
        this.SNMPState = SNMPState;
    }

    public void setSNMPSupportReadOnlyCommunityName(boolean SNMPSupportReadOnlyCommunityName) {
        this.SNMPSupportReadOnlyCommunityName = SNMPSupportReadOnlyCommunityName;
    }

    public void setSNMPSupportReadOnlyViewName(boolean SNMPSupportReadOnlyViewName) {
        this.SNMPSupportReadOnlyViewName = SNMPSupportReadOnlyViewName;
    }

    public void setSNMPSupportReadWriteCommunityName(boolean SNMPSupportReadWriteCommunityName) {
        this.SNMPSupportReadWriteCommunityName = SNMPSupportReadWriteCommunityName;
    }

    public void setSNMPSupportReadWriteViewName(boolean SNMPSupportReadWriteViewName) {
        this.SNMPSupportReadWriteViewName = SNMPSupportReadWriteViewName;
    }

    /**
     * Returns 0, meaning no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format and must match the Parcel constructor step for step,
     * including the array's position between SNMPCount and SNMPListEOF.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.returnCode);
        dest.writeInt(this.SNMPState);
        dest.writeByte((byte) (this.SNMPSupportReadOnlyCommunityName ? 1 : 0));
        dest.writeByte((byte) (this.SNMPSupportReadWriteCommunityName ? 1 : 0));
        dest.writeByte((byte) (this.SNMPSupportReadOnlyViewName ? 1 : 0));
        dest.writeByte((byte) (this.SNMPSupportReadWriteViewName ? 1 : 0));
        dest.writeInt(this.SNMPCount);
        // writeTypedArray writes the array length and then each element through its own
        // writeToParcel, passing flags down; a null array is written as length -1.
        dest.writeTypedArray(this.SNMPList, flags);
        dest.writeByte((byte) (this.SNMPListEOF ? 1 : 0));
    }

    /**
     * Reads the values in the order writeToParcel wrote them; any nonzero byte becomes true for
     * the four support flags and the EOF flag.
     */
    protected Get_SNMP_Configuration_Response(Parcel in) {
        this.connectionIndex = in.readInt();
        this.returnCode = in.readInt();
        this.SNMPState = in.readInt();
        this.SNMPSupportReadOnlyCommunityName = in.readByte() != 0;
        this.SNMPSupportReadWriteCommunityName = in.readByte() != 0;
        this.SNMPSupportReadOnlyViewName = in.readByte() != 0;
        this.SNMPSupportReadWriteViewName = in.readByte() != 0;
        this.SNMPCount = in.readInt();
        // createTypedArray reads the length written above and builds each element with
        // SNMP.CREATOR; a length of -1 gives back null, so an absent list stays null.
        this.SNMPList = in.createTypedArray(SNMP.CREATOR);
        this.SNMPListEOF = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this field under exactly this name; unparcelling goes
     * through createFromParcel to the protected constructor.
     */
    public static final Creator<Get_SNMP_Configuration_Response> CREATOR = new Creator<Get_SNMP_Configuration_Response>() {
        @Override
        public Get_SNMP_Configuration_Response createFromParcel(Parcel source) {
            return new Get_SNMP_Configuration_Response(source);
        }

        @Override
        public Get_SNMP_Configuration_Response[] newArray(int size) {
            return new Get_SNMP_Configuration_Response[size];
        }
    };
}
