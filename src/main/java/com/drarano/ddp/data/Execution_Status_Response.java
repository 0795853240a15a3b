/*
 * Holds five ints describing one connection's execution status (connection index, return code,
 * operation status, wait timer and extension) and makes them Parcelable. The constructor,
 * writeToParcel and the Parcel constructor all use the same order, and CREATOR relies on that
 * order when rebuilding an instance.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Execution_Status_Response implements Parcelable {
    /**
     * Values are stored as given, and the class applies no range check and gives the codes no
     * meaning of its own.
     */
    private int connectionIndex;
    private int returnCode;
    private int operationStatus;
    private int waitTimer;
    private int extension;

    /**
     * All arguments are ints, so swapping two of them still compiles; for example, passing the
     * wait timer second stores it as returnCode.
     */
    public Execution_Status_Response(int connectionIndex, int returnCode, int operationStatus, int waitTimer, int extension) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.operationStatus = operationStatus;
        this.waitTimer = waitTimer;
        this.extension = extension;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getExtension() {
        return extension;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getWaitTimer() {
        return waitTimer;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setExtension(int extension) {
        this.extension = extension;
    }

    public void setOperationStatus(int operationStatus) {
        this.operationStatus = operationStatus;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setWaitTimer(int waitTimer) {
        this.waitTimer = waitTimer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These are five consecutive writeInt calls, and the reader makes five readInt calls in
        // the same order, so reordering here without changing the constructor below swaps values.
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.returnCode);
        dest.writeInt(this.operationStatus);
        dest.writeInt(this.waitTimer);
        dest.writeInt(this.extension);
    }

    protected Execution_Status_Response(Parcel in) {
        this.connectionIndex = in.readInt();
        this.returnCode = in.readInt();
        this.operationStatus = in.readInt();
        this.waitTimer = in.readInt();
        this.extension = in.readInt();
    }

    /**
     * createFromParcel hands off to the protected Parcel constructor, and newArray returns an
     * array of null slots of the requested size.
     */
    public static final Creator<Execution_Status_Response> CREATOR = new Creator<Execution_Status_Response>() {
        @Override
        public Execution_Status_Response createFromParcel(Parcel source) {
            return new Execution_Status_Response(source);
        }

        @Override
        public Execution_Status_Response[] newArray(int size) {
            return new Execution_Status_Response[size];
        }
    };
}
