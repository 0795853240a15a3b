package com.drarano.dlinknetworkassistant.feature.setting.ip.list;

import android.os.Bundle;
import android.os.Parcelable;

import app.network2.IpAddressUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.ip.IpSettingListBase;
import com.drarano.dlinknetworkassistant.feature.setting.ip.changes.IpSettingChanges;
import com.drarano.dlinknetworkassistant.feature.setting.ip.multi.confirm.IpConfirmModel;
import com.drarano.dlinknetworkassistant.feature.setting.ip.ping.PingError;
import com.drarano.resource.model.config.ItemSwitch;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.ping.PingMultiInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemEmpty;
import com.drarano.resource.model.setting.ItemSetting;
import app.ddp.device.IpResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* Items of the IP setting list. Checks the entered values and reports
               the result to its listener. */
public class IpSettingItems extends IpSettingListBase
{
    private List<ItemSetting> outRangeItems, inRangeItems;
    private ItemsCallback callback;
    private List<ItemSetting> settings;
    private IpSettingChanges changes;

    IpSettingItems(String title, List<ItemSetting> settings, String defaultMask)
    {
        super(title, settings);
        /* Original values: empty start address, the default mask, empty gateway, DHCP on. */
        originalValues = new OriginalValues("", defaultMask, "", true);

        // Row order matters: getIpAddress reads the start address as the third row from the end,
        // followed by subnet and gateway.
        addItem(new ItemEmpty());
        addItem(new ItemSwitch(R.string.ip_setting_dhcp_mode, originalValues.dhcp, true));
        addEdit(new ItemEdit(1, R.string.ip_setting_start_ip_address,
                originalValues.startIp, true));
        addEdit(new ItemEdit(2, R.string.ip_setting_subnet,
                originalValues.subnetMask, true));
        addEdit(new ItemEdit(3, R.string.ip_setting_gateway,
                originalValues.gateway, true));
        outRangeItems = new ArrayList<>();
        inRangeItems = new ArrayList<>();
    }

    /* Builds the confirm arguments from the collected items. */
    private Bundle buildResultBundle()
    {
        // The lists are copied because both are cleared right after. Without the copy the bundle
        // would carry empty lists.
        PingMultiInfo info =
                new PingMultiInfo(new ArrayList<>(inRangeItems),
                        new ArrayList<>(outRangeItems), null, getGateway(), getSubnetEdit()
                        .name);
        /* Clear up stale data. */
        inRangeItems.clear();
        outRangeItems.clear();
        return IpConfirmModel.newArguments(info);
    }

    /* Entered start IP address, or empty when DHCP is on. */
    private String getIpAddress()
    {
        // Relies on the start address being the third row from the end, as added in the
        // constructor.
        return isSwitchOn() ? "" :
                ((ItemEdit) getItem(getItemCount() - 3)).name;
    }

    /* DHCP mode: sort the devices by DHCP state and report them. */
    private void dispatchResult()
    {
        // Built only once and then reused. applyDevices relies on it existing, which holds because
        // verification is opened only from here.
        if (changes == null) {
            changes =
                    new IpSettingChanges(getSubnetEdit().name, getGateway());
            /* Update changes based on dhcp state. */
            for (ItemSetting setting : settings) {
                if (IpAddressUtils.isDhcpEnabled(setting.functionInfo
                        .getDiscoverInfo())) {
                    changes.addItem(setting);
                } else {
                    // Devices without DHCP are recorded as changes straight away.
                    changes.addChange(setting, true);
                }
            }
        }
        // Nothing is reported while detached, so the flow stops without a message.
        if (isReady()) {
            /* Are there any verified items? Send signin results. */
            if (changes.hasVerifiedItems()) {
                // Verified devices are sent even when unverified ones then open verification.
                callback.onDevicesReady(changes.getVerifiedItems());
            }
            /* If there are unverified items, open verification, otherwise save.*/
            if (changes.hasUnverifiedItems()) {
                callback.onOpenVerify(changes.buildUnverifiedBundle());
            } else {
                callback.onSettingsResult(true, changes.buildChangedBundle());
            }
        }
    }

    /* Validate the static settings and open ping if valid. */
    private void validateAndSubmit()
    {
        // Empty when DHCP is on, but this method only runs with it off.
        String address = getIpAddress();
        List<ItemSetting> inRange = new ArrayList<>();
        List<ItemSetting> outRange = new ArrayList<>();
        /* Start address must be in the same subnet. */
        if (!IpAddressUtils.sameSubnet(address, getGateway(), getSubnetEdit().name)) {
            if (isReady()) {
                callback.onPingError(PingError.NOT_IN_SAME_DOMAIN);
            }
            // Each failed check reports one error and returns, so later checks don't run.
            return;
        }
        /* Check if ip address is usable. */
        if (IpAddressUtils.isNetworkOrBroadcastAddress(address, getGateway(), getSubnetEdit().name)) {
            if (isReady()) {
                callback.onPingError(PingError.IS_IP_INVALID);
            }
            return;
        }
        /* Check if gateway is usable. */
        if (IpAddressUtils.isNetworkOrBroadcastAddress(getGateway(), getGateway(), getSubnetEdit().name)) {
            if (isReady()) {
                callback.onPingError(PingError.IS_GATEWAY_INVALID);
            }
            return;
        }
        /* Distribute addresses over the devices. */
        IpRangeHelper.distribute(address, settings, inRange, outRange);
        // Drops what an earlier submit collected when its ping was cancelled or failed.
        inRangeItems.clear();
        for (ItemSetting item : inRange) {
            // Assigned addresses are collected before the ping so buildResultBundle can include
            // them.
            addInRange(item);
        }
        if (isReady()) {
            /* Run multi-ping if any devices need checking. */
            if (!outRange.isEmpty()) {
                PingMultiInfo pingMultiInfo =
                        new PingMultiInfo(inRange, outRange, address, getGateway(),
                                getSubnetEdit().name);
                Bundle args = new Bundle();
                args.putParcelable("SETTING_DATA", pingMultiInfo);
                callback.onBundleReady(args);
            } else {
                // When no device needs a ping, the result goes out at once with false, which leads
                // to user verification.
                callback.onSettingsResult(false, buildResultBundle());
            }
        }
    }

    /* Save confirmed results. */
    void applyDevices(ArrayList<Parcelable> devices)
    {
        // changes must already exist. It is created in dispatchResult, the only path that
        // opens verification.
        changes.updateVerifiedItems(devices);
    }

    @Override
    public void loadItems(List<ItemSetting> settings)
    {
        this.settings = settings;
        /* Show one type item for the selected devices. */
        onDevicesReady(Collections.singletonList(ItemType.buildType(title, settings)));
    }

    /* Check for empty IP text given a dhcp is not turned on. */
    boolean hasEmptyField()
    {
        /* If DHCP is not checked. */
        if (!isSwitchOn()) {
            for (ItemEdit edit : edits) {
                // An empty field blocks only while DHCP is off.
                if (edit.name.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /* Check if any fields changed since original value. */
    public boolean hasChanges()
    {
        // With DHCP on, only the switch state counts and the field values are ignored.
        if (originalValues.dhcp != isSwitchOn()) {
            return true;
        } else if (!isSwitchOn()) {
            if (!originalValues.startIp.equals(getIpAddress())) {
                return true;
            } else if (!originalValues.subnetMask.equals(getSubnetEdit().name)) {
                return true;
            } else if (!originalValues.gateway.equals(getGateway())) {
                return true;
            }
        }
        return false;
    }

    void submit(ItemsCallback listener)
    {
        this.callback = listener;
        /* Update subnet group changes if DHCP, otherwise validate changes. */
        if (!isSwitchOn()) {
            validateAndSubmit();
        } else {
            dispatchResult();
        }
    }

    private void addInRange(ItemSetting item)
    {
        inRangeItems.add(item);
    }

    private void addOutRange(ItemSetting item)
    {
        outRangeItems.add(item);
    }

    /* Adds the ping results and reports them. */
    void applyResults(List<ItemSetting> outRangeItems,
                      List<ItemSetting> inRangeItems)
    {
        // Added on top of any addresses collected in validateAndSubmit. buildResultBundle clears
        // both lists afterwards.
        for (ItemSetting item : inRangeItems) {
            addInRange(item);
        }
        for (ItemSetting item : outRangeItems) {
            addOutRange(item);
        }
        /* Save results. */
        if (isReady()) {
            callback.onSettingsResult(false,
                    buildResultBundle());
        }
    }

    public interface ItemsCallback
    {
        void onDevicesReady(List<IpResult> results);

        void onBundleReady(Bundle data);

        void onOpenVerify(Bundle data);

        void onSettingsResult(boolean isSamePlan, Bundle data);

        void onPingError(PingError error);
    }
}
