package com.drarano.dlinknetworkassistant.feature.setting.list;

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

import core.shared.common.ddp.bundle.RenewExtras;
import core.shared.common.decoration.DividerDecoration;
import core.shared.common.util.ClickUtil;
import core.shared.common.util.SortPreference;
import core.shared.ui.component.host.FragmentCallback;
import core.shared.ui.component.option.OptionDialog;

import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.SharedViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.dialog.AuthDialog;
import com.drarano.dlinknetworkassistant.dialog.WarningResetDialog;
import com.drarano.dlinknetworkassistant.feature.renew.RenewActivity;
import com.drarano.dlinknetworkassistant.feature.renew.RenewHelper;
import com.drarano.dlinknetworkassistant.feature.setting.rebootReset.RebootOrResetActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.ddp.DDpFunctionInfo;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the setting list for one setting type. The adapter and its data outlive the view: they are
 * created once per fragment and are reattached to each new view. When the adapter is dropped, its
 * item grouping is stored in the shared view model.
 */
public class SettingListFragment extends BaseFragment
        implements DividerDecoration.Callback, View.OnClickListener,
        SettingListAdapter.Listener, SettingListData.StatusMessageProvider {
    private OnSettingListener listener;
    private SettingListAdapter adapter;
    private RecyclerView recyclerView;
    private DividerDecoration dividerDecoration;
    private Button nextButton;
    private SharedViewModel viewModel;

    public interface OnSettingListener extends FragmentCallback {
        void onSettingApply(int settingType, List<ItemSetting> items);
    }

    /**
     * The argument keys must match the ones SettingListData reads. The info list is copied into an
     * ArrayList because the bundle only stores that type, so settingInfo must not be null.
     */
    public static SettingListFragment newInstance(String title, int settingType, List<FunctionInfo> settingInfo) {
        SettingListFragment fragment = new SettingListFragment();
        Bundle args = new Bundle();
        args.putString("POPUP_TITLE", title);
        args.putInt("SETTING_TYPE", settingType);
        args.putParcelableArrayList("SETTING_INFO", new ArrayList<>(settingInfo));
        fragment.s(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        nextButton = view.findViewById(R.id.setting_next);

        recyclerView = view.findViewById(R.id.setting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(u(), LinearLayoutManager.VERTICAL, false));
        recyclerView.a(dividerDecoration);

        ClickUtil.setOnClick(nextButton, this);

        // The adapter exists only if a host was available when the fragment was created. Without
        // it, the list has no adapter and the Next button keeps its layout state.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            setNextEnabled(adapter.getData().hasChecked());
        }
    }

    @Override
    public void Y() {
        super.Y();
        recyclerView.b(dividerDecoration);
        // The adapter is kept across views, so the adapter and layout manager are cleared here to
        // let it be attached to the next view.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
    }

    @Override
    public void Z() {
        super.Z();
        if (adapter != null) {
            // This must run before release, because it reads the adapter's data. Once adapter is
            // null, the observers and result paths that check for null skip their work.
            saveItemTypes();
            adapter.release();
            adapter = null;
        }
        viewModel.sortOption.b(null);
    }

    @Override
    public DividerDecoration.Mode getDividerMode(int position) {
        // Example of the divider rules: a row before a type 3 row gets no divider, a row next to a
        // type 1 row gets a full divider, and any other row is inset on the left.
        if (adapter.getItemType(position) == -1) {
            return DividerDecoration.Mode.Other;
        }

        if (adapter.getItemType(position + 1) == 3) {
            return DividerDecoration.Mode.Hide;
        }

        if ((adapter.getItemType(position) == 1) || (adapter.getItemType(position + 1) == 1)) {
            return DividerDecoration.Mode.Full;
        }

        return DividerDecoration.Mode.Left;
    }

    @Override
    public String getStatusMessage(int operationStatus) {
        // Unlisted statuses fall back to the timeout text. This includes 2, which applyFailure
        // passes for every tag it does not list.
        String errorString = h(R.string.ip_setting_status_timeout);
        switch (operationStatus) {
            case 3:
                errorString = h(R.string.ip_setting_status_auth_error);
                break;
            case 4:
                errorString = h(R.string.ip_setting_status_renew_error);
                break;
            case 5:
                errorString = h(R.string.ip_setting_status_error);
                break;
            case 7:
                errorString = h(R.string.ip_setting_status_notmatch);
                break;
            case 10:
                errorString = h(R.string.error_password_is_empty);
                break;
            case 11:
                errorString = h(R.string.error_password_is_over_limit);
                break;
            case 12:
                errorString = h(R.string.error_time_zone_version_unsupported);
                break;
        }
        return errorString;
    }

    @Override
    protected String getPageTitle() {
        return adapter.getData().getTitle();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        super.a(menu, inflater);
    }

    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == R.id.filter) {
            if (isActive()) {
                listener.showDialog(
                        OptionDialog.newInstance(h(R.string.sort_title),
                                "SLIDE_SETTING",
                                listener.getOptions(), SortPreference.getSortType(u())));
            }
            // The filter item is reported as handled even when inactive and no dialog is shown.
            return true;
        }
        return super.b(item);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onRefreshRequested() {
        if (isActive()) {
            MessageResult refreshMessage = new MessageResult(
                    h(R.string.alert_device_refresh_title),
                    h(R.string.alert_device_refresh_content), 0);
            refreshMessage.setOk(h(R.string.alert_ok));
            refreshMessage.setCancel(h(R.string.alert_cancel));

            // Request code 19 is matched in the result handler, where OK starts the renew flow.
            showMessage(19, refreshMessage);
        }
    }

    @Override
    public boolean isListBusy() {
        return recyclerView.n();
    }

    @Override
    public void onAuthRequired(UniConnection_Info device) {
        if (isActive())
            openDeviceAuth(device);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // The listener is set only if the fragment is active at attach time, so every use of it is
        // guarded by isActive.
        if (isActive())
            listener = (OnSettingListener) hostContext;
    }

    @Override
    public void i(Bundle savedInstanceState) {
        super.i(savedInstanceState);
        if (c() != null) {
            viewModel = ViewModels.get(c(), SharedViewModel.class);
            // Order matters. The message provider must be set before any result arrives. The sort
            // type must be set before setItemTypes, because that call builds the items and groups
            // them using the current sort.
            adapter = new SettingListAdapter(s(), this);
            adapter.getData().setStatusMessageProvider(this);
            adapter.getData().setSortType(SortPreference.getSortType(u()));
            adapter.getData().setItemTypes(viewModel.itemTypes.a());
            observeViewModel();
        }

        dividerDecoration = DividerDecoration.create(G(), R.drawable.shape_dark_divider_horizontal, this);
        i(true);
    }

    @Override
    public void onClick(View v) {
        if (!isActive())
            return;

        if (v.getId() == R.id.setting_next) {
            List<ItemSetting> data = adapter.getData().getCheckedItems();
            // Every checked item must be verified before applying. Otherwise credentials are
            // requested, and on OK (request 3) confirmSetting runs again.
            if (adapter.getData().allVerified(data)) {
                confirmSetting();
            } else {
                showAuthDialog(data.size());
            }
        }
    }

    private void confirmSetting() {
        if (isActive())
            switch (adapter.getSettingType()) {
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
        viewModel.sortOption.a(o0(), option -> {
            if (!isActive())
                return;
            if (option == null)
                return;

            // Several sources can send sort options. Only options tagged "SLIDE_SETTING" re-sort
            // this list.
            if (option.type != null && adapter != null &&
                    option.type.equals("SLIDE_SETTING")) {
                adapter.getData().setSortType(option.id);
                adapter.getData().regroup(false);
                adapter.f();
            }
        });
        observeData(c(), viewModel.settingResults, list -> {
            if (!isActive())
                return;
            if (adapter != null) {
                // Applying results unchecks every matched item, so Next is simply disabled here
                // rather than recomputed.
                setNextEnabled(false);

                adapter.getData().applyResults(list);
                adapter.f();
                if (RenewHelper.isRenewSetting(adapter.getSettingType()))
                    RenewHelper.handleResults(adapter.getSettingType(), list, listener);
            }
        });
        observeData(c(), viewModel.renewResults, list -> {
            updateFailedResults(list);
            if (RenewHelper.isRenewSetting(adapter.getSettingType())) {
                // Item types are reset to the last grouped set before the renew results adjust
                // them.
                adapter.getData().restoreItemTypes();
                RenewHelper.updateItemTypes(list, adapter.getData().getItemTypes());
            }
        });
    }

    private void applySetting() {
        List<ItemSetting> refreshData = adapter.getData().getCheckedItems();
        switch (adapter.getSettingType()) {
            case 5:
                // Reboot and reset launch even with an empty checked list. Reboot never keeps the
                // IP configuration.
                startRebootOrReset(12, RebootOrResetActivity.createExtras(refreshData, adapter.getSettingType(),
                        false));
                break;
            case 6:
                startRebootOrReset(13, RebootOrResetActivity.createExtras(refreshData, adapter.getSettingType(),
                        adapter.getData().isKeepIpConfiguration()));
                break;
            default:
                // Other types reach the listener only with at least one checked item.
                if (refreshData.size() > 0)
                    listener.onSettingApply(adapter.getSettingType(), refreshData);
                break;
        }
    }

    private void showRebootWarning() {
        MessageResult warningMessage = new MessageResult(
                h(R.string.reboot_warning_title),
                h(R.string.reboot_warning_description), 2);
        warningMessage.setCancel(h(R.string.alert_cancel));
        warningMessage.setOk(h(R.string.reboot_confirm));

        showMessage(12, warningMessage);
    }

    private void showResetWarning() {
        Intent residentialResetDialog = new Intent(u(), WarningResetDialog.class);
        a(residentialResetDialog, 13);
    }

    private void showAuthDialog(int count) {
        Intent authDialog = new Intent(u(), AuthDialog.class);
        // Popup type 1 means one unverified item, 2 means several.
        authDialog.putExtra("POPUP_TYPE", count > 1 ? 2 : 1);
        a(authDialog, 3);
    }

    private void startRenew() {
        if (hasPermission()) {
            Intent intent = new Intent(u(), RenewActivity.class);
            intent.putExtras(RenewExtras.build(false));
            startPage(intent, 1);
        } else {
            // Without permission, message 1 is shown instead of opening the renew page.
            showMessage(1, new MessageResult(1));
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        if (!isActive())
            return;

        switch (requestCode) {
            case 1:
                // -1 is RESULT_OK and 0 is RESULT_CANCELED. Any other result code does nothing.
                if (resultCode == -1) {
                    if (data != null) {
                        // Popup type 1 asks for the renew to be run again. Any other OK result
                        // carries the renew results under "SETTING_INFO".
                        if (data.getIntExtra("POPUP_TYPE", 0) == 1) {
                            startRenew();
                        } else {
                            List result = data.getParcelableArrayListExtra("SETTING_INFO");
                            updateFailedResults(RenewHelper.createFailures(adapter.getData().getFailedConnections(), result, getStatusMessage(4)));
                        }
                    }
                } else if (resultCode == 0) {
                    // On cancel there are no results, so the failures are built from an empty list
                    // with the renew error text (status 4).
                    updateFailedResults(RenewHelper.createFailures(adapter.getData().getFailedConnections(), Collections.emptyList(),
                            getStatusMessage(4)));
                }
                break;
            case 3:
                if (resultCode == -1) {
                    if (data != null) {
                        adapter.setCredentials(data.getExtras());
                        confirmSetting();
                    }
                }
                break;
            case 12:
            case 13:
                if (resultCode == -1) {
                    // The keep-IP flag is read only for reset. It defaults to false when the extra
                    // is missing.
                    if (adapter.getSettingType() == 6 && data != null)
                        adapter.getData().setKeepIpConfiguration(data.getBooleanExtra("KEEP_IP_CONFIGURATION", false));
                    applySetting();
                }
                break;
            case 10:
                // Only popup type 1 is handled. OK opens authentication for the stored connection,
                // and anything else forgets that connection.
                if (data != null && data.getIntExtra("POPUP_TYPE", 0) == 1) {
                    if (resultCode == -1) {
                        openDeviceAuth(adapter.getData().getPendingConnection());
                    } else {
                        adapter.getData().setPendingConnection((UniConnection_Info) null);
                    }
                }
                break;
            case 18:
                if (resultCode == -1 && data != null) {
                    adapter.getData().applyVerifiedDevice(data.getExtras());
                    adapter.getData().regroup(false);
                    adapter.f();
                }
                // The pending connection is cleared whatever the result, so a later auth request
                // starts from nothing.
                adapter.getData().setPendingConnection((UniConnection_Info) null);
                break;
            case 19:
                if (resultCode == -1) {
                    startRenew();
                }
                break;
        }
    }

    private void updateFailedResults(List<DDpFunctionInfo> failedResult) {
        // A null or empty list skips the regroup and the list refresh.
        if (adapter == null || failedResult == null || failedResult.isEmpty())
            return;

        RenewHelper.applyFailures
                (failedResult, adapter.getData().getSettingItems());
        adapter.getData().regroup(false);
        adapter.f();
    }

    private void saveItemTypes() {
        // This unchecks every item and resets grouping before the types are handed to the view
        // model.
        viewModel.itemTypes.b(adapter.getData().resetAndGetItemTypes());
    }

    private void startRebootOrReset(int requestCode, Bundle extras) {
        Intent intent = new Intent(u(), RebootOrResetActivity.class);
        intent.putExtras(extras);
        // The intent is built even when inactive, but it is only started while active.
        if (isActive())
            listener.startForResult(requestCode, intent);
    }
}
