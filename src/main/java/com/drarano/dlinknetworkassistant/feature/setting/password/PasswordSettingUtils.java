/*
 * Static helpers shared by the password-change screens. They build edit arguments, check whether a
 * device already has the requested password, pick a maximum password length from device protocol
 * versions, and build Change_Password_Info records from a settings item.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password;

import android.os.Bundle;

import app.device.connection.ConnectionHelper;
import settings.edit.EditSettingState;

import com.drarano.ddp.data.Change_Password_Info;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class PasswordSettingUtils {

    public static Bundle createChangeArguments(ItemEdit item, List<FunctionInfo> infos) {
        Bundle args = EditSettingState.createArgs(3, item.clone());
        if (infos != null) {
            // The list is copied because Bundle.putParcelableArrayList accepts only an ArrayList.
            args.putParcelableArrayList("SETTING_INFO", new ArrayList<>(infos));
        }
        return args;
    }

    public static boolean isPasswordMatch(ItemSetting item, String newPassword) {
        // A device whose stored password was not verified never counts as a match, whatever the
        // text.
        return item.verified && item.password.equals(newPassword);
    }

    /**
     * A null list gives 0 and an empty list gives 65. The result is 31 only when there is at least
     * one device and none of them is DDP version 6. For example, one version-6 device plus one
     * other gives 65, and two others give 31.
     */
    public static int getMaxPasswordLength(List<FunctionInfo> infos) {
        int otherDevices;
        int version6Devices = otherDevices = 0;
        if (infos != null) {
            for (FunctionInfo info : infos) {
                if (PasswordSettingUtils.isDdpVersion6(info)) {
                    ++version6Devices;
                } else {
                    ++otherDevices;
                }
            }
        } else {
            return 0;
        }
        if (otherDevices == 0)
            return 65;
        return (version6Devices == 0) ? 31 : 65;
    }

    public static boolean isDdpVersion6(FunctionInfo info) {
        // The version-6 test that both this limit and PasswordItemList.isPasswordTooLong rely on.
        return info.getDiscoverInfo().getDDPVersion() == 6;
    }

    public static Change_Password_Info createChangePasswordInfo(ItemSetting source,
                                                                String newPassword) {
        // The record is built from the device's discovery info, with the stored username and
        // current password as credentials.
        return ConnectionHelper.createPasswordInfo(
                source.functionInfo.getDiscoverInfo(),
                source.username,
                source.password,
                newPassword);
    }
}
