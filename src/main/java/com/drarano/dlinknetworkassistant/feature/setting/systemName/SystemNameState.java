/*
 * Holds the single device setting being renamed and the name being edited, and tells whether the
 * two differ. With a null settings list both fields stay null, so getIpAddress gives "" and
 * isNameChanged gives false.
 */
package com.drarano.dlinknetworkassistant.feature.setting.systemName;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

public class SystemNameState {

  private ItemSetting setting;
  private String name;

  SystemNameState(List<ItemSetting> settings) {
    if (settings != null) {
      // Only the first setting is used; any later entries are ignored.
      setting = settings.get(0);
      name = setting.name;
    }
  }

  void setName(String name) {
    this.name = name;
  }

  public String getIpAddress() {
    return setting == null ? "" : setting.ipAddress;
  }

  public ItemSetting getSetting() {
    return setting;
  }

  String getName() {
    return name;
  }

  boolean isNameChanged() {
    return setting != null && !setting.name.equals(name);
  }

  public ItemEdit buildEditItem() {
    return new ItemEdit(0, R.string.ip_setting_system_name, getName(), false);
  }
}
