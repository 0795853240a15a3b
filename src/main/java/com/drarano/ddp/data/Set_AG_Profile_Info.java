/*
 * Holds an agent group code, an NMS server address and a message interval, and lets them travel
 * through an Android Parcel. The Parcel constructor reads back exactly what writeToParcel writes,
 * in the same order: two strings, then one int. Getters and setters read and replace fields with
 * no checks, so null strings and any int interval are kept as given.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理代理方設定檔資訊的類別
 */
@SuppressWarnings("unused")
public class Set_AG_Profile_Info implements Parcelable {

    /**
     * 代理群組代碼
     */
    private String agentGroupUUID;
    /**
     * Nms 伺服器位址
     */
    private String NMSUrl;
    /**
     * 送訊間隔
     */
    private int messageInterval;

    /**
     * 建構式
     *
     * @param agentGroupUUID  代理群組代碼
     * @param NMSUrl          Nms 伺服器位址
     * @param messageInterval 送訊間隔
     */
    public Set_AG_Profile_Info(String agentGroupUUID, String NMSUrl, int messageInterval) {
        this.agentGroupUUID = agentGroupUUID;
        this.NMSUrl = NMSUrl;
        this.messageInterval = messageInterval;
    }

    /**
     * 取得代理群組代碼
     *
     * @return 代理群組代碼
     */
    public String getAgentGroupUUID() {
        return agentGroupUUID;
    }

    /**
     * 取得送訊間隔
     *
     * @return 送訊間隔
     */
    public int getMessageInterval() {
        return messageInterval;
    }

    /**
     * 取得 Nms 伺服器位址
     *
     * @return Nms 伺服器位址
     */
    public String getNMSUrl() {
        return NMSUrl;
    }

    /**
     * 設定代理群組代碼
     *
     * @param agentGroupUUID 代理群組代碼
     */
    public void setAgentGroupUUID(String agentGroupUUID) {
        this.agentGroupUUID = agentGroupUUID;
    }

    /**
     * 設定送訊間隔
     *
     * @param messageInterval 送訊間隔
     */
    public void setMessageInterval(int messageInterval) {
        this.messageInterval = messageInterval;
    }

    /**
     * 設定 Nms 伺服器位址
     *
     * @param NMSUrl Nms 伺服器位址
     */
    public void setNMSUrl(String NMSUrl) {
        this.NMSUrl = NMSUrl;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. If only one side were
     * reordered, the server address would be read into the group code.
     */
    protected Set_AG_Profile_Info(Parcel in) {
        agentGroupUUID = in.readString();
        NMSUrl = in.readString();
        messageInterval = in.readInt();
    }

    /**
     * Android looks up this public static field to rebuild instances. newArray supplies arrays of
     * this type, for example when a typed array is read.
     */
    public static final Creator<Set_AG_Profile_Info> CREATOR = new Creator<Set_AG_Profile_Info>() {
        @Override
        public Set_AG_Profile_Info createFromParcel(Parcel in) {
            return new Set_AG_Profile_Info(in);
        }

        @Override
        public Set_AG_Profile_Info[] newArray(int size) {
            return new Set_AG_Profile_Info[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agentGroupUUID);
        dest.writeString(NMSUrl);
        dest.writeInt(messageInterval);
    }
}
