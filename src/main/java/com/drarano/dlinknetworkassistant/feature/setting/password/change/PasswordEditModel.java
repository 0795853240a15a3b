/*
 * Holds the editable state for changing one device's password: the first ItemSetting, the password
 * the rows started with, and two ItemPassword rows (new at position 0, confirm at position 1). The
 * fragment asks it whether anything changed, whether the input can be applied and whether both
 * rows agree. The adapter and the fragment use it to build the bundles they hand to the host. The
 * fragment's itemEdit observer writes typed values back into the rows through updateFromEdit.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password.change;

import android.os.Bundle;
import android.text.TextUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.password.PasswordSettingUtils;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemPassword;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class PasswordEditModel {

    private List<ItemPassword> passwordItems = new ArrayList<>();
    private String originalPassword;
    private ItemSetting setting;

    /**
     * Only the first entry of the list is used. A null list leaves setting and originalPassword
     * null and adds no rows.
     */
    PasswordEditModel(List<ItemSetting> itemSettings) {
        if (itemSettings != null) {
            this.setting = itemSettings.get(0);

            // Both rows start with the stored password only when setting.verified is true;
            // otherwise they start empty.
            originalPassword = setting.verified ? setting.password : "";
            passwordItems.add(new ItemPassword(0, R.string.change_password_new, originalPassword, true));
            passwordItems.add(new ItemPassword(1, R.string.change_password_confirm, originalPassword, true));
        }
    }

    public ItemPassword getPassword(int position) {
        return passwordItems.get(position);
    }

    public int getCount() {
        return passwordItems.size();
    }

    public List<ItemPassword> getPasswords() {
        return passwordItems;
    }

    String getIpAddress() {
        return setting == null ? "" : setting.ipAddress;
    }

    String getUsername() {
        return setting == null ? "" : setting.username;
    }

    boolean isPasswordChanged() {
        // Returns false when there is no setting. Example: original "abc" with rows "abc" and
        // "abcd" gives true, because the second row differs.
        return originalPassword != null && (
                !getPassword(0).name.equals(originalPassword) || !getPassword(1).name.equals(originalPassword));
    }

    boolean isInputValid() {
        // Two empty rows never count as valid. Otherwise the input is valid when
        // PasswordSettingUtils.isPasswordMatch returns false for at least one row against the
        // stored setting.
        if (TextUtils.isEmpty(getPassword(0).name) && TextUtils.isEmpty(getPassword(1).name)) {
            return false;
        } else {
            return !PasswordSettingUtils.isPasswordMatch(setting, getPassword(0).name) || !PasswordSettingUtils.isPasswordMatch(setting, getPassword(1).name);
        }
    }

    boolean passwordsMatch() {
        // Two empty rows count as matching here; isInputValid is what rejects that case.
        return getPassword(0).name.equals(getPasswords().get(1).name);
    }

    void updateFromEdit(ItemEdit edit) {
        if (edit != null) {
            for (ItemPassword password : getPasswords()) {
                // Rows are matched by comparing titles with ==. Only the first matching row is
                // updated, and an edit whose title matches no row is ignored.
                if (password.title == edit.title) {
                    // only update the value
                    password.name = edit.name;
                    break;
                }
            }
        }
    }

    Bundle buildPasswordBundle(int position) {
        // The function-info list holds one entry when a setting exists and is empty otherwise.
        List<FunctionInfo> functionInfo = new ArrayList<>();
        if (setting != null) {
            functionInfo.add(setting.functionInfo);
        }

        return PasswordSettingUtils.createChangeArguments(getPassword(position), functionInfo);
    }

    Bundle buildSettingBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("SETTING_TYPE", 1);
        if (setting != null) {
            // Only the new-password row is sent; the confirm row is compared in passwordsMatch
            // before this is built.
            bundle.putParcelable("SETTING_DATA", PasswordSettingUtils.createChangePasswordInfo(setting, passwordItems.get(0).name));
        }
        return bundle;
    }

}
