/*
 * Runs a SetAgProfileTask that pushes one provisioning profile to a set of devices.
 * createArguments packs the profile as a Set_AG_Profile_Info under SETTING_DATA and each device
 * setting as a UniConnection_Info under SETTING_INFO. handleExtras unpacks both and starts the
 * task. Progress messages become the countdown text, and the task's results close the activity
 * through finishWithSettingInfo.
 */
package com.drarano.dlinknetworkassistant.feature.setting.push;

import android.os.Bundle;
import android.os.Parcelable;

import app.device.connection.ConnectionHelper;
import app.ddp.command.SetAgProfileTask;
import app.ddp.device.IpResult;

import com.drarano.ddp.data.Set_AG_Profile_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;
import com.drarano.resource.model.cwm.ApProfile;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

public class PushProfileActivity extends IpSettingBaseActivity implements SetAgProfileTask.ProgressListener {

    private SetAgProfileTask presenter;

    public static Bundle createArguments(ApProfile profile, List<ItemSetting> settings) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SETTING_DATA",
                new Set_AG_Profile_Info(profile.getUuid(), profile.getUrl(), (char) profile.getInterval()));
        // With a null or empty settings list, SETTING_INFO is left out, and handleExtras then
        // never starts the task.
        if (settings != null && !settings.isEmpty()) {
            UniConnection_Info[] connections = new UniConnection_Info[settings.size()];
            for (ItemSetting setting : settings) {
                connections[settings.indexOf(setting)] = ConnectionHelper.toConnection(setting);
            }
            bundle.putParcelableArray("SETTING_INFO", connections);
        }
        return bundle;
    }

    @Override
    public void onProgress(String message) {
        setCountDownText(message);
    }

    @Override
    public void handleExtras(Bundle extras) {
        // The task is created even without extras, so onResults can always query it.
        presenter = new SetAgProfileTask(this);

        if (extras != null) {
            Set_AG_Profile_Info profile = extras.getParcelable("SETTING_DATA");
            Parcelable[] connections = extras.getParcelableArray("SETTING_INFO");
            // The push starts only when both the profile and the connection array are present.
            if (profile != null && connections != null) {
                presenter.startSetAgProfile(connections, profile);
            }
        }
    }

    @Override
    public void onResults(List<IpResult> results) {
        // Results are acted on only while the task is still attached: it is cancelled first, and
        // the results are then returned through finishWithSettingInfo.
        if (presenter.isAttached()) {
            presenter.cancel();
            finishWithSettingInfo(results);
        }
    }

    @Override
    public void onCountdown(int secondsLeft) {
        // do nothing
    }
}
