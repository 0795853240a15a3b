/*
 * Reads the SNMP configuration from the devices described by the launch extras and finishes with
 * it. handleExtras starts a SnmpGetTask. When any result came back, onResults finishes with the
 * task's result intent; otherwise it finishes with the empty list alone.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp;

import android.os.Bundle;

import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

import java.util.List;

import app.ddp.command.DdpTask;
import app.ddp.command.SnmpGetTask;
import app.ddp.device.IpResult;

public class SnmpGetConfigActivity extends IpSettingBaseActivity implements DdpTask.ResultCallback<IpResult> {
    private SnmpGetTask presenter;

    @Override
    public void onResults(List<IpResult> removedItems) {
        if (presenter.isAttached()) {
            presenter.cancel();
            if (!removedItems.isEmpty()) {
                putSettingInfoAndFinish(presenter.createResultIntent(), removedItems);
            } else {
                finishWithSettingInfo(removedItems);
            }
        }
    }

    @Override
    public void onCountdown(int seconds) {
    }

    @Override
    public void handleExtras(Bundle extras) {
        presenter = new SnmpGetTask(extras, this);
        presenter.requestSnmpConfig();
    }
}
