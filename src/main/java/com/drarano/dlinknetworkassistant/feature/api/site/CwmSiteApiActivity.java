/*
 * Runs the site lookup screen, which asks its view model for the site list as soon as extras
 * arrive and then finishes with the outcome. Two observers turn view model output into an ending:
 * siteData ends through showSites, and message ends with a popup. handleExtras must wire both
 * observers, then read arguments, then fetch. onDestroy detaches the view model's resource
 * provider and passes both LiveData fields to WindowUtils.resetLiveData.
 */
package com.drarano.dlinknetworkassistant.feature.api.site;

import android.os.Bundle;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.resource.model.api.CwmSiteInfo;

import java.util.List;

public class CwmSiteApiActivity extends IpSettingBaseActivity implements ItemTextProvider {
    CwmSiteViewModel viewModel;

    /**
     * An empty site list finishes with RESULT_OK and no data. Any non-empty list goes back
     * through finishWithSettingInfo.
     */
    void showSites(List<CwmSiteInfo.CwmSiteData> sites) {
        if (sites.isEmpty()) {
            finishWithResult(RESULT_OK, null);
        } else {
            finishWithSettingInfo(sites);
        }
    }

    @Override
    public void handleExtras(Bundle extras) {
        viewModel = getViewModel(this, CwmSiteViewModel.class);
        viewModel.siteData.observe(this, this::showSites);
        viewModel.message.observe(this, this::finishWithPopup);
        // Arguments are read before fetchSites because fetchSites makes no request while the
        // profile is still null.
        viewModel.readArguments(extras);
        viewModel.fetchSites();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view model's callbacks check hasResourceProvider, so once this runs, a late network
        // reply no longer posts anything.
        viewModel.clearResourceProvider();
        WindowUtils.resetLiveData(viewModel.siteData, this);
        WindowUtils.resetLiveData(viewModel.message, this);
    }
}
