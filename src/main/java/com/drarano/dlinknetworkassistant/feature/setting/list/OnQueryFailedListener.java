/*
 * Single-method callback; TimeSettingItems calls it with the failed result's code and connection
 * info.
 */
package com.drarano.dlinknetworkassistant.feature.setting.list;

import com.drarano.ddp.data.UniConnection_Info;

/**
 * Notified with the result code and the connection when a device query fails.
 */
public interface OnQueryFailedListener {
  void onQueryFailed(int code, UniConnection_Info connection);
}
