/*
 * Applies SNMP settings to devices in groups, showing a seconds countdown or a percentage while it
 * runs. handleExtras passes the launch data list to SnmpSetTask.startGroups. Each onResults call
 * starts the next group while hasMore is true, and after the last group it returns the results.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp;

import android.content.Intent;
import android.os.Bundle;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ddp.command.SnmpSetTask;
import app.ddp.device.IpResult;

public class SnmpSetConfigActivity extends IpSettingBaseActivity implements SnmpSetTask.ProgressCallback {
    SnmpSetTask presenter;

    @Override
    public void onResults(List<IpResult> removedItems) {
        if (presenter.isAttached()) {
            if (presenter.hasMore()) {
                presenter.start();
            } else {
                presenter.cancel();
                Intent resultIntent = new Intent();
                // The retry flag is returned under "SETTING_TYPE", which SnmpMultiEditFragment
                // reads as a boolean meaning some devices failed.
                resultIntent.putExtra("SETTING_TYPE", presenter.isRetrying());
                putSettingInfoAndFinish(resultIntent, removedItems);
            }
        }
    }

    @Override
    public void onCountdown(int seconds) {
        setCountDownText(getString(R.string.format_seconds, String.valueOf(seconds)));
    }

    @Override
    public void onProgress(int progress) {
        setCountDownText(progress + "%");
    }

    @Override
    public void handleExtras(Bundle extras) {
        presenter = new SnmpSetTask(this);
        showMessage(getString(R.string.setting_snmp_hint));

        // Without extras the hint is still shown, but no group is started.
        if (null != extras) {
            ArrayList data = extras.getParcelableArrayList("SETTING_DATA");
            presenter.startGroups(data);
        }
    }
}
