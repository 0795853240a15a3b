/*
 * Runs a password change for one or more devices and finishes with the per-device results.
 * handleExtras creates a ChangePasswordTask with this activity as its callback, shows a hint, and
 * then reads SETTING_TYPE. Type 1 expects a single Change_Password_Info under SETTING_DATA, and
 * type 2 expects a list under the same key. The task then reports through onCountdown and
 * onResults, and onResults cancels the task before finishing.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password;

import android.os.Bundle;

import app.ddp.command.ChangePasswordTask;
import app.ddp.command.DdpTask;
import app.ddp.device.IpResult;

import com.drarano.ddp.data.Change_Password_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

import java.util.List;

public class ChangePasswordActivity extends IpSettingBaseActivity
        implements DdpTask.ResultCallback<IpResult> {
    private ChangePasswordTask presenter;

    @Override
    public void onResults(List<IpResult> results) {
        // Results that arrive after the task has detached are ignored, so the activity finishes at
        // most once per attached task.
        if (presenter.isAttached()) {
            presenter.cancel();
            finishWithSettingInfo(results);
        }
    }

    @Override
    public void onCountdown(int secondsLeft) {
        showCountdownSeconds(secondsLeft);
    }

    @Override
    public void handleExtras(Bundle args) {
        presenter = new ChangePasswordTask(this);
        if (args != null) {
            int settingType = args.getInt("SETTING_TYPE", 0);
            showMessage(getString(R.string.setting_password_hint));
            // A null bundle or any other type, including the default 0, starts no task, though a
            // non-null bundle still shows the hint.
            switch (settingType) {
                case 1:
                    Change_Password_Info info = args.getParcelable("SETTING_DATA");
                    if (info != null) {
                        presenter.startChangePassword(new Change_Password_Info[]{info});
                    } else {
                        finishWithResult(RESULT_CANCELED, null);
                    }
                    break;

                case 2:
                    List<Change_Password_Info> list = args.getParcelableArrayList("SETTING_DATA");
                    if (list != null) {
                        // The list is copied into an array because startChangePassword takes an
                        // array for both the single and the multi-device case.
                        Change_Password_Info[] array = new Change_Password_Info[list.size()];
                        list.toArray(array);
                        presenter.startChangePassword(array);
                    } else {
                        // PasswordItemList leaves SETTING_DATA out when every device was skipped,
                        // so that case also lands here and the activity closes as canceled.
                        finishWithResult(RESULT_CANCELED, null);
                    }
                    break;

            }
        }
    }
}
