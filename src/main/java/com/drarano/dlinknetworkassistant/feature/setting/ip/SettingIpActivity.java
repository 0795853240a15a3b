/*
 * Applies IPv4 settings to devices through an Ipv4Task. handleExtras creates the task, shows a
 * loading message, and then either queues one device or restores several, depending on
 * SETTING_TYPE. The task reports back through onCountdown and onResults, and the first result set
 * that arrives while attached cancels the task and finishes the activity. The task asks hasNetwork
 * and getRenewInfos for readiness and the L3 infos.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import app.util.Logger;
import app.ddp.command.DdpTask;
import app.ddp.command.Ipv4Task;
import app.ddp.device.IpResult;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.L3_Info;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

import java.util.List;

public class SettingIpActivity extends IpSettingBaseActivity implements Ipv4Task.Ipv4Callback {

    private Ipv4Task presenter;

    @Override
    public void onResults(final List<IpResult> results) {
        // Once the task is cancelled it is no longer attached, so later results are ignored.
        if (presenter.isAttached()) {
            presenter.cancel();
            Logger.logError(String.format("on finish %s", results.size()));
            finishWithSettingInfo(results);
        }
    }

    @Override
    public void onCountdown(int secondsLeft) {
        // The seconds left go to the countdown display while attached.
        if (presenter.isAttached()) {
            // Ticks that arrive after the task is detached are dropped.
            showCountdownSeconds(secondsLeft);
        }
    }

    @Override
    public void handleExtras(Bundle extras) {
        presenter = new Ipv4Task(this);
        showMessage(getString(R.string.ip_setting_loading));
        if (getIntent() != null) {
            Intent intent = getIntent();
            // The default of 0 matches no case, so no device is queued.
            int settingType = extras.getInt("SETTING_TYPE", 0);
            switch (settingType) {
                case 1:
                    // Type 1 reads the setting from extras and the discovery info from the
                    // launching intent. The device is added only when both are present.
                    Set_IPv4_Info setting = extras.getParcelable("SETTING_INFO");
                    Discover_Info discoveryInfo = intent.getParcelableExtra("SETTING_DATA");
                    if (setting != null && discoveryInfo != null) {
                        presenter.addDevice(setting, discoveryInfo);
                    }
                    break;
                case 2:
                    // Type 2 passes the setting and discovery arrays together, and only when both
                    // exist.
                    Parcelable[] settings = extras.getParcelableArray("SETTING_INFO");
                    Parcelable[] discovers = extras.getParcelableArray("SETTING_DATA");
                    if (settings != null && discovers != null) {
                        presenter.restoreDevices(settings, discovers);
                    }
                    break;
            }
        } else {
            onResults(null);
        }
    }

    @Override
    public boolean hasNetwork() {
        // Reports the network as available exactly when isReady is true.
        return isReady();
    }

    @Override
    public L3_Info[] getRenewInfos() {
        return DdpTask.getL3Infos(this);
    }

}
