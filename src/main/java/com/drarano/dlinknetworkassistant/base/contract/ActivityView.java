package com.drarano.dlinknetworkassistant.base.contract;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.drarano.resource.model.ddp.DDpConnInfo;

import java.util.List;

/**
 * Screen operations driven from outside the activity. showDevices receives the connection list
 * together with the group category it belongs to.
 */
public interface ActivityView {
    void restoreState(Bundle savedInstanceState);

    Toolbar getToolbar();

    String[] getModes();

    void setVisibleState(boolean visible);

    void showMessage(String exception);

    void showLoading();

    void setTitle2(String groupName);

    void setEnabledState(boolean enabled);

    void showDevices(List<DDpConnInfo> ipList, int groupCategory);
}
