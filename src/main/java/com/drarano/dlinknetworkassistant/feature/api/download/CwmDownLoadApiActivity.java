/*
 * Runs a profile download as a headless screen: handleExtras connects the view model's two
 * LiveData fields to this activity, hands it the extras and starts the download. Downloaded bytes
 * go back to the caller as a RESULT_OK extra, and a failure message goes to finishWithPopup
 * instead.
 */
package com.drarano.dlinknetworkassistant.feature.api.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;

public class CwmDownLoadApiActivity extends IpSettingBaseActivity {

    CwmDownLoadViewModel viewModel;

    @Override
    public void handleExtras(Bundle extras) {
        viewModel = getViewModel(this, CwmDownLoadViewModel.class);
        viewModel.downloadedData.observe(this, apiResult -> {
            returnResult(apiResult);
        });
        viewModel.message.observe(this, this::finishWithPopup);
        // Must come before download(), which reads the host, token and network stored by this
        // call.
        viewModel.readArguments(extras);
        viewModel.download();
    }
    private void returnResult(byte[] data) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putByteArray("SETTING_DATA", data);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.clearResourceProvider();
        WindowUtils.resetLiveData(viewModel.downloadedData, this);
        WindowUtils.resetLiveData(viewModel.message, this);
    }
}
