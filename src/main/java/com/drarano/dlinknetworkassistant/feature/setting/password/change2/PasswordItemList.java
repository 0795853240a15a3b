/*
 * Builds the rows of the change-password list and answers questions about what was typed. The rows
 * are a device header, a blank row, and then the new and confirm password items, which are always
 * the last two rows. Every password getter reads by position from the end, and each call reads the
 * current text, so results reflect the latest edits. buildSubmitBundle sorts every selected device
 * into either a skipped result or a change request.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password.change2;

import android.os.Bundle;

import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;

import com.drarano.ddp.data.Change_Password_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemBuilder;
import com.drarano.dlinknetworkassistant.base.adapter.ItemManager;
import com.drarano.dlinknetworkassistant.feature.setting.password.PasswordSettingUtils;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemEmpty;
import com.drarano.resource.model.setting.ItemPassword;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

class PasswordItemList extends ItemManager {
    private List<ItemSetting> settings;

    PasswordItemList(String header, List<ItemSetting> items) {
        // With a null list no rows are built and settings stays null.
        if (items != null) {
            this.settings = items;

            // Selected devices header
            ItemBuilder.appendType(getItems(), new ItemType(header, ItemBuilder.toDevices(items)));

            // Blank row
            addItem(new ItemEmpty());

            // New password and confirm password
            addItem((ItemBase) new ItemPassword(getItemCount() - 1,
                    R.string.change_password_new, "", true));
            addItem((ItemBase) new ItemPassword(getItemCount() - 1,
                    R.string.change_password_confirm, "", true));
        }
    }

    /**
     * The checks run in order for each device. For example, with a 40-character new password, a
     * verified device already using it gets status 1. A non-version-6 device gets status 11
     * because 40 > 31, and a version-6 device gets a Change_Password_Info.
     */
    Bundle buildSubmitBundle(List<IpResult> results) {
        Bundle args = new Bundle();
        List<Change_Password_Info> infos = new ArrayList<>();
        for (ItemSetting setting : settings) {
            if (PasswordSettingUtils.isPasswordMatch(setting, getNewPassword())) {
                addPasswordResult(results, 1, setting);
            } else if (isPasswordTooLong(setting.functionInfo)) {
                addPasswordResult(results, 11, setting);
            } else {
                infos.add(PasswordSettingUtils.createChangePasswordInfo(setting, getNewPassword()));
            }
        }
        // Type 2 tells ChangePasswordActivity to read SETTING_DATA as a list, even for a single
        // device.
        args.putInt("SETTING_TYPE", 2);
        if (!infos.isEmpty()) {
            args.putParcelableArrayList("SETTING_DATA", new ArrayList<>(infos));
        }
        return args;
    }

    Bundle buildEditArgs(int position) {
        List<FunctionInfo> list = new ArrayList<>();
        // Every selected device's FunctionInfo goes into the edit arguments, so the edit screen
        // can apply getMaxPasswordLength across all of them.
        if (settings != null) {
            for (ItemSetting setting : settings) {
                list.add(setting.functionInfo);
            }
        }
        return PasswordSettingUtils.createChangeArguments(
                (ItemEdit) getItem(position), list);
    }

    boolean hasAnyPassword() {
        // The row at count - 1 is the confirm password and the row at count - 2 is the new
        // password.
        boolean confirmEmpty = getPasswordItem(getItemCount() - 1).name.isEmpty();
        boolean newEmpty = getPasswordItem(getItemCount() - 2).name.isEmpty();
        return !confirmEmpty || !newEmpty;
    }

    boolean passwordsMatch() {
        return getNewPassword().equals(getConfirmPassword());
    }

    private void addPasswordResult(List<IpResult> results, int status, ItemSetting setting) {
        // Each skipped device is turned into a connection so it can be reported alongside real
        // change results.
        results.add(new IpResult(status, ConnectionHelper.toConnection(setting)));
    }

    private ItemPassword getPasswordItem(int pos) {
        return (ItemPassword) getItem(pos);
    }

    private String getNewPassword() {
        return ((ItemEdit) getItem(getItemCount() - 2)).name;
    }

    private String getConfirmPassword() {
        return ((ItemEdit) getItem(getItemCount() - 1)).name;
    }

    private boolean isPasswordTooLong(FunctionInfo info) {
        // This is the same 31-character limit that getMaxPasswordLength returns when no device is
        // version 6, applied here one device at a time.
        return (getNewPassword().length() > 31) && !PasswordSettingUtils.isDdpVersion6(info);
    }
}
