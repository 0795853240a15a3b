package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理 SNMP 設定裝置資訊 set_snmp_configuration_info 的類別
 */
@SuppressWarnings("unused")
public class Set_SNMP_Configuration_Info implements Parcelable {

    /**
     * 連線資訊
     */
    private UniConnection_Info conn;
    /**
     * SNMP 功能開關
     */
    private int SNMPState;
    /**
     * SNMP 功能操作
     */
    private int SNMPOperation;
    /**
     * SNMP 資訊
     */
    private SNMP SNMP;

    /**
     * 建構式
     *
     * @param conn          連線資訊
     * @param SNMPState     SNMP 功能開關
     * @param SNMPOperation SNMP 功能操作
     * @param SNMP          SNMP 資訊
     */
    public Set_SNMP_Configuration_Info(UniConnection_Info conn, int SNMPState, int SNMPOperation, SNMP SNMP) {
        // State and operation are stored as given with no range check.
        this.conn = conn;
        this.SNMPState = SNMPState;
        this.SNMPOperation = SNMPOperation;
        this.SNMP = SNMP;
    }

    /**
     * 取得連線資訊
     *
     * @return 連線資訊
     */
    public UniConnection_Info getConn() {
        return conn;
    }

    /**
     * 取得 SNMP 資訊
     *
     * @return SNMP 資訊
     */
    public SNMP getSNMP() {
        return SNMP;
    }

    /**
     * 取得 SNMP 功能操作
     *
     * @return SNMP 功能操作
     */
    public int getSNMPOperation() {
        return SNMPOperation;
    }

    /**
     * 取得 SNMP 功能開關
     *
     * @return SNMP 功能開關
     */
    public int getSNMPState() {
        return SNMPState;
    }

    /**
     * 設定連線資訊
     * @param conn 連線資訊
     */
    public void setConn(UniConnection_Info conn) {
        this.conn = conn;
    }

    /**
     * 設定 SNMP 資訊
     * @param SNMP SNMP 資訊
     */
    public void setSNMP(SNMP SNMP) {
        this.SNMP = SNMP;
    }

    /**
     * 設定 SNMP 功能操作
     * @param SNMPOperation SNMP 功能操作
     */
    public void setSNMPOperation(int SNMPOperation) {
        this.SNMPOperation = SNMPOperation;
    }

    /**
     * 設定 SNMP 功能開關
     * @param SNMPState SNMP 功能開關
     */
    public void setSNMPState(int SNMPState) {
        this.SNMPState = SNMPState;
    }

    /**
     * Order is connection, state, operation, then the nested SNMP object, the same as
     * writeToParcel. Reordering one side only misreads every later field.
     */
    protected Set_SNMP_Configuration_Info(Parcel in) {
        conn = in.readParcelable(UniConnection_Info.class.getClassLoader());
        SNMPState = in.readInt();
        SNMPOperation = in.readInt();
        // SNMP.class names the type even though a field has the same name, since a class literal
        // only takes a type. A null SNMP written by writeParcelable reads back as null.
        SNMP = in.readParcelable(SNMP.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR; newArray serves createTypedArray in
     * Set_SNMP_Configuration_Connection_Info.
     */
    public static final Creator<Set_SNMP_Configuration_Info> CREATOR = new Creator<Set_SNMP_Configuration_Info>() {
        @Override
        public Set_SNMP_Configuration_Info createFromParcel(Parcel in) {
            return new Set_SNMP_Configuration_Info(in);
        }

        @Override
        public Set_SNMP_Configuration_Info[] newArray(int size) {
            return new Set_SNMP_Configuration_Info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conn, flags);
        dest.writeInt(SNMPState);
        dest.writeInt(SNMPOperation);
        // flags are passed on so the nested object is written with the same flags.
        dest.writeParcelable(SNMP, flags);
    }
}
