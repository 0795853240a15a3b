/*
 * Hosts the multi-address search: reads a PingMultiInfo from the SETTING_DATA extra, hands it to
 * PingMultiPresenter and turns the presenter's callbacks into an activity result.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.ping;

import android.content.Intent;
import android.os.Bundle;

import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;
import com.drarano.resource.model.ping.PingMultiInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class PingMultiActivity extends IpSettingBaseActivity
    implements PingMultiPresenter.PingMultiView {
  PingMultiPresenter presenter;

  /**
   * Every error ends the screen as cancelled, with the error's name in SETTING_TYPE.
   */
  @Override
  public void onPingError(PingError error) {
    finishWithResult(RESULT_CANCELED, new Intent().putExtra("SETTING_TYPE", String.valueOf(error)));
  }

  @Override
  public void handleExtras(Bundle extras) {
    presenter = new PingMultiPresenter(this);
    // Missing extras or data cancel the screen without a result intent.
    if (extras != null) {
      PingMultiInfo importData = extras.getParcelable("SETTING_DATA");
      if (importData != null) {
        presenter.start(importData);
        return;
      }
    }
    finishWithResult(RESULT_CANCELED, null);
  }

  @Override
  protected void onDestroy() {
    // Leaving the screen stops the pings still running.
    presenter.detach();
    super.onDestroy();
  }

  @Override
  public boolean isWifiReady() {
    // When not ready, the screen finishes with NO_WIFI before returning false, and the presenter
    // then detaches.
    if (isReady()) return true;
    finishWithResult(RESULT_CANCELED, new Intent().putExtra("SETTING_TYPE", String.valueOf(PingError.NO_WIFI)));
    return false;
  }

  @Override
  public void onPingSuccess(List<ItemSetting> changes, List<ItemSetting> inRanges) {
    // The casts hold because the presenter passes the tracker's own ArrayList instances.
    Intent result = new Intent();
    result.putParcelableArrayListExtra("SETTING_DATA", (ArrayList<ItemSetting>) changes);
    result.putParcelableArrayListExtra("SETTING_INFO", (ArrayList<ItemSetting>) inRanges);
    finishWithResult(RESULT_OK, result);
  }
}
