/*
 * Reads a setting item, an optional device IP and optional network info from fragment arguments,
 * and keeps the original item beside a clone that takes the user's edits. It answers what the
 * editor screen asks before saving: whether the value changed, whether it is the device's own IP,
 * whether another listed device already uses it, and whether it passes the address checks.
 * validate reports at most one error through its callback and returns true when the caller should
 * stop.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.info;

import android.os.Bundle;

import app.network2.IpAddressUtils;
import app.network2.IpUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.ip.multi.confirm.IpConfirmData;
import com.drarano.resource.model.setting.ItemEdit;

/**
 * Holds the field being edited: the original item, a clone that receives the edits, the optional
 * device IP and the optional network info.
 */
public class IpInfoData
{
    /**
     * setName writes only into edited, so original keeps the value that hasChanges compares
     * against. Both stay null when the arguments carry no item.
     */
    private ItemEdit original, edited;
    private IpConfirmData info;
    private String deviceIp;

    IpInfoData(Bundle args)
    {
        if (args != null) {
            ItemEdit item = args.getParcelable("SETTING_DATA");
            // The device IP is read from the "SETTING_TYPE" key, the same key that createArguments
            // writes it under.
            deviceIp = args.getString("SETTING_TYPE");
            info = args.getParcelable("SETTING_INFO");
            if (item != null) {
                original = item;
                edited = original.clone();
            }
        }
    }

    /**
     * Only data and deviceIp are written. "SETTING_INFO" is absent from such arguments, so info stays
     * null and the subnet checks in validate are skipped.
     */
    public static Bundle createArguments(ItemEdit data, String deviceIp)
    {
        Bundle args = new Bundle();
        args.putParcelable("SETTING_DATA", data);
        if (deviceIp != null) {
            args.putString("SETTING_TYPE", deviceIp);
        }
        return args;
    }

    ItemEdit getOriginal()
    {
        return original;
    }

    boolean isNameTaken()
    {
        // True only when network info was passed and its IP list contains the edited text exactly.
        // Without info this is always false.
        return info != null && info.getIpList().contains(getEdited().name);
    }

    boolean isDeviceIp()
    {
        // Only the IP address field can match the device IP, and a null deviceIp never matches.
        return isIpAddressField() && (deviceIp != null) && deviceIp.equals(getEdited().name);
    }

    boolean isIpAddressField()
    {
        // Requires an original item and decides by the title resource of the field.
        return getOriginal().title == R.string.ip_setting_ip_address;
    }

    /* Whether the edited name differs from the original one. */
    boolean hasChanges()
    {
        if (edited != null && getOriginal() != null && edited.name != null &&
                getOriginal().name != null) {
            return !getOriginal().name.equals(edited.name);
        } else {
            return false;
        }
    }

    ItemEdit getEdited()
    {
        return edited;
    }

    void setName(String value)
    {
        if (edited != null) {
            edited.name = value;
        }
    }

    boolean validate(ErrorCallback callback)
    {
        boolean isValidGateway =
                IpUtils.isUsableIp(getEdited().name) &&
                        IpUtils.isUsableNonReservedIp(getEdited().name);
        if (!isValidGateway) {
            // Ids 3 and 5 choose the error message. Any other id fails without calling the
            // callback but still returns true.
            if (edited.id == 3) {
                callback.onError(R.string.alert_modify_ip_failed);
            } else if (edited.id == 5) {
                callback.onError(R.string.alert_modify_ip_failed_gateway_error_content);
            }
            // true means validation failed and the caller should stop.
            return true;
        }

        // The subnet and network/broadcast checks run only when info was supplied. Arguments built
        // by createArguments never include it.
        if (info != null) {
            if (!IpAddressUtils.sameSubnet(getEdited().name, info.getGateway(),
                    info.getSubnetMask())) {
                callback.onError(R.string.alert_modify_ip_failed_ip_error_content);
                return true;
            }

            if (IpAddressUtils.isNetworkOrBroadcastAddress(getEdited().name, info.getGateway(),
                    info.getSubnetMask())) {
                callback.onError(R.string.alert_modify_ip_failed);
                return true;
            }
        }

        return false;
    }

    /**
     * Receives the string resource id of the error message to show.
     */
    interface ErrorCallback
    {
        void onError(int id);
    }
}
