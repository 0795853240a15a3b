/*
 * Shows a change-password screen for one device: its IP address and user name are read-only, and
 * two password rows (new and confirm) come from a PasswordEditModel built from the activity-scoped
 * DeviceDataViewModel. Row edits come back through the view model's itemEdit live data and are
 * copied into the model. Apply checks that both rows are equal, then hands the host an intent for
 * ChangePasswordActivity with request code 5. Backing out with changed rows first shows a popup
 * with request code 21, and only its RESULT_CANCELED reply leaves the screen. The host is told
 * setSecureWindow(true) in onCreate and setSecureWindow(false) in onDestroy.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.WindowUtils;
import settings.edit.EditInfoResultListener;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.feature.setting.password.ChangePasswordActivity;
import com.drarano.resource.model.base.MessageResult;

public class ChangePasswordFragment extends BaseFragment {

    private RecyclerView passwordList;
    private ui.divider.ColoredDivider dividerDecoration;
    private PasswordItemAdapter adapter;

    private EditInfoResultListener navigator;
    private DeviceDataViewModel deviceViewModel;
    private PasswordEditModel passwordModel;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    /**
     * The bundle carries SETTING_TYPE 1 and change info built from the first row only. It relies
     * on navigator having been set in onAttach, so callers check hasHost() first.
     */
    private void launchPasswordChange() {
        Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
        intent.putExtras(passwordModel.buildSettingBundle());
        navigator.deliverIntentResult(5, intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is created once in onCreate and outlives each view, so it is detached from
        // the old RecyclerView here.
        passwordList.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        // navigator is assigned only when a host existed at attach time, so the same guard is
        // needed before using it.
        if (hasHost()) {
            navigator.setSecureWindow(false);
        }
        // itemEdit is observed with the activity as owner (see onCreate), so that observer is not
        // removed with this fragment; the live data is passed to resetLiveData before teardown.
        WindowUtils.resetLiveData(deviceViewModel.itemEdit, getActivity());
        // After this, taps on rows that are still bound no longer reach the host.
        adapter.clearNavigator();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            // The host must implement EditInfoResultListener, or this cast throws
            // ClassCastException.
            navigator = (EditInfoResultListener) host;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_apply) {
            if (hasHost()) {
                // Equality is an exact String.equals of the two rows. A mismatch shows a failure
                // popup with request code 0 and does not launch anything.
                if (passwordModel.passwordsMatch()) {
                    launchPasswordChange();
                } else {
                    showPopup(0, new MessageResult(getString(R.string.failed_title),
                            getString(R.string.alert_change_password_repeat_password_not_match),
                            3));
                }
            }
            // The apply click is consumed even when there is no host.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the apply item never appears.
        setHasOptionsMenu(true);

        if (hasHost()) {
            navigator.setSecureWindow(true);
        }

        if (getActivity() != null) {
            // The view model is scoped to the activity, so this fragment reads the same
            // itemSettings and itemEdit as the other settings screens.
            deviceViewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
            passwordModel = new PasswordEditModel(deviceViewModel.itemSettings.getValue());
            // Each emitted ItemEdit updates the matching row by title. The observer follows the
            // activity's lifecycle, not the fragment's.
            deviceViewModel.itemEdit.observe(getActivity(), edit -> passwordModel.updateFromEdit(edit));
        }

        dividerDecoration = ui.divider.ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);
        // The adapter shares passwordModel with this fragment, so edits applied through
        // updateFromEdit are what the rows show on their next bind.
        adapter = new PasswordItemAdapter(passwordModel, navigator);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.change_password_title);
    }

    @Override
    protected void handleBack() {
        // If either row differs from the password the rows started with, the user is asked to
        // confirm before leaving; the popup's reply comes back to onActivityResult as request code
        // 21.
        if (passwordModel.isPasswordChanged()) {
            showPopup(21, new MessageResult(4));
        } else {
            super.handleBack();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_change_single, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        passwordList = (RecyclerView) view.findViewById(R.id.password_change_list);

        TextView ip = (TextView) view.findViewById(R.id.password_change_ip);
        LinearLayout userNameLayout = (LinearLayout) view.findViewById(R.id.password_change_username);
        TextView userNameTitle = (TextView) userNameLayout.findViewById(R.id.item_edit_title);
        TextView userName = (TextView) userNameLayout.findViewById(R.id.item_edit_name);

        ip.setText(passwordModel.getIpAddress());

        userNameTitle.setText(R.string.device_login_user_name_hint);
        userName.setText(passwordModel.getUsername());
        // The user name row reuses the editable item layout, so its edit indicator is hidden.
        userNameLayout.findViewById(R.id.item_edit_editable).setVisibility(View.GONE);

        passwordList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        passwordList.addItemDecoration(dividerDecoration);
        passwordList.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This calls the base back handling directly, skipping the changed-rows check in this
        // class's handleBack so the popup is not shown again.
        if (requestCode == 21 && resultCode == Activity.RESULT_CANCELED) {
            super.handleBack();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply, menu);
        // The apply item is enabled only when isInputValid() holds at the moment the menu is
        // built.
        menu.getItem(0).setEnabled(passwordModel.isInputValid());
        super.onCreateOptionsMenu(menu, inflater);
    }

}
