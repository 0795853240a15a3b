/*
 * Runs a UserVerifyTask for the connection passed in SETTING_INFO and finishes the screen with the
 * results it delivers; a missing connection cancels the screen.
 */
package com.drarano.dlinknetworkassistant.feature.setting.list;

import android.os.Bundle;

import app.ddp.device.IpResult;
import app.ddp.command.DdpTask;
import app.ddp.command.UserVerifyTask;

import com.drarano.ddp.data.Connection_Info;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

import java.util.List;

public class UserVerifyActivity extends IpSettingBaseActivity
    implements DdpTask.ResultCallback<IpResult> {
  private UserVerifyTask verifier;

  @Override
  public void onResults(List<IpResult> results) {
    // Results that arrive after the verifier detaches are dropped. It is cancelled before
    // delivery.
    if (verifier.isAttached()) {
      verifier.cancel();
      finishWithSettingInfo(results);
    }
  }

  @Override
  public void onCountdown(int secondsLeft) {}

  @Override
  public void handleExtras(Bundle extras) {
    // The verifier exists before verification starts, so onResults can check whether it is
    // attached.
    verifier = new UserVerifyTask(this);
    Connection_Info input = extras.getParcelable("SETTING_INFO");
    if (input != null) {
      verifier.startVerification(input);
    } else {
      finishWithResult(RESULT_CANCELED, null);
    }
  }
}
