/*
 * Fetches the site list for a profile passed in through a Bundle, and reports either the list
 * through siteData or a failure message through the inherited message field. readArguments must
 * run before fetchSites, because fetchSites only makes a request when a profile is set. Every path
 * that posts a value first checks that a resource provider is attached. The subscription is handed
 * to the base class through addDisposable.
 */
package com.drarano.dlinknetworkassistant.feature.api.site;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.network.CwmApi;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.resource.model.api.CwmSiteInfo;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.CwmProfile;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CwmSiteViewModel extends BaseViewModel {
    private CwmProfile profile;
    private String token;

    public MutableLiveData<List<CwmSiteInfo.CwmSiteData>> siteData = new MutableLiveData<>();

    private void showNetworkError() {
        // The failure popup's title and message both come from string resources through the
        // resource provider.
        MessageResult error = new MessageResult(5);
        error.setTitle(resourceProvider.getTitle(R.string.failed_title));
        error.setMessage(resourceProvider.getTitle(R.string.alert_network_unreachable_content));
        this.message.postValue(error);
    }

    public void fetchSites() {
        // Without a provider nothing is posted, not even the network error, so the screen waits
        // for a value that never comes.
        if (!hasResourceProvider()) {
            return;
        }

        // A provider that is not ready gets the network error at once, with no request made.
        if (!resourceProvider.isReady()) {
            showNetworkError();
        } else if (profile != null) {
            CwmApi.fetchSiteInfo(profile.getHost(), token, new SingleObserver<CwmSiteInfo>() {
                @Override
                public void onError(Throwable e) {
                    // The provider is checked again here because it can be cleared while the
                    // request is running, as the activity does in onDestroy.
                    if (hasResourceProvider()) {
                        showNetworkError();
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onSuccess(CwmSiteInfo cwmSiteInfo) {
                    if (hasResourceProvider()) {
                        loading.setValue(false);
                        // The response's data list goes straight to siteData. An empty list makes
                        // the observing activity finish with RESULT_OK and no data.
                        siteData.setValue(cwmSiteInfo.getData());
                    }
                }
            });
        }
    }

    public void readArguments(Bundle args) {
        if (args != null) {
            profile = args.getParcelable("CWM_PROFILE");
            // A missing token becomes an empty string. A null bundle leaves profile and token
            // as they were.
            token = args.getString("CWM_BASE_URL", "");
        }
    }
}
