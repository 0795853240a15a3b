/*
 * Shows the devices for one setting type as a checkable list. The user checks devices, confirms
 * with the next button, and the chosen setting is started. onCreate builds the adapter and its
 * SettingListData from the arguments and from the item types kept in DeviceDataViewModel. It then
 * observes the view model for sort choices, sign-in results and function results. The next button
 * leads to an auth dialog when a checked device is unverified, or to a reboot or reset warning for
 * modes 5 and 6, before applySetting hands the checked items to the host. Dialog and activity
 * results come back through onActivityResult by request code. onDestroy resets the selection and
 * stores the item types back in the view model.
 */
package com.drarano.dlinknetworkassistant.feature.setting.list;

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
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ddp.command.DiscoveryTask;
import app.network2.ListSorter;
import app.network2.WindowUtils;
import popup.slide.SlideOptionsModel;
import settings.edit.EditInfoResultListener;
import ui.divider.TypedDivider;

import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.dialog.AuthDialog;
import com.drarano.dlinknetworkassistant.dialog.WarningResetDialog;
import com.drarano.dlinknetworkassistant.feature.renew.RenewActivity;
import com.drarano.dlinknetworkassistant.feature.renew.RenewUtils;
import com.drarano.dlinknetworkassistant.feature.setting.rebootReset.RebootOrResetActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.ddp.DDpFunctionInfo;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingListFragment extends BaseFragment
        implements TypedDivider.ViewTypeResolver, View.OnClickListener,
        ConnectionListAdapter.ConnectionListView, SettingListData.StatusMessageProvider {
    private OnSettingListener listener;
    private ConnectionListAdapter adapter;
    private RecyclerView recyclerView;
    private TypedDivider dividerDecoration;
    private Button nextButton;
    private DeviceDataViewModel viewModel;

    /**
     * Implemented by the host. onSettingApply receives the mode and the checked items for modes
     * other than reboot and reset.
     */
    public interface OnSettingListener extends EditInfoResultListener {
        void onSettingApply(int settingType, List<ItemSetting> items);
    }

    /**
     * The Bundle keys must match those read by the SettingListData constructor. The function list
     * is copied into an ArrayList, so it must not be null.
     */
    public static SettingListFragment newInstance(String title, int settingType, List<FunctionInfo> settingInfo) {
        SettingListFragment fragment = new SettingListFragment();
        Bundle args = new Bundle();
        args.putString("POPUP_TITLE", title);
        args.putInt("SETTING_TYPE", settingType);
        args.putParcelableArrayList("SETTING_INFO", new ArrayList<>(settingInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextButton = view.findViewById(R.id.setting_next);

        recyclerView = view.findViewById(R.id.setting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // dividerDecoration is created in onCreate, which runs before this method.
        recyclerView.addItemDecoration(dividerDecoration);

        WindowUtils.setClickAndDoubleTap(nextButton, this);

        // The adapter outlives the view. When the view is recreated, the existing adapter is
        // reattached and the next button is enabled again from its checked state.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            onSelectionChanged(adapter.getDataStore().hasChecked());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the decoration, adapter and layout manager lets the adapter survive without
        // holding the old views.
        recyclerView.removeItemDecoration(dividerDecoration);
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // saveItemTypes reads the data store, so it has to run before the adapter is released
            // and nulled.
            saveItemTypes();
            adapter.release();
            adapter = null;
        }
        // The option is cleared so that the observer, which ignores null, does not reapply an old
        // sort choice.
        viewModel.option.setValue(null);
    }

    @Override
    public TypedDivider.DividerType getDividerType(int position) {
        if (adapter.getItemViewType(position) == -1) {
            return TypedDivider.DividerType.Other;
        }

        if (adapter.getItemViewType(position + 1) == 3) {
            return TypedDivider.DividerType.Hide;
        }

        if ((adapter.getItemViewType(position) == 1) || (adapter.getItemViewType(position + 1) == 1)) {
            return TypedDivider.DividerType.Full;
        }

        return TypedDivider.DividerType.Left;
    }

    @Override
    public String getStatusMessage(int operationStatus) {
        // Codes without a case, such as 2, keep the timeout text.
        String errorString = getString(R.string.ip_setting_status_timeout);
        switch (operationStatus) {
            case 3:
                errorString = getString(R.string.ip_setting_status_auth_error);
                break;
            case 4:
                errorString = getString(R.string.ip_setting_status_renew_error);
                break;
            case 5:
                errorString = getString(R.string.ip_setting_status_error);
                break;
            case 7:
                errorString = getString(R.string.ip_setting_status_notmatch);
                break;
            case 10:
                errorString = getString(R.string.error_password_is_empty);
                break;
            case 11:
                errorString = getString(R.string.error_password_is_over_limit);
                break;
            case 12:
                errorString = getString(R.string.error_time_zone_version_unsupported);
                break;
        }
        return errorString;
    }

    @Override
    protected String getSubtitle() {
        return adapter.getDataStore().getTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item counts as handled even when there is no host to show the options. The
        // "SLIDE_SETTING" tag is the one the option observer checks.
        if (item.getItemId() == R.id.filter) {
            if (hasHost()) {
                listener.showSlideOptions(
                        SlideOptionsModel.createArguments(getString(R.string.sort_title),
                                "SLIDE_SETTING",
                                listener.getSortTitles(), ListSorter.getSlideSetting(getContext())));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectionChanged(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onLimitReached() {
        if (hasHost()) {
            MessageResult refreshMessage = new MessageResult(
                    getString(R.string.alert_device_refresh_title),
                    getString(R.string.alert_device_refresh_content), 0);
            refreshMessage.setOk(getString(R.string.alert_ok));
            refreshMessage.setCancel(getString(R.string.alert_cancel));

            showPopup(19, refreshMessage);
        }
    }

    @Override
    public boolean isEditing() {
        // Lets the adapter tell when the RecyclerView is in the middle of a layout pass.
        return recyclerView.isComputingLayout();
    }

    @Override
    public void onConnectionAdded(UniConnection_Info device) {
        if (hasHost())
            showUserVerifyDialog(device);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only if the fragment is active at attach time, so every use of it is
        // guarded by hasHost.
        if (hasHost())
            listener = (OnSettingListener) host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // The status provider and the sort type are set before setItemTypes, because
            // setItemTypes regroups, and that sort and any failure messages depend on them.
            viewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
            adapter = new ConnectionListAdapter(getArguments(), this);
            adapter.getDataStore().setStatusMessageProvider(this);
            adapter.getDataStore().setSortType(ListSorter.getSlideSetting(getContext()));
            adapter.getDataStore().setItemTypes(viewModel.itemTypes.getValue());
            observeViewModel();
        }

        dividerDecoration = TypedDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal, this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        if (!hasHost())
            return;

        // When every checked item is verified, the flow goes straight to confirmation. Otherwise
        // the auth dialog is told whether one device or several need credentials.
        if (v.getId() == R.id.setting_next) {
            List<ItemSetting> data = adapter.getDataStore().getCheckedItems();
            if (adapter.getDataStore().allVerified(data)) {
                confirmSetting();
            } else {
                showAuthDialog(data.size());
            }
        }
    }

    /**
     * Mode 5 and mode 6 first show a warning, whose OK result comes back as request 12 or 13 and
     * calls applySetting. Every other mode applies at once.
     */
    private void confirmSetting() {
        if (hasHost())
            switch (adapter.getMode()) {
                case 5:
                    showRebootWarning();
                    break;
                case 6:
                    showResetWarning();
                    break;
                default:
                    applySetting();
            }
    }

    private void observeViewModel() {
        viewModel.option.observe(requireActivity(), option -> {
            if (!hasHost())
                return;
            if (option == null)
                return;

            if (option.type != null && adapter != null &&
                    option.type.equals("SLIDE_SETTING")) {
                adapter.getDataStore().setSortType(option.id);
                adapter.getDataStore().regroup(false);
                adapter.notifyDataSetChanged();
            }
        });
        // The next button is disabled while the results are applied; the adapter re-enables it
        // through onSelectionChanged. For reboot and reset modes, the results are also passed on
        // to the host.
        observeLiveData(getActivity(), viewModel.signInResults, list -> {
            if (!hasHost())
                return;
            if (adapter != null) {
                onSelectionChanged(false);

                adapter.getDataStore().applyResults(list);
                adapter.notifyDataSetChanged();
                if (RenewUtils.isRebootOrReset(adapter.getMode()))
                    RenewUtils.dispatchConnections(adapter.getMode(), list, listener);
            }
        });
        // In reboot and reset modes, groupHelper is synced with the current types before the
        // function results are applied to them.
        observeLiveData(getActivity(), viewModel.ddpFunctions, list -> {
            updateFailedResults(list);
            if (RenewUtils.isRebootOrReset(adapter.getMode())) {
                adapter.getDataStore().restoreItemTypes();
                RenewUtils.applyToTypes(list, adapter.getDataStore().getItemTypes());
            }
        });
    }

    /**
     * Reboot and reset go to the host as request codes 12 and 13, and only reset carries the
     * keep-IP flag. Other modes are applied only when at least one item is checked.
     */
    private void applySetting() {
        List<ItemSetting> refreshData = adapter.getDataStore().getCheckedItems();
        switch (adapter.getMode()) {
            case 5:
                startRebootOrReset(12, RebootOrResetActivity.createArguments(refreshData, adapter.getMode(),
                        false));
                break;
            case 6:
                startRebootOrReset(13, RebootOrResetActivity.createArguments(refreshData, adapter.getMode(),
                        adapter.getDataStore().isKeepIpConfiguration()));
                break;
            default:
                if (refreshData.size() > 0)
                    listener.onSettingApply(adapter.getMode(), refreshData);
                break;
        }
    }

    private void showRebootWarning() {
        MessageResult warningMessage = new MessageResult(
                getString(R.string.reboot_warning_title),
                getString(R.string.reboot_warning_description), 2);
        warningMessage.setCancel(getString(R.string.alert_cancel));
        warningMessage.setOk(getString(R.string.reboot_confirm));

        showPopup(12, warningMessage);
    }

    private void showResetWarning() {
        Intent residentialResetDialog = new Intent(getContext(), WarningResetDialog.class);
        startActivityForResult(residentialResetDialog, 13);
    }

    private void showAuthDialog(int count) {
        Intent authDialog = new Intent(getContext(), AuthDialog.class);
        // Popup type 2 is used for more than one device and type 1 for a single device. The result
        // returns as request 3.
        authDialog.putExtra("POPUP_TYPE", count > 1 ? 2 : 1);
        startActivityForResult(authDialog, 3);
    }

    private void startRenew() {
        if (isNetworkAvailable()) {
            Intent intent = new Intent(getContext(), RenewActivity.class);
            // The renew page returns as request code 1.
            intent.putExtras(DiscoveryTask.createArguments(false));
            startActivityForResultWithAnim(intent, 1);
        } else {
            // Without Wi-Fi, message 1 is shown instead of opening the renew page.
            showPopup(1, new MessageResult(1));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!hasHost())
            return;

        switch (requestCode) {
            case 1:
                // Any other result code does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // POPUP_TYPE 1 means the result asks for the renew page to open again.
                        // Otherwise the returned functions are matched against the failed
                        // connections, with the renew-error text.
                        if (data.getIntExtra("POPUP_TYPE", 0) == 1) {
                            startRenew();
                        } else {
                            List result = data.getParcelableArrayListExtra("SETTING_INFO");
                            updateFailedResults(RenewUtils.matchFunctions(adapter.getDataStore().getFailedConnections(), result, getStatusMessage(4)));
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled renew still matches the failed connections, but against an empty
                    // list.
                    updateFailedResults(RenewUtils.matchFunctions(adapter.getDataStore().getFailedConnections(), Collections.emptyList(),
                            getStatusMessage(4)));
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The returned credentials go to the adapter before confirmSetting, so the
                        // reboot or reset warning, or the apply, follows the auth step.
                        adapter.updateData(data.getExtras());
                        confirmSetting();
                    }
                }
                break;
            case 12:
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    // Only reset mode reads the keep-IP choice, and it defaults to false when the
                    // extra is missing.
                    if (adapter.getMode() == 6 && data != null)
                        adapter.getDataStore().setKeepIpConfiguration(data.getBooleanExtra("KEEP_IP_CONFIGURATION", false));
                    applySetting();
                }
                break;
            case 10:
                // Only POPUP_TYPE 1 is handled. OK shows the verify dialog again for the kept
                // connection, and any other result drops that connection.
                if (data != null && data.getIntExtra("POPUP_TYPE", 0) == 1) {
                    if (resultCode == Activity.RESULT_OK) {
                        showUserVerifyDialog(adapter.getDataStore().getPendingConnection());
                    } else {
                        adapter.getDataStore().setPendingConnection((UniConnection_Info) null);
                    }
                }
                break;
            case 18:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A verified device is regrouped so it can leave the failed group.
                    adapter.getDataStore().applyVerifiedDevice(data.getExtras());
                    adapter.getDataStore().regroup(false);
                    adapter.notifyDataSetChanged();
                }
                // The pending connection is dropped whatever the result.
                adapter.getDataStore().setPendingConnection((UniConnection_Info) null);
                break;
            case 19:
                if (resultCode == Activity.RESULT_OK) {
                    startRenew();
                }
                break;
        }
    }

    private void updateFailedResults(List<DDpFunctionInfo> failedResult) {
        // A missing adapter, a null list and an empty list are all ignored.
        if (adapter == null || failedResult == null || failedResult.isEmpty())
            return;

        RenewUtils.applyResults
                (failedResult, adapter.getDataStore().getSettingItems());
        // Regrouping after the results are applied moves devices in or out of the failed group
        // before the list is redrawn.
        adapter.getDataStore().regroup(false);
        adapter.notifyDataSetChanged();
    }

    private void saveItemTypes() {
        // Every item is unchecked first. The saved types are what a later instance's onCreate
        // passes to setItemTypes.
        viewModel.itemTypes.setValue(adapter.getDataStore().resetAndGetItemTypes());
    }

    private void startRebootOrReset(int requestCode, Bundle extras) {
        Intent intent = new Intent(getContext(), RebootOrResetActivity.class);
        intent.putExtras(extras);
        // The host starts the activity and handles its result with the given request code. Without
        // a host, the intent is dropped.
        if (hasHost())
            listener.deliverIntentResult(requestCode, intent);
    }
}
