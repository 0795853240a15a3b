package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理設定日期和時間裝置資訊 set_date_time_info 的類別
 */
@SuppressWarnings("unused")
public class Set_Date_Time_Info implements Parcelable {

    /**
     * 連線資訊
     */
    private UniConnection_Info conn;
    /**
     * 日期及時間資訊
     */
    private String DateTime;
    /**
     * 時區資訊格式
     */
    private int timeZoneFormat;
    /**
     * GMT 正負號
     */
    private int GMTSign;
    /**
     * GMT 小時
     */
    private int GMTHour;
    /**
     * GMT 分鐘
     */
    private int GMTMinute;
    /**
     * 時區 ID
     */
    private int timeZoneID;
    /**
     * NTP/SNTP Client 開關
     */
    private boolean NTPSNTPEnabled;
    /**
     * NTP/SNTP 伺服器資訊格式
     */
    private int NTPSNTPServerFormat;
    /**
     * NTP/SNTP 伺服器 URL
     */
    private String NTPSNTPServer;

    /**
     * 建構式
     *
     * @param conn                連線資訊
     * @param dateTime            日期及時間資訊
     * @param timeZoneFormat      時區資訊格式
     * @param GMTSign             GMT 正負號
     * @param GMTHour             GMT 小時
     * @param GMTMinute           GMT 分鐘
     * @param timeZoneID          時區 ID
     * @param NTPSNTPEnabled      NTP/SNTP Client 開關
     * @param NTPSNTPServerFormat NTP/SNTP 伺服器資訊格式
     * @param NTPSNTPServer       NTP/SNTP 伺服器 URL
     */
    public Set_Date_Time_Info(UniConnection_Info conn, String dateTime, int timeZoneFormat,
                              int GMTSign, int GMTHour, int GMTMinute, int timeZoneID,
                              boolean NTPSNTPEnabled, int NTPSNTPServerFormat, String NTPSNTPServer) {
        // Every argument is stored as given; no range check is made on the sign, hour, minute,
        // zone or format values.
        this.conn = conn;
        this.DateTime = dateTime;
        this.timeZoneFormat = timeZoneFormat;
        this.GMTSign = GMTSign;
        this.GMTHour = GMTHour;
        this.GMTMinute = GMTMinute;
        this.timeZoneID = timeZoneID;
        this.NTPSNTPEnabled = NTPSNTPEnabled;
        this.NTPSNTPServerFormat = NTPSNTPServerFormat;
        this.NTPSNTPServer = NTPSNTPServer;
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
     * 取得日期及時間資訊
     *
     * @return 日期及時間資訊
     */
    public String getDateTime() {
        return DateTime;
    }

    /**
     * 取得 GMT 小時
     *
     * @return GMT 小時
     */
    public int getGMTHour() {
        return GMTHour;
    }

    /**
     * 取得 GMT 分鐘
     *
     * @return GMT 分鐘
     */
    public int getGMTMinute() {
        return GMTMinute;
    }

    /**
     * 取得 GMT 正負號
     *
     * @return GMT 正負號
     */
    public int getGMTSign() {
        return GMTSign;
    }

    /**
     * 取得 NTP/SNTP 伺服器 URL
     *
     * @return NTP/SNTP 伺服器 URL
     */
    public String getNTPSNTPServer() {
        return NTPSNTPServer;
    }

    /**
     * 取得 NTP/SNTP 伺服器資訊格式
     *
     * @return NTP/SNTP 伺服器資訊格式
     */
    public int getNTPSNTPServerFormat() {
        return NTPSNTPServerFormat;
    }

    /**
     * 取得時區資訊格式
     *
     * @return 時區資訊格式
     */
    public int getTimeZoneFormat() {
        return timeZoneFormat;
    }

    /**
     * 取得時區 ID
     *
     * @return 時區 ID
     */
    public int getTimeZoneID() {
        return timeZoneID;
    }

    /**
     * 取得 NTP/SNTP Client 開關是否啟用
     *
     * @return 是否啟用
     */
    public boolean isNTPSNTPEnabled() {
        return NTPSNTPEnabled;
    }

    /**
     * 設定連線資訊
     * @param conn 連線資訊
     */
    public void setConn(UniConnection_Info conn) {
        this.conn = conn;
    }

    /**
     * 設定日期及時間資訊
     * @param dateTime 日期時間
     */
    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    /**
     * 設定 GMT 小時
     * @param GMTHour GMT 小時
     */
    public void setGMTHour(int GMTHour) {
        this.GMTHour = GMTHour;
    }

    /**
     * 設定 GMT 分鐘
     * @param GMTMinute GMT 分鐘
     */
    public void setGMTMinute(int GMTMinute) {
        this.GMTMinute = GMTMinute;
    }

    /**
     * 設定 GMT 正負號
     * @param GMTSign GMT 正負號
     */
    public void setGMTSign(int GMTSign) {
        this.GMTSign = GMTSign;
    }

    /**
     * 設定 NTP/SNTP client 開關是否啟用
     * @param NTPSNTPEnabled NTP/SNTP client 開關是否啟用
     */
    public void setNTPSNTPEnabled(boolean NTPSNTPEnabled) {
        this.NTPSNTPEnabled = NTPSNTPEnabled;
    }

    /**
     * 設定 NTP/SNTP 伺服器 URL
     * @param NTPSNTPServer NTP/SNTP 伺服器 URL
     */
    public void setNTPSNTPServer(String NTPSNTPServer) {
        this.NTPSNTPServer = NTPSNTPServer;
    }

    /**
     * 設定 NTP/SNTP 伺服器資訊格式
     * @param NTPSNTPServerFormat NTP/SNTP 伺服器資訊格式
     */
    public void setNTPSNTPServerFormat(int NTPSNTPServerFormat) {
        this.NTPSNTPServerFormat = NTPSNTPServerFormat;
    }

    /**
     * 設定時區資訊格式
     * @param timeZoneFormat 時區資訊格式
     */
    public void setTimeZoneFormat(int timeZoneFormat) {
        this.timeZoneFormat = timeZoneFormat;
    }

    /**
     * 設定時區 ID
     * @param timeZoneID 時區 ID
     */
    public void setTimeZoneID(int timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them: connection, date-time
     * string, five ints, enabled flag, server format, server string. A new field must go into both
     * methods at the same position.
     */
    protected Set_Date_Time_Info(Parcel in) {
        // The class loader of UniConnection_Info lets the nested object's class be resolved; a
        // null conn written by writeParcelable comes back as null.
        conn = in.readParcelable(UniConnection_Info.class.getClassLoader());
        DateTime = in.readString();
        timeZoneFormat = in.readInt();
        GMTSign = in.readInt();
        GMTHour = in.readInt();
        GMTMinute = in.readInt();
        timeZoneID = in.readInt();
        // The flag travels as one byte, so any nonzero byte reads as true.
        NTPSNTPEnabled = in.readByte() != 0;
        NTPSNTPServerFormat = in.readInt();
        NTPSNTPServer = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR; newArray lets typed arrays of this class be
     * rebuilt, as Set_Date_Time_Connection_Info does.
     */
    public static final Creator<Set_Date_Time_Info> CREATOR = new Creator<Set_Date_Time_Info>() {
        @Override
        public Set_Date_Time_Info createFromParcel(Parcel in) {
            return new Set_Date_Time_Info(in);
        }

        @Override
        public Set_Date_Time_Info[] newArray(int size) {
            return new Set_Date_Time_Info[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on so the nested connection object is written with the same flags.
        dest.writeParcelable(conn, flags);
        dest.writeString(DateTime);
        dest.writeInt(timeZoneFormat);
        dest.writeInt(GMTSign);
        dest.writeInt(GMTHour);
        dest.writeInt(GMTMinute);
        dest.writeInt(timeZoneID);
        // Written as 1 or 0 to match the single byte read back in the parcel constructor.
        dest.writeByte((byte) (NTPSNTPEnabled ? 1 : 0));
        dest.writeInt(NTPSNTPServerFormat);
        dest.writeString(NTPSNTPServer);
    }
}
