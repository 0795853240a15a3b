package com.drarano.dlinknetworkassistant.feature.api.download;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.network.CwmApi;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.resource.model.api.AgRequest;
import com.drarano.resource.model.api.AgResponse;
import com.drarano.resource.model.api.CwmSiteInfo;
import com.drarano.resource.model.base.MessageResult;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Downloads a profile for one network from the passed host. Raw bytes are published on
 * downloadedData and failures on message.
 */
public class CwmDownLoadViewModel extends BaseViewModel {

    private String host;
    private String token;
    private CwmSiteInfo.CwmSiteNetwork network;

    public MutableLiveData<byte[]> downloadedData = new MutableLiveData<>();

    /**
     * Returns without posting anything when the host or token is empty, or when no network was
     * passed. The screen then stays open with no result.
     */
    public void download() {
        if (host.isEmpty() || token.isEmpty()) return;
        if (network == null) return;

        AgRequest request = new AgRequest(network.get_id(), network.getAgentUUID());


        CwmApi.fetchAgProfile(host, token, request, new SingleObserver<AgResponse>() {

            @Override
            public void onError(Throwable e) {
                // No strings can be built without a resource provider, so the failure is dropped
                // silently.
                if (hasResourceProvider()) {
                    loading.postValue(false);
                    MessageResult mr = new MessageResult(3);
                    mr.setTitle(resourceProvider.getTitle(R.string.alert_provision_profile_download_failed_title));
                    mr.setMessage(resourceProvider.getTitle(R.string.alert_network_unreachable_content));
                    mr.setOk(resourceProvider.getTitle(R.string.alert_ok));
                    message.postValue(mr);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Kept with the view model's disposables so the request can be disposed along with
                // it.
                addDisposable(d);
            }

            // Receives the downloaded profile response
            @Override
            public void onSuccess(AgResponse response) {
                byte data[];
                if (response.getSuccess()) {
                    // The response holds a boxed List<Byte>, which is copied into a primitive
                    // array one element at a time. A 3-element list yields byte[3]. An empty list
                    // yields an empty array, and that is still published.
                    List<Byte> list = response.getData().getData();
                    data= new byte[list.size()];
                    for(int i=0;i<list.size();i++)
                    {
                        data[i]=list.get(i);
                    }
                    // Published without a resource provider check, unlike both failure paths.
                    downloadedData.setValue(data);
                } else if (hasResourceProvider()) {

                    MessageResult mr = new MessageResult(3);
                    mr.setTitle(resourceProvider.getTitle(R.string.alert_provision_profile_download_failed_title));
                    mr.setMessage("~");
                    mr.setOk(resourceProvider.getTitle(R.string.alert_ok));
                    message.postValue(mr);
                }
            }
        });
    }


    public void readArguments(Bundle extras) {
        if (extras != null) {
            // Missing keys default to empty strings, which download() treats as nothing to do. The
            // network has no default and may be null.
            host = extras.getString("CWM_BASE_URL", "");
            token = extras.getString("SETTING_DATA", "");
            network = extras.getParcelable("SETTING_INFO");

        }
    }
}
