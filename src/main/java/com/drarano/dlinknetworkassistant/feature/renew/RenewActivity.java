/*
 * Starts device discovery when the activity's extras arrive and finishes with the discovered
 * function infos. Only the first result set that arrives while the task is attached is used, and
 * countdown ticks are ignored. The SETTING_INFO flag chooses the discovery mode.
 */
package com.drarano.dlinknetworkassistant.feature.renew;

import android.os.Bundle;

import app.ddp.command.DdpTask;
import app.ddp.command.DiscoveryTask;

import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.List;

public class RenewActivity extends IpSettingBaseActivity implements DdpTask.ResultCallback<FunctionInfo> {

    private DiscoveryTask discoveryTask;

    @Override
    public void onResults(List<FunctionInfo> results) {
        // The attached check lets only one result set finish the activity, and cancelling first
        // stops the task from reporting again.
        if (discoveryTask.isAttached()) {
            discoveryTask.cancel();
            finishWithSettingInfo(results);
        }
    }

    @Override
    public void handleExtras(Bundle extras) {
        // With no extras, discovery runs as if SETTING_INFO were true.
        boolean settingInfo = true;
        if (extras != null) {
            settingInfo = extras.getBoolean("SETTING_INFO");
        }
        discoveryTask = new DiscoveryTask(this);
        discoveryTask.startDiscovery(settingInfo, DdpTask.buildDiscoverInfo(this));
    }

    @Override
    public void onCountdown(int secondsLeft) {
    }

}
