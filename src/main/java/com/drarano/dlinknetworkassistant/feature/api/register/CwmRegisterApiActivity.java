/*
 * Signs in with a profile and password from the extras and sends the token back to the caller,
 * with no screen of its own. An admin token produces a RESULT_OK intent holding only the token
 * string. A non-admin token and every failure end through finishWithPopup with a message.
 */
package com.drarano.dlinknetworkassistant.feature.api.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.IpSettingBaseActivity;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.resource.model.api.CwmToken;

public class CwmRegisterApiActivity extends IpSettingBaseActivity implements ItemTextProvider {

    private CwmRegisterViewModel viewModel;

    @Override
    public void handleExtras(Bundle extras) {
        viewModel = getViewModel(this, CwmRegisterViewModel.class);
        viewModel.tokenResult.observe(this, this::handleToken);
        viewModel.message.observe(this, this::finishWithPopup);
        viewModel.readArguments(extras);
        viewModel.signIn();
    }

    private void handleToken(CwmToken token) {
        if (viewModel.hasResourceProvider()) {
            // Runs before the admin check, so the profile is added to the stored list even when
            // the sign-in is refused for lack of permission.
            viewModel.saveProfile(this);
            if (token.isAdmin()) {
                viewModel.savePassword();
                returnToken(token.getToken());
            } else {
                viewModel.showError(getString(R.string.alert_cwm_sign_in_failed_permission));
            }
        }
    }
    private void returnToken(String token) {
        Intent intent = new Intent();
        // The token string travels under the CWM_BASE_URL key.
        intent.putExtra("CWM_BASE_URL", token);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.clearResourceProvider();
        WindowUtils.resetLiveData(viewModel.tokenResult, this);
        WindowUtils.resetLiveData(viewModel.message, this);
    }
}
