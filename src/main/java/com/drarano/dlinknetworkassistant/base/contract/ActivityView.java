package com.drarano.dlinknetworkassistant.base.contract;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.drarano.resource.model.ddp.DDpConnInfo;

import java.util.List;

/**
 * Screen operations driven from outside the activity. startRenewCountdown receives the connection
 * list together with the countdown length in seconds.
 */
public interface ActivityView {
    void showSlideOptions(Bundle args);

    Toolbar getToolbar();

    String[] getSortTitles();

    void setSecureWindow(boolean secure);

    void returnToFragment(String fragmentTag);

    void goBack();

    void setToolbarTitle(String title);

    void setDrawerEnabled(boolean enabled);

    void startRenewCountdown(List<DDpConnInfo> connInfos, int seconds);
}
