/*
 * Writes date and time settings to devices and closes with the results, showing a seconds
 * countdown while it waits. handleExtras hands the extras to a SetDateTimeTask. It starts the task
 * only when extras exist and the task has connection info, and otherwise closes as cancelled.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting;

import android.os.Bundle;

import app.ddp.device.IpResult;
import app.ddp.command.DdpTask;
import app.ddp.command.SetDateTimeTask;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

import java.util.List;

public class DateTimeSetActivity extends IpSettingBaseActivity implements DdpTask.ResultCallback<IpResult> {

  private SetDateTimeTask task;

  @Override
  public void onResults(List<IpResult> results) {
    if (task.isAttached()) {
      task.cancel();
      finishWithSettingInfo(results);
    }
  }

  @Override
  public void onCountdown(int secondsLeft) {
    // Example: 5 seconds left is passed as "5" into R.string.format_seconds.
    setCountDownText(getString(R.string.format_seconds, String.valueOf(secondsLeft)));
  }

  @Override
  public void handleExtras(Bundle extras) {
    task = new SetDateTimeTask(extras, this);
    showMessage(getString(R.string.setting_time_hint));
    if (extras != null && task.getConnInfo() != null) {
      task.startSetDateTime();
    } else {
      finishWithResult(RESULT_CANCELED, null);
    }
  }
}
