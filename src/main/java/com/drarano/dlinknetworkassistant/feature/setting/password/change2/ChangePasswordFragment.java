/*
 * The change-password screen of the settings list. createAdapter builds a PasswordItemList from
 * the shared itemSettings and shows it through a PasswordAdapter, and edits published on
 * sharedViewModel.itemEdit are applied back to the adapter. Applying first requires the two
 * password fields to match and then submits. Devices that are skipped go into signInResults, and
 * the rest go to ChangePasswordActivity through the host. The host activity serves as the
 * EditInfoResultListener, the window is made secure while this screen exists, and leaving with
 * typed text asks for confirmation.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password.change2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import app.ddp.device.IpResult;

import settings.edit.EditInfoResultListener;
import settings.list.BaseListFragment;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.feature.setting.password.ChangePasswordActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordFragment extends BaseListFragment {
    private PasswordItemList passwordItems;
    private EditInfoResultListener listener;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void applySettings() {
        // Without a host the listener was never set, so nothing is attempted.
        if (!hasHost())
            return;

        if (!passwordItems.passwordsMatch()) {
            final String title = getString(R.string.failed_title);
            final String message = getString(R.string.alert_change_password_repeat_password_not_match);
            // When the fields differ, an alert is shown under request 0 and nothing is submitted.
            showPopup(0, new MessageResult(title, message, 3));
        } else {
            submitPasswordChange();
        }
    }

    @Override
    public void onDestroy() {
        if (hasHost()) {
            listener.setSecureWindow(false);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            // The host must implement EditInfoResultListener, or this cast throws
            // ClassCastException. onAttach runs before onCreate, so the listener is set before
            // onCreate uses it.
            listener = (EditInfoResultListener) host;
        }
    }

    @Override
    public void prepareMenu(Menu menu) {
        if (menu.size() >= 1) {
            // The first menu item (apply) stays disabled until either password field has text.
            menu.getItem(0).setEnabled(passwordItems.hasAnyPassword());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (hasHost()) {
            listener.setSecureWindow(true);
        }
        // Editing state is switched on here and off in onDestroy(), both only when a host is present.
        observeLiveData(getActivity(),
                sharedViewModel.itemEdit,
                edit -> adapter.applyEdit(edit));
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.change_password_title);
    }

    @Override
    protected void handleBack() {
        // With both fields empty, back leaves at once.
        if (passwordItems.hasAnyPassword()) {
            // Popup 21 asks for confirmation. Its result arrives in onActivityResult.
            showPopup(21, new MessageResult(4));
        } else {
            super.handleBack();
        }
    }

    @Override
    public ItemAdapter createAdapter() {
        String header = getString(R.string.setting_selected_devices);
        List<ItemSetting> settings = sharedViewModel.itemSettings.getValue();
        // passwordItems exists only after this runs, and applySettings, prepareMenu and handleBack
        // all depend on it.
        passwordItems = new PasswordItemList(header, settings);
        return new PasswordAdapter(passwordItems, this, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // Only a canceled result from popup 21 leaves the screen; any other result keeps the
            // user here.
            if (resultCode == Activity.RESULT_CANCELED) {
                super.handleBack();
            }
        }
    }

    private void submitPasswordChange() {
        List<IpResult> results = new ArrayList<>();
        Bundle args = passwordItems.buildSubmitBundle(results);
        // The shared results are replaced only when some device was skipped, so an all-skipped
        // submit still reports them, while the activity itself closes as canceled.
        if (!results.isEmpty()) {
            sharedViewModel.signInResults.setValue(results);
        }

        // Jump to password change activity
        Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
        intent.putExtras(args);
        // The bundle always carries SETTING_TYPE 2, and SETTING_DATA only when at least one device
        // needs a change.
        listener.deliverIntentResult(5, intent);
    }
}
