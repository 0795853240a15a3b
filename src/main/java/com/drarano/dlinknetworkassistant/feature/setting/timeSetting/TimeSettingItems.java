/*
 * Keeps the rows of the time setting list in step with a TimeSettingState that holds the time
 * zone, NTP and date values. The constructor loads the time zone list from the timeZoneID.json
 * asset and builds the fixed top rows. setLabels must run before initFromSelection or any mode
 * rows are built, because those read titles. initFromSelection and handleDeviceDateTimeResult set
 * the spinners and append the rows of the chosen mode, and picker and option results come back
 * through applyOption, applyPickedDate, applyPickedTime and applyNtpServer. Spinner changes update
 * the state and tell applyStateListener whether apply is valid; row changes are reported to
 * listener by position.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network2.ParseUtils;
import app.ddp.device.IpResult;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemManager;
import com.drarano.dlinknetworkassistant.feature.setting.list.OnQueryFailedListener;
import com.drarano.dlinknetworkassistant.feature.setting.timeSetting.date.DateHolder;
import com.drarano.dlinknetworkassistant.feature.setting.timeSetting.time.TimeHolder;
import com.drarano.resource.model.Option;
import com.drarano.resource.model.TimeZoneModel;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.ddp.GetDateTimeInfo;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemEmpty;
import com.drarano.resource.model.setting.ItemOption;
import com.drarano.resource.model.setting.ItemSetting;
import com.drarano.resource.model.setting.ItemSpinner;
import popup.slide.SlideOptionsModel;

import java.util.Calendar;
import java.util.List;

/**
 * Builds the item list in this order: the device header, the time zone spinner, a spacer, the
 * setting type spinner, then three mode items, which are always last.
 */
public class TimeSettingItems extends ItemManager {

    /**
     * Set by setLabels: index 0 is the date picker title, 1 the time picker title and 2 the NTP
     * format spinner title.
     */
    private String[]       titles;

    /**
     * Told whether apply is allowed after a setting type or NTP format change; null after
     * clearListener.
     */
    private OnApplyStateListener     applyStateListener;


    /**
     * The devices being set, kept as given; may be null.
     */
    private List<ItemSetting> settings;
    /**
     * Holds every value the rows show and edit, and builds the bundle that is sent to the devices.
     */
    private TimeSettingState dataManager;

    TimeSettingItems(@NonNull final Resources          resources,
                        @Nullable final List<ItemSetting>          items,
                        @NonNull final OnApplyStateListener listener) {

        this.applyStateListener = listener;
        // Items may be null. In that case no device header is built and the fetch is skipped.
        this.settings        = items;

        // Read from the app assets each time an instance is built.
        final List<TimeZoneModel> modelList = ParseUtils.loadAssetList(resources, "timeZoneID.json", TimeZoneModel.class);
        this.dataManager   = new TimeSettingState(modelList);
        // The type labels must exist before buildItems reads them for the setting type spinner.
        this.dataManager.initTypeLabels(resources);
        this.buildItems(resources);

    }

    private void buildItems(@NonNull final Resources resources) {
        //顯示傳送來的device資料
        if (this.getSettings() != null) {
            // One device shows its IP address. Several devices show a typed list between two
            // spacers.
            if (this.getSettings().size() == 1) this.addItem(new ItemOption(this.getSettings().get(0).ipAddress, false));
            else {
                this.addItem(new ItemEmpty());
                // The typed group lists all selected devices under the selected-devices title.
                this.addItem(ItemType.buildType(resources.getString(R.string.setting_selected_devices), this.getSettings()));
                this.addItem(new ItemEmpty());
            }
        }

        //建立time設定項目.
        this.addItem(new ItemSpinner("SLIDE_TIME_ZONE", resources.getString(R.string.time_setting_time_zone_title), this.dataManager.getTimeZoneNames()));
        // A spacer between the time zone spinner and the setting type spinner.
        this.addItem(new ItemEmpty());
        // The setting type spinner ends the fixed rows: removeItemsAfterType stops at it, so
        // everything after it belongs to a mode.
        this.addItem(new ItemSpinner("SLIDE_SETTING_TYPE", resources.getString(R.string.time_setting_type_title), this.dataManager.getTypeLabels()));

    }

    private void refreshEditItem() {
        // This relies on the last item being the server ItemEdit. It is only called for
        // SLIDE_NTP_FORMAT, which exists only in mode 1.
        final ItemEdit item = (ItemEdit) this.getItem(this.getItemCount()-1);
        // The title and the address both come from the state, so they follow the format just
        // chosen.
        item.title = this.dataManager.getServerTitleRes();
        item.name  = this.dataManager.getNtpServerAddress();
        this.listener.onItemChanged(item.id);
    }

    private void removeItemsAfterType() {
        // Removes from the end back to the SLIDE_SETTING_TYPE spinner and keeps the spinner.
        // Without that spinner, every item is removed.
        for (int i=this.getItemCount()-1; i>=0; i--) {
            // The cast to ItemSpinner is made only after isType(19) passes, so other rows never
            // reach it.
            if (this.getItem(i).isType(19) && ((ItemSpinner)this.getItem(i)).slideType.equals("SLIDE_SETTING_TYPE"))
                break;
            // Removing from the end keeps the lower indexes valid as the loop walks down.
            this.removeItem(i);
        }
    }

    private void updateSpinnerSelections() {
        // Nothing changes unless isReady() holds.
        if (this.isReady()) {
            // Visits every type-19 row as an ItemSpinner. SLIDE_NTP_FORMAT spinners are left alone
            // here, because addManualTimeItems sets their selection when it builds them.
            this.forEachOfType(19, (ItemSpinner item) -> {
                switch (item.slideType) {
                    case "SLIDE_TIME_ZONE": {
                        item.selectId = this.dataManager.getTimeZoneIndex();
                        this.listener.onItemChanged(item.id);
                        break;
                    }
                    case "SLIDE_SETTING_TYPE": {
                        item.selectId = this.dataManager.getNtpEnabledIndex();
                        this.listener.onItemChanged(item.id);
                        break;
                    }
                }
                // Returning false keeps the walk going, so both spinners are updated.
                return false;
            });
        }
    }

    private void addModeItems() {
        // Index 0 adds the sync title with date and time pickers. Index 1 adds the current time,
        // the format spinner and the server edit. Any other index adds nothing.
        switch (this.dataManager.getNtpEnabledIndex()) {
            case 0: {
                this.addNtpSyncItems();
                break;
            }
            case 1: {
                this.addManualTimeItems();
                break;
            }
        }
    }

    // title, date picker, time picker
    private void addNtpSyncItems() {

        // Each ItemEdit id is its position at insertion, and onItemChanged receives that id as a
        // position.
        this.addItem(new ItemEdit(this.getItemCount(), R.string.time_setting_sync_title, "", true));
        // Both pickers start from the state's calendar.
        this.addItem(new DateHolder.DateItem(this.titles[0], this.dataManager.getCalendar()));
        this.addItem(new TimeHolder.TimeItem(this.titles[1], this.dataManager.getCalendar()));

        // Both mode builders add exactly three items. This count must change if the items change.
        this.listener.onItemRangeInserted(this.getItemCount() - 3, 3);
    }

    // current time (read only), server format spinner, server edit
    private void addManualTimeItems() {
        // A read-only row, since editable is false, that shows the state's date and time text.
        this.addItem(new ItemEdit(this.getItemCount(), R.string.time_setting_current_time_title, this.dataManager.getDateTimeText(), false));
        // titles must already be set by setLabels. Index 2 is used here, and indexes 0 and 1 are
        // used for the pickers.
        final ItemSpinner ntpSpn = new ItemSpinner("SLIDE_NTP_FORMAT", this.titles[2], this.dataManager.getServerFormatLabels());
        // Name and selection come from the state, so the spinner opens on the current server and
        // format.
        ntpSpn.name              = this.dataManager.getServerName();
        ntpSpn.selectId          = this.dataManager.getServerFormatIndex();
        this.addItem(ntpSpn);                                                       //NTP設定  選單

        // This server edit must be the last row, because refreshEditItem and applyNtpServer both
        // find it at getItemCount() - 1.
        this.addItem(new ItemEdit(this.getItemCount(), this.dataManager.getServerTitleRes(), this.dataManager.getNtpServerAddress(), true)); //Item_Edit
        this.listener.onItemRangeInserted(this.getItemCount() - 3, 3);
    }

    Bundle buildBundle(final List<IpResult> dest) {
        // The state builds the bundle for the given results list.
        return this.dataManager.buildSetBundle(dest);
    }

    @Override
    public void clearListener() {
        super.clearListener();
        // From here on, apply state changes are no longer reported. Every callback below is
        // null-checked for this.
        this.applyStateListener = null;
    }

    @Nullable
    public List<ItemSetting> getSettings() {
        return this.settings;
    }

    boolean hasPendingChanges() {
        // Answered by the state, which tracks the edits.
        return this.dataManager.hasChanges();
    }

    boolean isInvalid() {
        // Apply is invalid exactly when the state reports the NTP server as missing.
        return this.dataManager.isNtpServerMissing();
    }

    void initFromSelection() {
        // Device connections load first, before any spinner index is read from the state.
        this.dataManager.loadConnections(this.getSettings());
        //在接收到DateTimeInfo前, 先加入3種類型, 接收到資料後會做過濾
        this.setNtpFormats(true, true, true); //temporary fill all formats
        // Selections are set before the mode rows are added, because addModeItems branches on the
        // same NTP enabled index.
        this.updateSpinnerSelections();
        this.addModeItems();
    }

    void applyPickedTime(final int index, final Calendar calendar) {
        // index must be the position of a TimeHolder.TimeItem, or the cast in bindTimeItem fails.
        this.bindTimeItem(this.getItem(index), calendar);
        // Only the millisecond value of the picked calendar reaches the state.
        this.dataManager.setTimeOfDay(calendar.getTimeInMillis());
    }

    private void bindTimeItem(final ItemBase item, final Calendar value) {
        ((TimeHolder.TimeItem)item).setDate(value);
    }

    /**
     * Called only from applyOption, after a non-negative selection; each spinner type updates its
     * own part of the state.
     */
    private void applySpinnerChange(final ItemSpinner item) {
        switch (item.slideType) {
            case "SLIDE_TIME_ZONE": {
                this.dataManager.applyTimeZoneIndex(item.selectId);
                break;
            }
            case "SLIDE_SETTING_TYPE": {
                // The index changes first, so that addModeItems builds the rows of the new mode
                // once the old mode rows are removed.
                this.dataManager.setNtpEnabledIndex(item.selectId);
                //remove all items after the setting type spinner
                this.removeItemsAfterType();
                this.addModeItems();
                if (this.applyStateListener != null)
                    this.applyStateListener.onApplyStateChanged(!this.isInvalid());
                break;
            }
            case "SLIDE_NTP_FORMAT": {
                // The new format is stored before refreshEditItem reads the server title and
                // address back from the state.
                this.dataManager.setServerFormatIndex(item.selectId);
                //refresh field value -> model server address;
                this.refreshEditItem();
                //invalidate apply action
                if (this.applyStateListener != null)
                    this.applyStateListener.onApplyStateChanged(!this.isInvalid());
                break;
            }
        }
    }

    void setLabels(final String[] dateTitles, final SparseArray<String> serverNames) {
        // Stores the array as given; indexes 0 to 2 are read when mode rows are built.
        this.titles = dateTitles;
        // The server names reach the state before any manual-time row reads getServerName.
        this.dataManager.setServerNames(serverNames);
    }

    void applyCredentials(final UniConnection_Info credentials) {
        // This assumes a non-null, non-empty device list. Only device 0 receives the credentials.
        this.getSettings().get(0).username = credentials.getUsername();
        this.getSettings().get(0).password = credentials.getPassword();
    }

    /**
     * Returns a short text saying which time zone formats the device supports, and fills the state
     * and rows from the device's date and time.
     */
    String handleDeviceDateTimeResult(@NonNull final Intent data, @NonNull final OnQueryFailedListener listener) {
        //single item expected
        final List<IpResult> results = data.getParcelableArrayListExtra("SETTING_INFO");
        //support GMT or Location TIME_ZONE format

        Boolean gmt = null;
        // Both flags stay null unless a successful result is read; String.valueOf then prints them
        // as "null".
        Boolean location = null;
        // Only a single result is processed. Anything else leaves the state untouched and returns
        // "support: GMT/Location null/null".
        if (results != null && results.size() == 1) {
            final IpResult result  = results.get(0);

            if (result.isSuccess()) {
                // A successful result carries GetDateTimeInfo; this cast depends on that.
                final GetDateTimeInfo info = (GetDateTimeInfo) result.getInfo();
                // The device data must load before the time zone names are re-read below.
                this.dataManager.loadFrom(info);

                // Gives every SLIDE_TIME_ZONE spinner the time zone names from the state that was
                // just loaded.
                for (final ItemBase title : this.getItems()) {
                    if (title instanceof ItemSpinner) {
                        final ItemSpinner selectItem = (ItemSpinner) title;
                        if ("SLIDE_TIME_ZONE".equals(selectItem.slideType)) {
                            selectItem.setNames(this.dataManager.getTimeZoneNames());
                        }
                    }
                }

                // Replaces the temporary all-format list set in initFromSelection with the formats
                // this device supports.
                this.setNtpFormats(info.info.isNTPSNTPServerSupportFormatDomain(),
                        info.info.isNTPSNTPServerSupportFormatIPv4(),
                        info.info.isNTPSNTPServerSupportFormatIPv6());
                this.dataManager.setNtpServer(info.info.getNTPSNTPServer());
                // Spinner selections are read again from the loaded state before the mode rows are
                // added.
                this.updateSpinnerSelections();
                this.addModeItems();
                location = info.info.isTimeZoneSupportFormatLocation();
                gmt = info.info.isTimeZoneSupportFormatGMT();

            } else {
                // On failure the info carries connection data, so listener gets the code together
                // with it.
                listener.onQueryFailed(result.getCode(), (UniConnection_Info) result.getInfo());
            }
        }
        // For example, a device with GMT but no location support gives "support: GMT/Location
        // true/false".
        return String.format("support: GMT/Location %s/%s", String.valueOf(gmt), String.valueOf(location));
    }

    private void setNtpFormats(final boolean hasDomain, final boolean hasIpv4, final boolean hasIpv6) {
        // Passes the three flags on in the order domain, IPv4, IPv6.
        this.dataManager.buildServerFormats(hasDomain, hasIpv4, hasIpv6);
    }

    void applyPickedDate(final int index, final Calendar calendar) {
        // index must be the position of a DateHolder.DateItem, or the cast in bindDateItem fails.
        this.bindDateItem(this.getItem(index), calendar);
        // Only the millisecond value of the picked calendar reaches the state.
        this.dataManager.setDate(calendar.getTimeInMillis());
    }

    private void bindDateItem(final ItemBase item, final Calendar value) {
        ((DateHolder.DateItem)item).setDate(value);
    }

    Bundle buildPickerArgs(final int position, final String title) {
        // position must hold an ItemSpinner, or the cast fails.
        final ItemSpinner spinner = (ItemSpinner) this.getItem(position);
        // The bundle carries the spinner's slideType, which applyOption later matches against
        // Option.type to find this same spinner.
        return SlideOptionsModel.createArguments(title, spinner.slideType, ParseUtils.toStringArray(spinner.getNames()), spinner.selectId);
    }

    void applyOption(final Option option) {
        if (this.isReady()) {
            // Null options and options with an empty type are ignored.
            if (option != null && !TextUtils.isEmpty(option.type)) {
                // Only type-19 rows are visited, each as an ItemSpinner.
                this.forEachOfType(19, (ItemSpinner item) -> {
                    if (item.slideType.equals(option.type)) {
                        // A negative id is stored, but it neither clears the name nor triggers a
                        // change.
                        item.selectId = option.id;
                        if (item.selectId >= 0) {
                            // Clears any preset name, such as the server name on the format
                            // spinner, so the selected label shows.
                            item.name = null;
                            this.listener.onItemChanged(item.id);
                            // The row is marked changed first; then the state is updated, which
                            // may rebuild the mode rows.
                            this.applySpinnerChange(item);
                        }
                        // Returning true stops at the first spinner whose type matches.
                        return true;
                    }
                    return false;
                });
            }
        }
    }

    void applyNtpServer(final String value) {
        if (this.isReady()) {
            this.dataManager.setNtpServer(value);
            // Assumes the last row is the server ItemEdit, which is only so in mode 1.
            final int index = this.getItemCount() - 1;
            ((ItemEdit)this.getItem(index)).name = this.dataManager.getNtpServerAddress();
            this.listener.onItemChanged(index);
        }
    }

    /**
     * Reports a picked value together with the adapter position of the row it was picked for.
     */
    public interface OnDateTimePickedListener {
        void onTimePicked(Calendar calendar, int adapterPosition);

        void onDatePicked(Calendar calendar, int adapterPosition);
    }

    /**
     * valid is the opposite of isInvalid, so it is true whenever an NTP server is present.
     */
    public interface OnApplyStateListener {
        void onApplyStateChanged(boolean valid);
    }



}
