/*
 * Signs in with a profile and password passed in the extras and returns the outcome to the caller,
 * with no UI of its own. The view model posts either a token on tokenResult or a message that ends
 * the screen through finishWithPopup. Only a token with admin rights becomes a RESULT_OK intent.
 */
package com.drarano.dlinknetworkassistant.feature.api.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;
import com.drarano.resource.model.api.CwmToken;

public class CwmLoginApiActivity extends IpSettingBaseActivity {

    private CwmLoginViewModel viewModel;

    @Override
    public void handleExtras(Bundle extras) {
        viewModel = getViewModel(this, CwmLoginViewModel.class);
        viewModel.tokenResult.observe(this, this::handleToken);
        viewModel.message.observe(this, this::finishWithPopup);
        viewModel.readArguments(extras);
        viewModel.signIn();
    }

    private void handleToken(CwmToken token) {
        if (viewModel.hasResourceProvider()) {
            // Runs for every successful sign-in, before the admin check, so a refused non-admin
            // sign-in still updates the stored profile list.
            viewModel.saveProfile(this);
            if (token.isAdmin()) {
                viewModel.savePassword();
                returnProfile(token);
            } else {
                viewModel.showError(getTitle(R.string.alert_cwm_sign_in_failed_permission));
            }
        }
    }

    private void returnProfile(CwmToken token) {
        if (viewModel.hasResourceProvider()) {
            Intent intent = new Intent();
            // The extra named CWM_BASE_URL carries the token string.
            intent.putExtra("CWM_BASE_URL", token.getToken());
            intent.putExtra("CWM_PROFILE", viewModel.getProfile());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.clearResourceProvider();
        WindowUtils.resetLiveData(viewModel.tokenResult, this);
        WindowUtils.resetLiveData(viewModel.message, this);
    }
}
