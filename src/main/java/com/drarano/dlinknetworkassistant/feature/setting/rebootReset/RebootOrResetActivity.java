/*
 * Runs a reboot or a factory reset on a set of devices and finishes with the per-device results.
 * createArguments writes the chosen items, the command type and the keep-IP flag under the same
 * keys that handleExtras reads back, so the two methods must change together. handleExtras builds
 * a DeviceCommand and starts the chosen command. The command then reports countdown ticks to
 * onCountdown and final results to onResults, which stops it and returns the results.
 */
package com.drarano.dlinknetworkassistant.feature.setting.rebootReset;

import android.os.Bundle;
import android.os.Parcelable;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

import app.device.connection.ConnectionHelper;
import app.ddp.command.DdpTask;
import app.ddp.command.DeviceCommand;
import app.ddp.device.IpResult;

public class RebootOrResetActivity extends IpSettingBaseActivity implements DdpTask.ResultCallback<IpResult> {
    private DeviceCommand presenter;

    public static Bundle createArguments(List<ItemSetting> items, int type, boolean keepIpConfiguration) {
        Bundle bundle = new Bundle();
        // The items are stored as an array of connection parcelables rather than as the original
        // list, which is why handleExtras reads them back with getParcelableArray.
        bundle.putParcelableArray("SETTING_DATA", ConnectionHelper.toConnections(items));
        bundle.putInt("SETTING_TYPE", type);
        bundle.putBoolean("KEEP_IP_CONFIGURATION", keepIpConfiguration);
        return bundle;
    }

    @Override
    public void onCountdown(int seconds) {
        showCountdownSeconds(seconds);
    }

    @Override
    public void handleExtras(Bundle extras) {
        if (null != extras) {
            Parcelable[] connections = extras.getParcelableArray("SETTING_DATA");
            // A missing type reads as 0, which falls to the default branch and finishes with
            // RESULT_CANCELED.
            int type = extras.getInt("SETTING_TYPE", 0);

            presenter = new DeviceCommand(type, connections, this);
            // With no connection array the presenter is still created, but no command is started.
            if (null != connections) {
                // 5: reboot, 6: reset
                switch (type) {
                    case 5:
                        presenter.reboot();
                        showMessage(getString(R.string.setting_reboot_hint));
                        break;

                    case 6:
                        // The keep-IP flag reads as false when its key is absent.
                        presenter.resetDevices(extras.getBoolean("KEEP_IP_CONFIGURATION"));
                        showMessage(getString(R.string.setting_reset_hint));
                        break;

                    default:
                        finishWithResult(RESULT_CANCELED, null);
                        break;
                }
            }
        }
    }

    @Override
    public void onResults(List<IpResult> removedItems) {
        // Only a command that is still attached can finish the activity, and it is cancelled
        // before its results are returned.
        if (presenter.isAttached()) {
            presenter.cancel();
            finishWithSettingInfo(removedItems);
        }
    }
}
