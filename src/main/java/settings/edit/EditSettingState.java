/*
 * Holds the state of one edit screen: a setting type, the original ItemEdit, a clone that receives
 * the edits, an optional info string and, for type 3, a maximum length. The fragment writes text
 * through setName, then asks hasChanges whether saving is possible and validate whether the text
 * is acceptable. Type 0 text is checked as an IP address, type 2 by the original item's title and
 * type 3 as a password. -1 marks missing arguments or missing data.
 */
package settings.edit;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;

import app.network2.IpUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.password.PasswordSettingUtils;
import com.drarano.resource.model.setting.ItemEdit;

public class EditSettingState {
    interface ErrorReporter {
        void onError(String title, String message);
    }

    /**
     * Stays -1 when there are no arguments and is forced back to -1 when SETTING_DATA is missing,
     * so types 0, 2 and 3 always come with non-null data and editedData.
     */
    private int type = -1;

    private ItemEdit data;

    private ItemEdit editedData;

    private String info;

    /**
     * Zero unless the type is 3.
     */
    private int maxLength = 0;

    EditSettingState(Bundle args) {
        if (args != null) {
            type = args.getInt("SETTING_TYPE", -1);
            ItemEdit settingData = args.getParcelable("SETTING_DATA");
            info = args.getString("SETTING_INFO");
            if (settingData != null) {
                data = settingData;
                // Edits go to the clone, while data keeps the starting value that hasChanges
                // compares against.
                editedData = data.clone();
            } else {
                type = -1;
            }
            if (isType(3)) {
                // For type 3 the SETTING_INFO key holds a list.
                maxLength = PasswordSettingUtils.getMaxPasswordLength(args.getParcelableArrayList("SETTING_INFO"));
            }
        }
    }

    /**
     * Puts no SETTING_INFO, so state built from these arguments has null info.
     */
    public static Bundle createArgs(int type, ItemEdit data) {
        Bundle args = new Bundle();
        args.putParcelable("SETTING_DATA", data);
        args.putInt("SETTING_TYPE", type);
        return args;
    }

    public ItemEdit getEditedData() {
        return editedData;
    }

    ItemEdit getOriginalData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    int getMaxLength() {
        return maxLength;
    }

    /**
     * Returns false if either name is null. For type 3 an empty edited name never counts as a
     * change, and other types compare the names directly. Example: original "abc" and edited ""
     * gives false for type 3 and true for type 0.
     */
    boolean hasChanges() {
        boolean changed = false;

        if (editedData != null && data != null &&
                editedData.name != null && data.name != null) {
            if ((isType(3) &&
                    !editedData.name.isEmpty()) || !isType(3)) {
                changed = !data.name.equals(editedData.name);
            }
        }
        return changed;
    }

    boolean isDomainName() {
        return getType() == 2
                && getOriginalData().title == R.string.time_setting_server_domain_name;
    }

    void setName(String text) {
        if (editedData != null) {
            editedData.name = text;
        }
    }

    boolean isType(int type) {
        return this.type == type;
    }

    /**
     * True when IpUtils judges current to be no longer than maxLength.
     */
    boolean isValidText(String current) {
        return IpUtils.isLengthAtMost(current, maxLength);
    }

    int getType() {
        return type;
    }

    /**
     * Returns true when a check failed and the reporter was called, and false when the text passes
     * or the type has no checks; at most one error is reported per call.
     */
    boolean validate(Context context, ErrorReporter reporter) {
        String message;
        String title;

        switch (getType()) {
            case 0:
                // Item id 3 must also be a usable address, on top of the format check that every
                // type 0 item gets.
                if (editedData.id == 3) {
                    if (!IpUtils.isUsableIp(getEditedData().name)) {
                        title = context.getString(R.string.format_alert_modify_failed_title, context.getString(R.string.ip_setting_ip_address));
                        message = context.getString(R.string.alert_modify_ip_failed);
                        reporter.onError(title, message);
                        return true;
                    }
                }
                if (!IpUtils.isIpFormat(getEditedData().name)) {
                    title = context.getString(R.string.format_alert_modify_failed_title, context.getString(R.string.ip_setting_ip_address));
                    message = context.getString(R.string.alert_modify_ip_failed);
                    reporter.onError(title, message);
                    return true;
                }
                break;
            case 2:
                // Type 2 checks depend on the original item's title; any other title passes.
                switch (getOriginalData().title) {
                    case R.string.time_setting_server_domain_name: {
                        if (!Patterns.DOMAIN_NAME.matcher(getEditedData().name).matches()) {
                            // invalid domain name
                            title = context.getString(R.string.format_alert_modify_failed_title, context.getString(R.string.time_setting_server_domain_name));
                            message = context.getString(R.string.alert_modify_domain_fail);
                            reporter.onError(title, message);
                            return true;
                        }
                        break;
                    }
                    case R.string.time_setting_server_ipv4_title: {
                        // An IPv4 server address must pass both usability checks.
                        if (!IpUtils.isUsableIp(getEditedData().name)
                                || !IpUtils.isUsableNonReservedIp(getEditedData().name)) {
                            // invalid IP
                            title = context.getString(R.string.format_alert_modify_failed_title, context.getString(R.string.time_setting_server_ipv4_title));
                            message = context.getString(R.string.alert_modify_ip_failed);
                            reporter.onError(title, message);
                            return true;
                        }
                        break;
                    }

                    case R.string.time_setting_server_ipv6_title: {
                        if (!IpUtils.isValidUrl(getEditedData().name)) {
                            // invalid IP
                            title = context.getString(R.string.format_alert_modify_failed_title, context.getString(R.string.time_setting_server_ipv6_title));
                            message = context.getString(R.string.alert_modify_ip_failed);
                            reporter.onError(title, message);
                            return true;
                        }
                        break;
                    }

                }
                break;
            case 3: {
                // A password must fit the length limit and pass isDecimal; both failures share one
                // message.
                if (!isValidText(getEditedData().name)) {
                    title = context.getString(R.string.format_alert_modify_failed_title, context.getString(R.string.change_password_title));
                    message = context.getString(R.string.alert_not_valid_password);
                    reporter.onError(title, message);
                    return true;
                }
                if (!IpUtils.isDecimal(getEditedData().name)) {
                    title = context.getString(R.string.format_alert_modify_failed_title, context.getString(R.string.change_password_title));
                    message = context.getString(R.string.alert_not_valid_password);
                    reporter.onError(title, message);
                    return true;
                }
                break;
            }
        }

        return false;
    }
}
