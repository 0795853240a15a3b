/*
 * List adapter for device settings that draws fail rows and expandable setting rows. Taps on a
 * row's select control become checked state in SettingListData. The device's busy and managed
 * flags, its error code and the setting type decide whether a tap selects, is ignored, adds a
 * connection or reports a limit. The outcome reaches the screen through ConnectionListView.
 */
package com.drarano.dlinknetworkassistant.feature.setting.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device.connection.ConnectionHelper;

import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.dlinknetworkassistant.base.holder.setting.FailHolder;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.resource.model.setting.ItemFail;
import com.drarano.resource.model.setting.ItemSetting;

public class ConnectionListAdapter extends ItemAdapter implements BaseHolder.ItemListener {
  private ConnectionListView listener;
  private SettingListData dataStore;

  /**
   * The fields are downcasts of the superclass's manager and provider, so they hold the
   * SettingListData built here and the view passed in.
   */
  ConnectionListAdapter(Bundle savedInstance, ConnectionListView provider) {
    super(new SettingListData(savedInstance), provider);
    listener = (ConnectionListView) this.provider;
    dataStore = (SettingListData) manager;
  }

  void updateData(Bundle data) {
    // Credentials are ignored once the adapter is released.
    if (dataStore.isReady()) {
      dataStore.setCredentials(data);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // View type 11 is a fail row and 7 an expandable setting row; any other type is left to
    // ItemAdapter.
    switch (viewType) {
      case 11:
        return new FailHolder(inflateLayout(R.layout.item_fail, parent));
      case 7:
        return new SettingViewHolder(inflateLayout(R.layout.item_expand_setting, parent), this);
      default:
        return super.onCreateViewHolder(parent, viewType);
    }
  }

  public SettingListData getDataStore() {
    return dataStore;
  }

  int getMode() {
    return dataStore.getSettingType();
  }

  @Override
  public void onItemClick(View view, int position) {
    if (hasProvider()) {
      if (view.getId() == R.id.setting_select) {
        if (isEditing()) return;
        // The view flips before the checks below, which only decide whether the stored checked
        // state changes.
        view.setSelected(!view.isSelected());
        ItemSetting setting = (ItemSetting) dataStore.getItem(position);
        // Busy devices and, outside modes 0/5/6, managed or supported devices cannot be selected
        if (setting.info.isRebooting
            || setting.info.isReseting
            || (dataStore.getSettingType() != 0
                && dataStore.getSettingType() != 5
                && dataStore.getSettingType() != 6)
                && (setting.info.isManaged() || setting.info.isSuccess(7))) {
          return;
        }
        // When the device has an error, its error code decides the outcome and no checked
        // state changes.
        if (dataStore.isDeviceError(position)) {
          handleSettingToggle(position, setting);
          return;
        }
        // Mode 4 allows one selection at a time; every other mode toggles the tapped row.
        if (dataStore.getSettingType() != 4) {
          dataStore.toggleChecked(position);
        } else {
          dataStore.selectSingle(position);
        }
        // The screen only learns whether anything is checked, not which rows.
        listener.onSelectionChanged(dataStore.hasChecked());
        return;
      }
      // Taps on any other view fall through to ItemAdapter.
      super.onItemClick(view, position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case 11:
        ((FailHolder) holder).bindFail((ItemFail) dataStore.getItem(position));
        return;
      case 7:
        ((SettingViewHolder) holder)
            .bindItem((ItemSetting) dataStore.getItem(position), dataStore.getSettingType());
        return;
      default:
        super.onBindViewHolder(holder, position);
    }
  }

  private void handleSettingToggle(int position, ItemSetting setting) {
    // Error 3 turns the setting into a connection, and errors 4, 8 and 9 report the limit. Any
    // other error does nothing.
    switch (dataStore.getDeviceError(position)) {
      case 3:
        // The connection is stored first, so the listener receives the instance the data store now
        // holds.
        dataStore.setPendingConnection(ConnectionHelper.toConnection(setting));
        listener.onConnectionAdded(dataStore.getPendingConnection());
        break;
      case 4:
      case 8:
      case 9:
        listener.onLimitReached();
        break;
    }
  }

  interface ConnectionListView extends ItemTextProvider {
    void onConnectionAdded(UniConnection_Info connection);

    void onSelectionChanged(boolean hasSelected);

    void onLimitReached();
  }
}
