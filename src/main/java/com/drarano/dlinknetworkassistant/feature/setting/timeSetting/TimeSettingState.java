/*
 * Keeps the state of the date and time settings screen. That state covers the time-zone list, the
 * NTP server options, the date and time being picked, and two settings records: one as first
 * loaded and one being edited. loadFrom fills it from one device's read result, and
 * loadConnections fills it from defaults for several devices. setServerNames must run before
 * buildServerFormats. Setters change only the edited record or the calendar, and hasChanges
 * compares the two records. buildSetBundle turns the edited record into one request per connection
 * whose DDP version supports the chosen zone.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;
import app.network2.DateFormats;
import app.network2.ParseUtils;

import com.drarano.ddp.data.Set_Date_Time_Connection_Info;
import com.drarano.ddp.data.Set_Date_Time_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.TimeZoneModel;
import com.drarano.resource.model.ddp.GetDateTimeInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class TimeSettingState {

  /**
   * Display names of the server formats, keyed 0 for domain name, 1 for IPv4 and 2 for IPv6, the
   * same keys getServerTitleRes uses.
   */
  private SparseArray<String> serverNames;
  /**
   * Server addresses typed per format, so each format keeps its own address; only setNtpServer
   * fills this map.
   */
  private SparseArray<String> ntpServerAddresses = new SparseArray<>();
  private Set_Date_Time_Info originalInfo;
  private Set_Date_Time_Info currentInfo;
  private UniConnection_Info[] connections;
  /**
   * Parallel to serverFormatValues: the label at index i names the format at index i there.
   */
  private List<String> serverFormatLabels = new ArrayList<>();
  private List<String> typeLabels = new ArrayList<>();
  private List<Integer> serverFormatValues = new ArrayList<>();
  private List<String> timeZoneNames;
  private List<TimeZoneModel> timeZones;
  private String dateTimeText = "";

  /**
   * The date and time to send. formatNow reads this rather than the clock, so the value sent is
   * whatever was loaded or picked.
   */
  private Calendar calendar = Calendar.getInstance();

  TimeSettingState(List<TimeZoneModel> timeZones) {
    this.timeZones = timeZones;
    this.timeZoneNames = TimeZoneModel.getTimeZoneNames(timeZones);
  }

  private String formatNow() {
    return DateFormats.formatDate("yyyyMMddHHmmss", calendar.getTime());
  }

  private Set_Date_Time_Info createDefaultInfo() {
    // Defaults: time-zone format 1, GMT sign, hours and minutes 0, time-zone ID 29, NTP off,
    // server format 0 and an empty server.
    return new Set_Date_Time_Info(null, formatNow(), 1, 0, 0, 0, 29, false, 0, "");
  }

  void setServerNames(SparseArray<String> serverNames) {
    this.serverNames = serverNames;
  }

  String getDateTimeText() {
    return dateTimeText;
  }

  void applyTimeZoneIndex(int i) {
    applyTimeZoneIndexTo(currentInfo, i);
  }

  int getServerFormatIndex() {
    // Gives -1 when the edited format is not among those offered by buildServerFormats.
    return serverFormatValues.indexOf(getServerFormat());
  }

  String getNtpServerAddress() {
    // The server read from the device is never put in this map, so the result is "" until
    // setNtpServer runs for the current format.
    String address = ntpServerAddresses.get(currentInfo.getNTPSNTPServerFormat());
    return address == null? "" : address;
  }

  int getServerTitleRes() {
    switch (getServerFormat()) {
      case 2:
        return R.string.time_setting_server_ipv6_title;
      case 1:
        return R.string.time_setting_server_ipv4_title;
      case 0:
        return R.string.time_setting_server_domain_name;
    }
    return 0;
  }

  public String getServerName() {
    return serverNames.get(getServerFormat());
  }

  List<String> getServerFormatLabels() {
    return serverFormatLabels;
  }

  List<String> getTypeLabels() {
    return typeLabels;
  }

  int getNtpEnabledIndex() {
    return currentInfo != null && currentInfo.isNTPSNTPEnabled() ? 1 : 0;
  }

  List<String> getTimeZoneNames() {
    return timeZoneNames;
  }

  int getTimeZoneIndex() {
    int select = TimeZoneModel.getSelectId(currentInfo.getTimeZoneID(), timeZones);
    // An ID missing from the list falls back to ID 29, the default of createDefaultInfo, and if
    // that is missing too, to index 0.
    if (select == -1) {
      select = TimeZoneModel.getSelectId(29, timeZones);
    }
    return select == -1 ? 0 : select;
  }

  boolean hasChanges() {
    // The calendar, formatted the same way, is compared with the loaded date and time, so any
    // picked moment other than the loaded one counts as a change.
    if (!originalInfo.getDateTime().equals(formatNow())) {
      return true;
    }
    if (originalInfo.getTimeZoneID() != currentInfo.getTimeZoneID()) {
      return true;
    }
    if (originalInfo.isNTPSNTPEnabled() != currentInfo.isNTPSNTPEnabled()) {
      return true;
    }
    if (originalInfo.getNTPSNTPServerFormat() != currentInfo.getNTPSNTPServerFormat()) {
      return true;
    }
    // With no loaded server, only a non-empty typed address counts as a change; otherwise the
    // typed address must equal the loaded one exactly.
    if (originalInfo.getNTPSNTPServer() == null) {
      return !TextUtils.isEmpty(getNtpServerAddress());
    } else {
      return !originalInfo.getNTPSNTPServer().equals(getNtpServerAddress());
    }
  }

  boolean isNtpServerMissing() {
    // A missing server matters only with NTP on; with NTP off, or no record loaded, this is false.
    if (currentInfo != null && currentInfo.isNTPSNTPEnabled()) {
      return TextUtils.isEmpty(getNtpServerAddress());
    }
    return false;
  }

  private Set_Date_Time_Info toSetInfo(GetDateTimeInfo getInfo) {
    // A null date and time becomes "". Time-zone format 0 is chosen only when the device supports
    // the GMT format but not the location format; every other combination gives 1.
    Set_Date_Time_Info setInfo = new Set_Date_Time_Info(getInfo.conn, getInfo.info.getDateTime() == null ? "" : getInfo.info.getDateTime(),
        !getInfo.info.isTimeZoneSupportFormatLocation() && getInfo.info.isTimeZoneSupportFormatGMT() ? 0 : 1,
        getInfo.info.getGMTSign(), getInfo.info.getGMTHour(), getInfo.info.getGMTMinute(),
        getInfo.info.getTimeZoneID(), getInfo.info.isNTPSNTPEnabled(),
        getInfo.info.getNTPSNTPServerFormat(), getInfo.info.getNTPSNTPServer());
    return setInfo;
  }

  private TimeZoneModel getTimeZoneAt(int id) {
    int selectId = TimeZoneModel.getSelectId(id, timeZones);
    return timeZones.get(selectId);
  }

  void initTypeLabels(Resources resources) {
    typeLabels.add(resources.getString(R.string.time_setting_type_device_time_name));
    typeLabels.add(resources.getString(R.string.time_setting_type_ntp_sntp_name));
  }

  int getServerFormat() {
    return currentInfo.getNTPSNTPServerFormat();
  }

  void loadFrom(GetDateTimeInfo getInfo) {
    connections = new UniConnection_Info[1];
    connections[0] = getInfo.conn;
    for (Iterator<TimeZoneModel> iterator = timeZones.iterator(); iterator.hasNext(); ) {
      TimeZoneModel model = iterator.next();
      // Zones needing a newer DDP version than the device has are removed from the list itself, so
      // the names, indexes and lookups below see only supported zones.
      if (getInfo.conn.getDDPVersion() < model.getMinVersion()) {
        iterator.remove();
      }
    }
    this.timeZoneNames = TimeZoneModel.getTimeZoneNames(timeZones);
    // Built twice so that edits to currentInfo leave originalInfo untouched.
    originalInfo = toSetInfo(getInfo);
    currentInfo = toSetInfo(getInfo);
    Date date = DateFormats.parseDate("yyyyMMddHHmmss", currentInfo.getDateTime());
    // A date that cannot be parsed leaves the calendar and the display text as they were.
    if (date != null) {
      calendar.setTime(date);
      dateTimeText = DateFormats.formatDate("MM/dd/yyyy hh:mm a", date);
    }
    // For format 0 the zone is matched by offset; otherwise, or when no zone has that offset, it
    // is matched by ID through getTimeZoneIndex. Both records get the same zone.
    if (getInfo.info.getTimeZoneFormat() == 0) {
      // Example: sign 0, hour 5 and minute 30 give 5 + 30 / 60.0 = 5.5, and sign 1 makes it -5.5.
      // The first zone with exactly that offset is used.
      double exactOffset = getInfo.info.getGMTHour() + getInfo.info.getGMTMinute() / 60.0;
      exactOffset *= getInfo.info.getGMTSign() == 0 ? 1 : -1;
      TimeZoneModel offsetModel = null;
      for (TimeZoneModel model : timeZones) {
        if (model.getHourGMT() == exactOffset) {
          offsetModel = model;
          break;
        }
      }
      if (offsetModel != null) {
        applyTimeZoneTo(originalInfo, offsetModel);
        applyTimeZone(offsetModel);
      } else {
        int index = getTimeZoneIndex();
        applyTimeZoneIndexTo(originalInfo, index);
        applyTimeZoneIndex(index);
      }
    } else {
      int index = getTimeZoneIndex();
      applyTimeZoneIndexTo(originalInfo, index);
      applyTimeZoneIndex(index);
    }
  }

  void loadConnections(List<ItemSetting> settings) {
    connections = ConnectionHelper.toConnections(settings);
    calendar.setTimeInMillis(System.currentTimeMillis());
    originalInfo = createDefaultInfo();
    currentInfo = createDefaultInfo();
    // Only the edited record gets the zone's GMT fields, but hasChanges compares only IDs. So when
    // ID 29 is in the list, the two records start equal on the zone.
    applyTimeZoneIndex(getTimeZoneIndex());
  }

  void setNtpEnabledIndex(int value) {
    if (currentInfo != null) {
      // Values other than 0 and 1 leave the setting unchanged.
      switch (value) {
        case 0:
          currentInfo.setNTPSNTPEnabled(false);
          break;
        case 1:
          currentInfo.setNTPSNTPEnabled(true);
          break;
      }
    }
  }

  void setTimeOfDay(long millis) {
    DateFormats.setTimeOfDay(calendar, millis);
  }

  void buildServerFormats(boolean supportsDomainName, boolean supportsIpv4, boolean supportsIpV6) {
    // Formats are appended in the order domain name, IPv4, IPv6, and only when supported. Example:
    // IPv4 and IPv6 alone give values [1, 2], so index 0 means IPv4.
    if (supportsDomainName) {
      serverFormatLabels.add(serverNames.get(0));
      serverFormatValues.add(0);
    }
    if (supportsIpv4) {
      serverFormatLabels.add(serverNames.get(1));
      serverFormatValues.add(1);
    }
    if (supportsIpV6) {
      serverFormatLabels.add(serverNames.get(2));
      serverFormatValues.add(2);
    }
  }

  void applyTimeZone(TimeZoneModel timeZone) {
    applyTimeZoneTo(currentInfo, timeZone);
  }

  private void applyTimeZoneTo(Set_Date_Time_Info setInfo, TimeZoneModel timeZone) {
    if (timeZones == null || setInfo == null) {
      return;
    }
    double offset = timeZone.getHourGMT();
    GmtOffset gmtOffset = GmtOffset.fromOffset(offset);
    setInfo.setGMTSign(gmtOffset.sign);
    setInfo.setGMTHour(gmtOffset.hours);
    setInfo.setGMTMinute(gmtOffset.minutes);
    setInfo.setTimeZoneID(timeZone.getId());
  }

  private void applyTimeZoneIndexTo(Set_Date_Time_Info setInfo, int index) {
    // Unlike applyTimeZoneTo, the zone is fetched before the record is checked, so the index must
    // be valid even when setInfo is null.
    if (timeZones == null) {
      return;
    }
    TimeZoneModel timeZone = timeZones.get(index);
    if (setInfo == null) {
      return;
    }
    double offset = timeZone.getHourGMT();
    GmtOffset gmtOffset = GmtOffset.fromOffset(offset);
    setInfo.setGMTSign(gmtOffset.sign);
    setInfo.setGMTHour(gmtOffset.hours);
    setInfo.setGMTMinute(gmtOffset.minutes);
    setInfo.setTimeZoneID(timeZone.getId());
  }

  void setServerFormatIndex(int i) {
    // An index past the offered formats is ignored.
    if (i < serverFormatValues.size()) {
      int value = serverFormatValues.get(i);
      currentInfo.setNTPSNTPServerFormat(value);
    }
  }

  void setNtpServer(String newServer) {
    // The address is filed under the current format, so the format must be chosen first.
    ntpServerAddresses.put(getServerFormat(), newServer);
    currentInfo.setNTPSNTPServer(newServer);
  }

  void setDate(long millis) {
    DateFormats.setDate(calendar, millis);
  }

  Calendar getCalendar() {
    return calendar;
  }

  private boolean isVersionSupported(UniConnection_Info conn) {
    return getTimeZoneAt(currentInfo.getTimeZoneID()).getMinVersion() <= conn.getDDPVersion();
  }

  Bundle buildSetBundle(List<IpResult> results) {
    Bundle bundle = new Bundle();
    List<Set_Date_Time_Info> settings = new ArrayList<>();
    // The edited record is updated in place with the picked date and time and the typed server,
    // then copied for each connection.
    currentInfo.setDateTime(formatNow());
    currentInfo.setNTPSNTPServer(getNtpServerAddress());
    for (UniConnection_Info conn : connections) {
      if (isVersionSupported(conn)) {
        Set_Date_Time_Info settingInfo = copyInfoFor(conn, currentInfo);
        settings.add(settingInfo);
      } else {
        // A connection too old for the chosen zone gets an IpResult with code 12 in the caller's
        // list and no request.
        results.add(new IpResult(12, conn));
      }
    }
    // With no supported connection the bundle stays empty, with no "SETTING_DATA" entry.
    if (!settings.isEmpty()) {
      Set_Date_Time_Info[] infos = new Set_Date_Time_Info[settings.size()];
      settings.toArray(infos);
      Set_Date_Time_Connection_Info connInfo = new Set_Date_Time_Connection_Info(infos);
      bundle.putParcelable("SETTING_DATA", connInfo);
    }
    return bundle;
  }

  private Set_Date_Time_Info copyInfoFor(UniConnection_Info conn, Set_Date_Time_Info set) {
    return new Set_Date_Time_Info(conn, set.getDateTime(), set.getTimeZoneFormat(), set.getGMTSign(),
        set.getGMTHour(), set.getGMTMinute(), set.getTimeZoneID(), set.isNTPSNTPEnabled(),
        set.getNTPSNTPServerFormat(), set.getNTPSNTPServer());
  }

  /**
   * Splits a signed fractional-hour offset into the sign, hour and minute fields of a settings
   * record.
   */
  static class GmtOffset {

    int sign, hours, minutes;

    private GmtOffset(double timezoneOffset) {
      applyOffset(timezoneOffset);
    }

    private void applyOffset(double offset) {
      // sign 0 for offsets east of GMT, 1 otherwise
      sign = offset > 0 ? 0 : 1;
      // Example: -3.5 gives sign 1 and hours 3. Minutes are ParseUtils.fractionalPart of the
      // absolute offset times 60, truncated by the int cast. An offset of 0 gets sign 1.
      BigDecimal offsetBigDecimal = BigDecimal.valueOf(Math.abs(offset));
      hours = offsetBigDecimal.intValue();
      minutes = (int) (ParseUtils.fractionalPart(offsetBigDecimal) * 60);
    }

    static GmtOffset fromOffset(double offset) {
      return new GmtOffset(offset);
    }
  }
}
