/*
 * Holds a device's reply to a command: which connection it concerns, a return code, a reply status
 * code and a failure reason text. Instances travel through an Android Parcel as three ints
 * followed by one string, and the Parcel constructor reads them in exactly that order. The class
 * gives the code values no meaning of its own; it stores whatever ints it is given, and failReason
 * may be null.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理裝置回應控制方從控制方傳送過來的指令的狀態資訊 setting_status 的類別
 */
@SuppressWarnings("unused")
public class Setting_Status implements Parcelable {

    /**
     * 連線索引
     */
    private int connectionIndex;
    /**
     * 收到要求資訊的處理結果回傳碼
     */
    private int returnCode;
    /**
     * 回應資料代碼
     */
    private int replyStatus;
    /**
     * 請求失敗原因
     */
    private String failReason;

    /**
     * 建構式
     *
     * @param connectionIndex 連線索引
     * @param returnCode      收到要求資訊的處理結果回傳碼
     * @param replyStatus     回應資料代碼
     * @param failReason      請求失敗原因
     */
    public Setting_Status(int connectionIndex, int returnCode, int replyStatus, String failReason) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.replyStatus = replyStatus;
        this.failReason = failReason;
    }

    /**
     * 取得連線索引
     *
     * @return 連線索引
     */
    public int getConnectionIndex() {
        return connectionIndex;
    }

    /**
     * 取得請求失敗原因
     *
     * @return 請求失敗原因
     */
    public String getFailReason() {
        return failReason;
    }

    /**
     * 取得回應資料代碼
     *
     * @return 回應資料代碼
     */
    public int getReplyStatus() {
        return replyStatus;
    }

    /**
     * 取得收到要求資訊的處理結果回傳碼
     *
     * @return 收到要求資訊的處理結果回傳碼
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the connection index with no range check, so negative or out-of-range values are stored
     * as given.
     */
    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The read order must match writeToParcel: connectionIndex, returnCode, replyStatus, then
     * failReason. Because all three are ints, swapping two of the reads would silently exchange
     * their values.
     */
    protected Setting_Status(Parcel in) {
        connectionIndex = in.readInt();
        returnCode = in.readInt();
        replyStatus = in.readInt();
        failReason = in.readString();
    }

    public static final Creator<Setting_Status> CREATOR = new Creator<Setting_Status>() {
        @Override
        public Setting_Status createFromParcel(Parcel in) {
            return new Setting_Status(in);
        }

        @Override
        public Setting_Status[] newArray(int size) {
            return new Setting_Status[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the written fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectionIndex);
        dest.writeInt(returnCode);
        dest.writeInt(replyStatus);
        dest.writeString(failReason);
    }
}
