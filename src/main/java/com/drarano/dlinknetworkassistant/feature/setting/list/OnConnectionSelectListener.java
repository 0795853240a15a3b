package com.drarano.dlinknetworkassistant.feature.setting.list;

import com.drarano.ddp.data.UniConnection_Info;

/**
 * Notified when a connection of the given type is picked.
 */
public interface OnConnectionSelectListener {
  void onItemSelected(int type, UniConnection_Info info);
}
