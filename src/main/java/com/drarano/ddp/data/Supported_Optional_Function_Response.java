/*
 * Holds one response that reports, for a connection index, a return code and nine yes/no flags,
 * one for each optional device operation, and lets it travel between Android components as a
 * Parcel. The public constructor or the setters fill the fields. writeToParcel flattens them as
 * two ints followed by nine bytes, and CREATOR rebuilds an object through the Parcel constructor,
 * which reads the same fields in the same order. Both sides must stay in lockstep: adding,
 * removing or reordering a field on one side only shifts every later read.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Supported_Optional_Function_Response implements Parcelable {

    /**
     * Tells which connection this response belongs to; it is copied through unchanged and never
     * range-checked here.
     */
    private int connectionIndex;
    /**
     * Kept exactly as received; nothing in this class interprets its value.
     */
    private int returnCode;
    /**
     * The nine flags from here down are written and read in this declaration order, so a new flag
     * must be added at the same position in writeToParcel and in the Parcel constructor.
     */
    private boolean setIPv4;
    private boolean SNMPConfiguration;
    private boolean dateTimeSetting;
    private boolean changePassword;
    private boolean changeDeviceName;
    private boolean reboot;
    private boolean reset;
    private boolean factoryReset;
    private boolean setAGProfile;

    /**
     * All values are taken by position, and nine booleans sit side by side, so swapping two
     * arguments still compiles and silently mislabels a capability; callers must follow the
     * parameter order exactly.
     */
    public Supported_Optional_Function_Response(int connectionIndex,
                                                int returnCode,
                                                boolean setIPv4,
                                                boolean SNMPConfiguration,
                                                boolean dateTimeSetting,
                                                boolean changePassword,
                                                boolean changeDeviceName,
                                                boolean reboot,
                                                boolean reset,
                                                boolean factoryReset,
                                                boolean setAGProfile) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.setIPv4 = setIPv4;
        this.SNMPConfiguration = SNMPConfiguration;
        this.dateTimeSetting = dateTimeSetting;
        this.changePassword = changePassword;
        this.changeDeviceName = changeDeviceName;
        this.reboot = reboot;
        this.reset = reset;
        this.factoryReset = factoryReset;
        this.setAGProfile = setAGProfile;
    }

    /**
     * Reads exactly the sequence writeToParcel writes: connectionIndex, returnCode, then nine flag
     * bytes. Any nonzero byte becomes true, so a written 1 reads back as true and a 0 as false.
     */
    protected Supported_Optional_Function_Response(Parcel in) {
        connectionIndex = in.readInt();
        returnCode = in.readInt();
        setIPv4 = in.readByte() != 0;
        SNMPConfiguration = in.readByte() != 0;
        dateTimeSetting = in.readByte() != 0;
        changePassword = in.readByte() != 0;
        changeDeviceName = in.readByte() != 0;
        reboot = in.readByte() != 0;
        reset = in.readByte() != 0;
        factoryReset = in.readByte() != 0;
        setAGProfile = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, so it must be public, static
     * and named CREATOR.
     */
    public static final Creator<Supported_Optional_Function_Response> CREATOR = new Creator<Supported_Optional_Function_Response>() {
        @Override
        public Supported_Optional_Function_Response createFromParcel(Parcel in) {
            return new Supported_Optional_Function_Response(in);
        }

        @Override
        public Supported_Optional_Function_Response[] newArray(int size) {
            return new Supported_Optional_Function_Response[size];
        }
    };

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public boolean isChangeDeviceName() {
        return changeDeviceName;
    }

    public boolean isChangePassword() {
        return changePassword;
    }

    public boolean isDateTimeSetting() {
        return dateTimeSetting;
    }

    public boolean isFactoryReset() {
        return factoryReset;
    }

    public boolean isReboot() {
        return reboot;
    }

    public boolean isReset() {
        return reset;
    }

    public boolean isSNMPConfiguration() {
        return SNMPConfiguration;
    }

    public boolean isSetAGProfile() {
        return setAGProfile;
    }

    public boolean isSetIPv4() {
        return setIPv4;
    }

    /**
     * The setters change single fields after construction with no validation, so an instance can
     * be edited before it is written to a Parcel.
     */
    public void setChangeDeviceName(boolean changeDeviceName) {
        this.changeDeviceName = changeDeviceName;
    }

    public void setChangePassword(boolean changePassword) {
        this.changePassword = changePassword;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setDateTimeSetting(boolean dateTimeSetting) {
        this.dateTimeSetting = dateTimeSetting;
    }

    public void setFactoryReset(boolean factoryReset) {
        this.factoryReset = factoryReset;
    }

    public void setReboot(boolean reboot) {
        this.reboot = reboot;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setSNMPConfiguration(boolean SNMPConfiguration) {
        this.SNMPConfiguration = SNMPConfiguration;
    }

    public void setSetAGProfile(boolean setAGProfile) {
        this.setAGProfile = setAGProfile;
    }

    public void setSetIPv4(boolean setIPv4) {
        this.setIPv4 = setIPv4;
    }

    /**
     * Returns 0 because no field is a file descriptor or any other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Each boolean becomes one byte, 1 or 0. For example, reboot true and reset
     * false give a 1 at the sixth flag position and a 0 at the seventh, right after the two ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectionIndex);
        dest.writeInt(returnCode);
        dest.writeByte((byte) (setIPv4 ? 1 : 0));
        dest.writeByte((byte) (SNMPConfiguration ? 1 : 0));
        dest.writeByte((byte) (dateTimeSetting ? 1 : 0));
        dest.writeByte((byte) (changePassword ? 1 : 0));
        dest.writeByte((byte) (changeDeviceName ? 1 : 0));
        dest.writeByte((byte) (reboot ? 1 : 0));
        dest.writeByte((byte) (reset ? 1 : 0));
        dest.writeByte((byte) (factoryReset ? 1 : 0));
        dest.writeByte((byte) (setAGProfile ? 1 : 0));
    }
}
