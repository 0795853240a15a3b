/*
 * Carries the outcome of a user verification for one connection: a connection index, a return code
 * and a privilege value, all plain ints. writeToParcel writes them in that order, and the Parcel
 * constructor used by CREATOR reads them back in the same order.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class User_Verification_Response implements Parcelable{
    private int connectionIndex;
    private int returnCode;
    private int privilege;

    public User_Verification_Response(int connectionIndex, int returnCode, int privilege) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.privilege = privilege;
    }

    /**
     * Reads the three ints in writeToParcel's order. Reversing any two lines would silently
     * exchange, for example, the return code and the privilege.
     */
    protected User_Verification_Response(Parcel in) {
        connectionIndex = in.readInt();
        returnCode = in.readInt();
        privilege = in.readInt();
    }

    public static final Creator<User_Verification_Response> CREATOR = new Creator<User_Verification_Response>() {
        @Override
        public User_Verification_Response createFromParcel(Parcel in) {
            return new User_Verification_Response(in);
        }

        @Override
        public User_Verification_Response[] newArray(int size) {
            return new User_Verification_Response[size];
        }
    };

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getPrivilege() {
        return privilege;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three ints and ignores flags. Any field added here must also be read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectionIndex);
        dest.writeInt(returnCode);
        dest.writeInt(privilege);
    }
}
