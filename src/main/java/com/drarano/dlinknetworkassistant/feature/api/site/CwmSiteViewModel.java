package com.drarano.dlinknetworkassistant.feature.api.site;

import android.os.Bundle;

import androidx.lifecycle.p;

import app.network.CwmApi;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.resource.model.api.CwmSiteInfo;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.CwmProfile;

import d.b.v;
import d.b.y.b_2;

import java.util.List;

public class CwmSiteViewModel extends BaseViewModel {
    private CwmProfile profile;
    private String baseUrl;

    public p<List<CwmSiteInfo.CwmSiteData>> siteData = new p<>();

    private void showNetworkError() {
        MessageResult message = new MessageResult(5);
        message.setTitle(resourceProvider.getString(R.string.failed_title));
        message.setMessage(resourceProvider.getString(R.string.alert_network_unreachable_content));
        this.message.a(message);
    }

    /**
     * Does nothing without a resource provider. When offline it posts the network error at once.
     * With no profile it neither sends a request nor posts anything.
     */
    public void fetchSites() {
        if (!hasResourceProvider()) {
            return;
        }

        if (!resourceProvider.isNetworkConnected()) {
            showNetworkError();
        } else if (profile != null) {
            CwmApi.fetchSiteInfo(profile.getHost(), baseUrl, new v<CwmSiteInfo>() {
                @Override
                public void onError(Throwable e) {
                    // The provider may be cleared before the response arrives, so both callbacks
                    // check it again before reading strings or posting.
                    if (hasResourceProvider()) {
                        showNetworkError();
                    }
                }

                @Override
                public void onSubscribe(b_2 disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void a(CwmSiteInfo cwmSiteInfo) {
                    if (hasResourceProvider()) {
                        loading.b(false);
                        siteData.b(cwmSiteInfo.getData());
                    }
                }
            });
        }
    }

    public void readArguments(Bundle args) {
        if (args != null) {
            profile = args.getParcelable("CWM_PROFILE");
            // A missing base URL becomes an empty string. A null bundle leaves profile and baseUrl
            // as they were.
            baseUrl = args.getString("CWM_BASE_URL", "");
        }
    }
}
