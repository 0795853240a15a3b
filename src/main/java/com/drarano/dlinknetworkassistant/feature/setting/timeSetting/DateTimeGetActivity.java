/*
 * Reads the date and time from a device and closes with the results. handleExtras passes the
 * extras to a GetDateTimeTask and starts it, or closes as cancelled when there are none. onResults
 * stops the task before finishing, and only while the task is attached.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting;

import android.os.Bundle;

import app.ddp.device.IpResult;
import app.ddp.command.DdpTask;
import app.ddp.command.GetDateTimeTask;

import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

import java.util.List;

public class DateTimeGetActivity extends IpSettingBaseActivity implements DdpTask.ResultCallback<IpResult> {

  private GetDateTimeTask task;

  @Override
  public void onResults(List<IpResult> results) {
    if (task.isAttached()) {
      task.cancel();
      finishWithSettingInfo(results);
    }
  }

  @Override
  public void handleExtras(Bundle extras) {
    task = new GetDateTimeTask(extras, this);
    if (extras != null) {
      task.startGetDateTime();
    } else {
      finishWithResult(RESULT_CANCELED, null);
    }
  }

  @Override
  public void onCountdown(int secondsLeft) {

  }
}
