/*
 * Reads the address to test from the SETTING_INFO extra and wraps the chosen address into a result
 * intent under the same key.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.ping;

import android.content.Intent;
import android.os.Bundle;

import app.device.connection.api.ItemBinderContract;

public class PingSingleHelper implements ItemBinderContract {
  private String settingInfo;

  PingSingleHelper(Bundle extras) {
    // Null extras leave the address null, which makes the screen cancel.
    if (extras != null) {
      settingInfo = extras.getString("SETTING_INFO");
    }
  }

  public String getSettingInfo() {
    return settingInfo;
  }

  Intent buildResultIntent(String ipAddress) {
    Intent result = new Intent();
    result.putExtra("SETTING_INFO", ipAddress);
    return result;
  }
}
