/*
 * Pings the one address in the SETTING_INFO extra and returns it as OK only if nothing replies; no
 * address or a reply cancels the screen.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.ping;

import android.os.Bundle;

import app.network2.PingTask;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

public class PingSingleActivity extends IpSettingBaseActivity {
  private PingSingleHelper helper;

  @Override
  public void handleExtras(Bundle extras) {
    helper = new PingSingleHelper(extras);
    if (helper.getSettingInfo() != null) {
      PingTask.startPing(
          helper.getSettingInfo(),
          result -> {
            // A reachable address is already taken
            if (result.isReachable()) {
              finishWithResult(RESULT_CANCELED, null);
              return;
            }
            // Silence means the address is free, so it goes back as SETTING_INFO.
            finishWithResult(RESULT_OK, helper.buildResultIntent(result.getAddress()));
          });
      return;
    }
    finishWithResult(RESULT_CANCELED, null);
  }
}
