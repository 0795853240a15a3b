/*
 * Keeps the checked state, credentials and per-device results for the devices of one setting type,
 * and regroups them into normal and failed groups. The constructor reads the title, the setting
 * type and the function list from the Bundle. setItemTypes then loads the type-7 ItemSetting rows
 * and groups them with regroup. Results from sign-in or setting calls come through applyResults,
 * which matches each result to a row by MAC address. Each result updates that row's state or
 * error, and one regroup at the end moves rows between the groups. failedDevices is rebuilt by
 * every regroup, and needsRegroup reads it to decide whether a row changes group.
 */
package com.drarano.dlinknetworkassistant.feature.setting.list;

import android.os.Bundle;

import app.ddp.device.IpResult;
import app.device.connection.ConnectionHelper;
import app.function.DeviceFunctionFilter;
import app.network2.IpAddressUtils;

import com.drarano.ddp.data.Change_Password_Info;
import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Renew_IP_Info;
import com.drarano.ddp.data.Set_Device_Name_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.base.adapter.ItemBuilder;
import com.drarano.dlinknetworkassistant.base.adapter.ItemManager;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemFail;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class SettingListData extends ItemManager {
    private SettingListData.StatusMessageProvider messageProvider;
    private List<ItemType> itemTypes;
    private List<FunctionInfo> functionInfos;
    private DeviceFunctionFilter groupHelper;
    private boolean keepIpConfiguration;
    /**
     * Stored with its username and password blanked by setPendingConnection.
     */
    private UniConnection_Info pendingConnection;

    //UI related
    private String title;
    /**
     * Passed to ItemBuilder.applySort on every regroup, so it must be set before setItemTypes
     * runs.
     */
    private int sortType = 0;

    /**
     * Mirrors the devices of the first type-11 ItemFail row as of the last regroup.
     */
    private List<ItemDevice> failedDevices;

    /**
     * groupHelper is only built when the Bundle is non-null, so getItemTypes, setItemTypes and
     * restoreItemTypes need a non-null Bundle here.
     */
    SettingListData(Bundle bundle) {
        failedDevices = new ArrayList<>();

        if (bundle != null) {
            title = bundle.getString("POPUP_TITLE");
            settingType = bundle.getInt("SETTING_TYPE", -1);

            functionInfos = bundle.getParcelableArrayList("SETTING_INFO");

            groupHelper = new DeviceFunctionFilter(functionInfos);
        }
    }

    public static List<ItemSetting> filterChecked(List<ItemSetting> data) {
        List<ItemSetting> checked = new ArrayList<>();
        for (ItemSetting item : data)
            if (item.isChecked)
                checked.add(item);
        return checked;
    }

    void setStatusMessageProvider(SettingListData.StatusMessageProvider operationMessage) {
        messageProvider = operationMessage;
    }

    public String getTitle() {
        return title;
    }

    List<ItemSetting> getCheckedItems() {
        return filterChecked(getSettingItems());
    }

    List<ItemType> getItemTypes() {
        return groupHelper.getTypes();
    }

    void setSortType(int filterType) {
        sortType = filterType;
    }

    int getDeviceError(int index) {
        return ((ItemSetting) getItem(index)).info.getDeviceError();
    }

    boolean isDeviceError(int position) {
        return ((ItemSetting) getItem(position)).info.isDeviceError();
    }

    /**
     * Negative positions and calls before the store is ready do nothing. Unlike setChecked, the
     * listener is not notified.
     */
    void toggleChecked(int position) {
        if (!isReady())
            return;

        if (position > -1) {
            ItemSetting item = (ItemSetting) getItem(position);

            item.isChecked ^= true; //Flip check status
        }
    }

    /**
     * Single-choice toggle. uncheckSelected clears the first checked row and returns its index. If
     * that index is the tapped one, the row stays cleared. For example, with row 2 checked,
     * tapping 4 leaves only 4 checked, but tapping 2 leaves nothing checked.
     */
    void selectSingle(int position) {
        if (!isReady())
            return;

        if (position > -1)
            if (uncheckSelected() != position)
                setChecked(position, true);
    }

    public List<ItemSetting> getSettingItems() {
        List<ItemSetting> data = new ArrayList<>();

        for (ItemBase item : getItems())
            if (item.isType(7))
                data.add((ItemSetting) item);
        return data;
    }

    /**
     * Rows with device error 3 are skipped; getStatusMessage maps that code to the auth-error
     * text. Every other erroring row is wrapped as a DDpConnInfo of function type 8.
     */
    List<DDpConnInfo> getFailedConnections() {
        List<DDpConnInfo> data = new ArrayList<>();

        for (ItemBase item : getItems()) {
            if (item.isType(7)) {
                ItemSetting deviceItem = (ItemSetting) item;
                if (deviceItem.info.isDeviceError())
                    if (deviceItem.info.getDeviceError() != 3)
                        data.add(new DDpConnInfo(8, ConnectionHelper.toConnection(deviceItem)));
            }
        }
        return data;
    }

    /**
     * Rows are built and grouped only when the Bundle carried a function list. Otherwise the types
     * are stored in groupHelper and nothing else happens.
     */
    void setItemTypes(List<ItemType> data) {
        groupHelper.setTypes(data);

        if (functionInfos != null) {
            groupHelper.filterByFunction(settingType, functionInfos);
            // Only non-empty types are handed on, so no group without devices is built.
            onDevicesReady(groupHelper.getNonEmptyTypes());
            regroup(true);
        }
    }

    /**
     * The MAC address from SETTING_DATA picks the row. The first match gets the verified
     * credentials and its device error cleared, and the loop stops.
     */
    void applyVerifiedDevice(Bundle data) {
        if (data == null)
            return;

        UniConnection_Info result = (UniConnection_Info) data.getParcelable("SETTING_DATA");

        if (result != null)
            for (ItemBase item : getItems()) {
                if (!item.isType(7))
                    continue;
                ItemSetting deviceItem = (ItemSetting) item;
                if (deviceItem.macAddress.equals(result.getMACAddress())) {
                    deviceItem.username = result.getUsername();
                    deviceItem.password = result.getPassword();
                    deviceItem.verified = true;
                    deviceItem.info.setDeviceError(0, "");
                    break;
                }
            }
    }

    /**
     * Missing keys become empty strings. Only checked rows that are not yet verified take the
     * credentials, so already verified rows keep theirs. The Bundle itself must not be null.
     */
    void setCredentials(Bundle data) {
        String username = data.getString("USERNAME", "");
        String password = data.getString("PASSWORD", "");

        for (ItemBase item : getItems()) {
            if (!item.isType(7))
                continue;
            ItemSetting dataItem = (ItemSetting) item;
            if (dataItem.isChecked && !dataItem.verified) {
                dataItem.username = username;
                dataItem.password = password;
            }
        }
    }

    UniConnection_Info getPendingConnection() {
        return pendingConnection;
    }

    /**
     * The username and password are blanked on the given object itself before it is kept.
     */
    void setPendingConnection(UniConnection_Info data) {
        if (data != null) {
            data.setUsername("");
            data.setPassword("");
        }
        pendingConnection = data;
    }

    /**
     * An empty list counts as all verified.
     */
    boolean allVerified(List<ItemSetting> data) {
        for (ItemSetting item : data)
            if (!item.verified)
                return false;
        return true;
    }

    boolean hasChecked() {
        boolean result = false;
        for (ItemBase item : getItems()) {
            if (item.isType(7))
                if (((ItemSetting) item).isChecked) {
                    result = true;
                    break;
                }
        }
        return result;
    }

    boolean isKeepIpConfiguration() {
        return keepIpConfiguration;
    }

    void setKeepIpConfiguration(boolean keepIP) {
        keepIpConfiguration = keepIP;
    }

    /**
     * The order matters: regroup recomputes itemTypes from the now-unchecked rows, and
     * restoreItemTypes then syncs groupHelper with that fresh list before its selection is
     * cleared.
     */
    List<ItemType> resetAndGetItemTypes() {
        uncheckAll();
        regroup(false);
        restoreItemTypes();
        groupHelper.clearSelection();
        return getItemTypes();
    }

    void uncheckAll() {
        for (ItemBase item : getItems()) {
            if (!item.isType(7))
                continue;
            ((ItemSetting) item).isChecked = false;
        }
    }

    /**
     * itemTypes holds whatever the last regroup produced, and it is null until the first regroup.
     */
    void restoreItemTypes() {
        groupHelper.syncDevices(itemTypes);
    }

    /**
     * Only the first type-11 row is read; any later one is ignored.
     */
    private void collectFailedDevices() {
        failedDevices.clear();
        for (ItemBase type : getItems()) {
            if (type.isType(11)) {
                ItemFail failedType = (ItemFail) type;
                failedDevices.addAll(failedType.devices);
                break;
            }
        }
    }

    /**
     * Clears at most one checked row and notifies the listener for it. Returns its index, or -1
     * when no row was checked.
     */
    private int uncheckSelected() {
        int position = -1;
        ItemSetting item;

        for (ItemBase data : getItems()) {
            if (data.isType(7)) {
                item = (ItemSetting) data;
                if (item.isChecked) {
                    item.isChecked = false;
                    position = getItems().indexOf(data);
                    listener.onItemChanged(position);
                    return position;
                }
            }
        }

        return position;
    }

    /**
     * collectFailedDevices must run after the sort, so that failedDevices matches the new grouping
     * that needsRegroup compares against.
     */
    void regroup(boolean cleanRedundant) {
        itemTypes = ItemBuilder.groupTypes(getItems(), settingType);

        ItemBuilder.applySort(sortType, itemTypes, getItems(), cleanRedundant);

        collectFailedDevices();
    }

    private void setChecked(int position, boolean checked) {
        if (getItem(position).isType(7)) {
            ((ItemSetting) getItem(position)).isChecked = checked;
            listener.onItemChanged(position);
        }
    }

    /**
     * Each result goes to applySuccess or applyFailure. The list is regrouped once after all
     * results are applied, and nothing happens before the store is ready.
     */
    void applyResults(List<IpResult> data) {
        if (isReady()) {
            boolean needClean = false;
            for (IpResult mData : data) {
                boolean result;
                result = mData.isSuccess() ?
                        applySuccess(mData.getInfo()) : applyFailure(mData.getInfo(), mData.getCode());
                if (!needClean)
                    needClean = result;
            }
            regroup(false);
        }
    }

    /**
     * Every type-7 row visited up to the match gets its list index as id, which needsRegroup uses
     * for the change notification. Only the first row whose MAC matches is updated: it is
     * unchecked, marked verified and given state 1 for this setting type, plus extra flags for
     * types 5, 6 and 8.
     */
    private boolean applySuccess(Object data) {
        for (ItemBase item : getItems()) {
            if (!item.isType(7))
                continue;
            ItemSetting dataItem = (ItemSetting) item;
            dataItem.id = getItems().indexOf(item);
            if (matchAndUpdate(dataItem, data)) {
                dataItem.isChecked = false;
                dataItem.verified = true;
                dataItem.info.setState(settingType, 1, "");
                switch (getSettingType()) {
                    case 5:
                        dataItem.info.setRebooting(true);
                        break;
                    case 6:
                        dataItem.info.setResetting(true);
                        dataItem.clearUserInfo(settingType);
                        break;
                    case 8:
                        dataItem.info.setDeviceError(0, "");
                        break;
                }

                return needsRegroup(dataItem);
            }
        }

        return false;
    }

    /**
     * Renew_IP_Info, Change_Password_Info and Set_Device_Name_Info update the matched row and its
     * discover info. DDpConnInfo and UniConnection_Info only match on MAC. An ItemSetting matches
     * by equals, and any other object never matches.
     */
    private boolean matchAndUpdate(ItemSetting data, Object useData) {
        if (useData instanceof Renew_IP_Info) {
            Renew_IP_Info result = (Renew_IP_Info) useData;

            if (data.macAddress.equals(result.getMACAddress())) {
                data.ipAddress = result.getIPAddress();
                data.info.isDHCP = IpAddressUtils.isOn(result.getDHCPEnable());

                ConnectionHelper.applyRenewIp(data.functionInfo.getDiscoverInfo(), result);
                return true;
            } else
                return false;
        } else if (useData instanceof Change_Password_Info) {
            Change_Password_Info result = (Change_Password_Info) useData;

            if (data.macAddress.equals(result.getConn().getMACAddress())) {
                data.password = result.getNewPassword();

                return true;
            } else
                return false;
        } else if (useData instanceof Set_Device_Name_Info) {
            Set_Device_Name_Info result = (Set_Device_Name_Info) useData;

            if (data.macAddress.equals(result.getConn().getMACAddress())) {
                data.name = result.getDeviceName();
                data.functionInfo.getDiscoverInfo().setSystemName(result.getDeviceName());

                return true;
            } else
                return false;
        } else if (useData instanceof DDpConnInfo) {
            DDpConnInfo result = (DDpConnInfo) useData;
            return data.macAddress.equals(result.getInfo().getMACAddress());
        } else if (useData instanceof UniConnection_Info) {
            UniConnection_Info result = (UniConnection_Info) useData;
            return data.macAddress.equals(result.getMACAddress());
        } else return useData instanceof ItemSetting && data.equals(useData);
    }

    /**
     * The MAC address comes from whichever payload type is given. The device type is read only
     * from a DDpConnInfo and is 0 otherwise.
     */
    private boolean applyFailure(Object data, int tag) {
        String macAddress = "";
        int deviceType = 0;

        if (data instanceof Renew_IP_Info)
            macAddress = ((Renew_IP_Info) data).getMACAddress();
        else if (data instanceof Discover_Info)
            macAddress = ((Discover_Info) data).getMACAddress();
        else if (data instanceof DDpConnInfo)
            macAddress = ((DDpConnInfo) data).getInfo().getMACAddress();
        else if (data instanceof ItemSetting)
            macAddress = ((ItemSetting) data).macAddress;
        else if (data instanceof UniConnection_Info)
            macAddress = ((UniConnection_Info) data).getMACAddress();

        if (data instanceof DDpConnInfo)
            deviceType = ((DDpConnInfo) data).getFunctionType();

        for (ItemBase item : getItems()) {
            if (!item.isType(7))
                continue;
            ItemSetting dataItem = (ItemSetting) item;
            if (dataItem.macAddress.equals(macAddress)) {
                // The matched row is selected and unchecked, and its index is recorded as id for
                // needsRegroup.
                item.selected = true;
                dataItem.id = getItems().indexOf(item);
                dataItem.isChecked = false;
                switch (tag) {
                    // Tags 3 and 4 record a device error rather than a per-setting state. Tag 3
                    // also drops verification, while tag 4 keeps the row verified.
                    case 3:
                        dataItem.verified = false;
                        dataItem.info.setDeviceError(tag, messageProvider.getStatusMessage(tag));
                        if (deviceType == 9)
                            dataItem.info.setState(settingType, 1, null);
                        break;
                    case 4:
                        dataItem.verified = true;
                        dataItem.info.setDeviceError(tag, messageProvider.getStatusMessage(tag));
                        if (deviceType == 9)
                            dataItem.info.setState(settingType, 1, null);
                        break;
                    case 5:
                        updateState(deviceType, dataItem, tag, messageProvider.getStatusMessage(tag));
                        break;
                    case 7:
                        updateState(deviceType, dataItem, tag, messageProvider.getStatusMessage(tag));
                        break;
                    case 10:
                    case 11:
                    case 12:
                        updateState(deviceType, dataItem, tag, messageProvider.getStatusMessage(tag));
                        break;
                    // Any tag not listed takes the message for status 2, which the fragment's
                    // getStatusMessage resolves to its default timeout text.
                    default:
                        updateState(deviceType, dataItem, tag, messageProvider.getStatusMessage(2));
                        break;
                }

                return needsRegroup(dataItem);
            }
        }

        return false;
    }

    /**
     * A device type of 9 always records state 1 with an empty message, whatever the tag. Any other
     * device type records the tag and its error text.
     */
    private void updateState(int deviceType, ItemSetting data, int tag, String error) {
        if (deviceType == 9) {
            data.info.setState(settingType, 1, "");
        } else {
            data.info.setState(settingType, tag, error);
        }
    }

    // True when the item has to move between the failed group and the normal group
    private boolean needsRegroup(ItemSetting item) {
        // When the row stays in its group, only that row is redrawn through the listener. When it
        // has to move, true is returned and the regroup in applyResults does the move. For
        // example, a failed row whose errors have all cleared returns true.
        if (isReady()) {
            if (failedDevices.contains(item)) {
                if (!item.info.isError(settingType) && !item.info.isDeviceError()) {
                    return true;
                }
                listener.onItemChanged(item.id);
            } else {
                if (item.info.isError(settingType) || item.info.isDeviceError()) {
                    return true;
                }
                listener.onItemChanged(item.id);
            }
        }
        return false;
    }

    int getSettingType() {
        return settingType;
    }

    /**
     * Supplies the text shown for a numeric operation status; the fragment implements it.
     */
    interface StatusMessageProvider {
        String getStatusMessage(int operationStatus);
    }
}
