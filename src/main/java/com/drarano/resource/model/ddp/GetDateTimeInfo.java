/*
 * Pairs a connection with its date and time response so both can travel in one Parcel.
 * writeToParcel and the Parcel constructor must list conn and info in the same order.
 */
package com.drarano.resource.model.ddp;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.ddp.data.Get_Date_Time_Response;
import com.drarano.ddp.data.UniConnection_Info;

public class GetDateTimeInfo implements Parcelable {

    public UniConnection_Info conn;
    public Get_Date_Time_Response info;

    public GetDateTimeInfo(UniConnection_Info conn, Get_Date_Time_Response info){
        this.conn = conn;
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.conn, flags);
        // Written after conn; reading in any other order would hand each readParcelable the wrong
        // object.
        dest.writeParcelable(this.info, flags);
    }

    protected GetDateTimeInfo(Parcel in) {
        this.conn = in.readParcelable(UniConnection_Info.class.getClassLoader());
        // Each field is read with its own type's class loader so the nested creators resolve.
        this.info = in.readParcelable(Get_Date_Time_Response.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetDateTimeInfo> CREATOR = new Parcelable.Creator<GetDateTimeInfo>() {
        @Override
        public GetDateTimeInfo createFromParcel(Parcel source) {
            return new GetDateTimeInfo(source);
        }

        @Override
        public GetDateTimeInfo[] newArray(int size) {
            return new GetDateTimeInfo[size];
        }
    };
}
