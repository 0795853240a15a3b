/*
 * Sends a new name to one device and closes with the device's results. The launching screen packs
 * the target connection and the name with createArguments. handleExtras reads them back under the
 * same "SETTING_DATA" key and starts a SetDeviceNameTask, created with this activity as its
 * ResultCallback.
 */
package com.drarano.dlinknetworkassistant.feature.setting.systemName;

import android.os.Bundle;

import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;
import app.ddp.command.DdpTask;
import app.ddp.command.SetDeviceNameTask;

import com.drarano.ddp.data.Set_Device_Name_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

public class ChangeSystemNameActivity extends IpSettingBaseActivity implements DdpTask.ResultCallback<IpResult> {

  private SetDeviceNameTask task;

  public static Bundle createArguments(ItemSetting setting, String name) {
    UniConnection_Info conv = ConnectionHelper.toConnection(setting);
    Set_Device_Name_Info info = new Set_Device_Name_Info(conv, name);
    Bundle bundle = new Bundle();
    bundle.putParcelable("SETTING_DATA", info);
    return bundle;
  }

  @Override
  public void handleExtras(Bundle extras) {
    // The task is created before the extras check, so the field is set in both branches.
    task = new SetDeviceNameTask(this);
    showMessage(getString(R.string.setting_system_name_hint));
    if (extras != null) {
      Set_Device_Name_Info info = extras.getParcelable("SETTING_DATA");
      task.startSetDeviceName(info);
    } else {
      // Without extras nothing is sent and the screen closes as cancelled.
      finishWithResult(RESULT_CANCELED, null);
    }
  }

  @Override
  public void onResults(List<IpResult> results) {
    // Results count only while the task is still attached; the task is cancelled after the results
    // are handed on.
    if (task.isAttached()) {
      finishWithSettingInfo(results);
      task.cancel();
    }
  }

  /**
   * No countdown is shown while renaming.
   */
  @Override
  public void onCountdown(int secondsLeft) {

  }
}
