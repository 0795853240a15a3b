/*
 * Lets the user view and edit date and time settings for the devices held in the shared
 * DeviceDataViewModel, then hands the edited values to the host to apply. TimeSettingItems holds
 * the editable state. TimeSettingAdapter renders that state and reports taps back through this
 * fragment, and the model reports validity changes that turn the apply menu item on or off.
 * onAttach must fill the labels before onCreate passes them to the model, and onCreate starts
 * reading the device time straight away. Results from the launched activities then decide whether
 * to retry the read, show an error or leave the screen.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ddp.command.GetDateTimeTask;
import app.ddp.device.IpResult;
import ui.divider.ColoredDivider;
import settings.edit.EditInfoResultListener;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.resource.model.base.MessageResult;

import java.util.ArrayList;
import java.util.List;

public class TimeSettingFragment extends BaseFragment implements TimeSettingAdapter.TimeSettingListener, TimeSettingItems.OnApplyStateListener {

    /**
     * Keys 0, 1 and 2 map to the domain-name, IPv4 and IPv6 server labels filled in onAttach.
     */
    private SparseArray<String> serverNames = new SparseArray<>();
    private String[] titles;

    private RecyclerView recyclerView;

    private ColoredDivider dividerDecoration;

    private TimeSettingAdapter listAdapter;

    private TimeSettingItems settingModel;

    private EditInfoResultListener navigator;

    private DeviceDataViewModel viewModel;

    public static TimeSettingFragment newInstance() {
        return new TimeSettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); this.setHasOptionsMenu(true);
        this.viewModel          = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
        // The model is built from the settings list current at creation time, and this fragment
        // receives its apply-state callbacks.
        this.settingModel       = new TimeSettingItems(this.getResources(),// Represent list of devices being configured
                this.viewModel.itemSettings.getValue(),
                this);
        // titles and serverNames are already filled here because Android calls onAttach before
        // onCreate.
        this.settingModel.setLabels(this.titles, this.serverNames);
        this.listAdapter        = new TimeSettingAdapter(this.settingModel, this);  //Adapter will render view based on data and this listener
        this.dividerDecoration  = ColoredDivider.create(this.getResources(), R.drawable.shape_dark_divider_horizontal);

        // Option picks from the shared view model flow straight into the model while this fragment
        // is observing.
        this.viewModel.option
                .observe(this, this.settingModel::applyOption);
        // An edited NTP server name coming back through the view model replaces the model's server
        // value.
        this.observeLiveData(this.getActivity(), this.viewModel.itemEdit, edit ->
                this.settingModel.applyNtpServer(edit.name));

        this.openDateTimeGet();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // navigator stays null without a host, so every use of it below is guarded by hasHost().
        if (this.hasHost()) {
            this.navigator = (EditInfoResultListener) this.host;
        }

        //date time settings
        this.titles          = new String[] {
                this.getString(R.string.time_setting_date_picker_title),              //年月日
                this.getString(R.string.time_setting_time_picker_title),              //時分秒
                this.getString(R.string.time_setting_setting_by) };      //時間設定類型
        // These labels are filled in place on the map created with the field, so the model
        // receives the same map object in onCreate.
        this.serverNames.put(0, this.getString(R.string.time_setting_server_domain_name));
        this.serverNames.put(1, this.getString(R.string.time_setting_server_ipv4_name));
        this.serverNames.put(2, this.getString(R.string.time_setting_server_ipv6_name));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.edit_apply) {
            // The apply item is consumed even without a host, so the click is never passed further
            // up.
            if (this.hasHost()) this.applySettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEditItemSelected(final Bundle bundle) {
        // Edit requests are forwarded to the host with result code 2 along with the adapter's
        // bundle.
        if (this.hasHost()) this.navigator.deliverBundleResult(2, bundle);
    }

    @Override
    public void onSpinnerItemSelected(Bundle bundle) {
        if (this.hasHost()) this.navigator.showSlideOptions(bundle);
    }

    /**
     * With exactly one device, the current time is read through DateTimeGetActivity under request
     * 16. With several devices, the model starts from its own selection instead. A null or empty
     * list does nothing.
     */
    private void openDateTimeGet() {
        if (this.settingModel.getSettings() != null) {
            if (this.settingModel.getSettings().size() == 1) {
                final Intent intent = new Intent(this.getContext(), DateTimeGetActivity.class);
                intent.putExtras(GetDateTimeTask.toBundle(this.settingModel.getSettings()));
                this.startActivityForResultWithAnim(intent, 16);
            } else if (this.settingModel.getSettings().size() > 1) {
                this.settingModel.initFromSelection();
            }
        }
    }

    private void applySettings() {// gather results and apply to device

        // buildBundle fills this list as a side effect while returning the extras for the set
        // activity.
        final List<IpResult> settings = new ArrayList<>();
        final Bundle args = this.settingModel.buildBundle(settings);

        // The shared results are only replaced when at least one device produced a result, so an
        // empty apply leaves earlier results in place.
        if (!settings.isEmpty()) this.viewModel.signInResults.setValue(settings);

        final Intent intent = new Intent(this.getContext(), DateTimeSetActivity.class);
        intent.putExtras(args);
        // The set activity is handed to the host as result 17 rather than started here.
        this.navigator.deliverIntentResult(17, intent);
    }

    @Override
    protected void handleBack() {
        // Unsaved edits open popup 21, and only a cancel result for 21 in onActivityResult
        // actually leaves the screen.
        if (this.settingModel.hasPendingChanges())
            this.showPopup(21, new MessageResult(4)); // ask before discarding changes
        else
            super.handleBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView = view.findViewById(R.id.time_setting_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        this.recyclerView.addItemDecoration(this.dividerDecoration);
        this.recyclerView.setAdapter(this.listAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the shared option so its last value is not delivered again when the fragment is
        // observed later.
        this.viewModel.option.setValue(null);
    }

    @Override
    public void onDestroyView() {
        // The adapter is created in onCreate and outlives the view, so it is detached here so that
        // it no longer refers to the destroyed RecyclerView.
        this.recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.hasHost()) {
            switch (requestCode) {
                // Request 18 receives credentials. Valid ones are stored in the model and the time
                // read is retried. A missing credential object or a cancel leaves the screen.
                case 18: { //驗證裝置
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        final UniConnection_Info creds = data.getParcelableExtra("SETTING_DATA");
                        if (creds != null) {
                            this.settingModel.applyCredentials(creds);
                            this.openDateTimeGet();
                        } else {
                            this.navigator.goBack();
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        this.navigator.goBack();
                    }
                    break;
                }
                // Request 10 retries the time read on success and leaves on cancel. Other result
                // codes are ignored.
                case 10: {
                    if (resultCode == Activity.RESULT_OK) {
                        this.openDateTimeGet();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        this.navigator.goBack();
                    }
                    break;
                }
                case 16: { //get_device_data result
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null)
                            this.settingModel.handleDeviceDateTimeResult(data, (code, info) -> {
                                // Code 3 from the model asks for user verification with the
                                // returned info, and any other code is shown as a setting error.
                                if (code == 3) {
                                    this.showUserVerifyDialog(info);
                                } else {
                                    this.showSettingError(code);
                                }
                            });
                        // Rebuilds the menu so onCreateOptionsMenu re-checks isInvalid against the
                        // newly loaded values.
                        this.requireActivity().invalidateOptionsMenu();
                    } else if (resultCode == Activity.RESULT_CANCELED)
                        this.showSettingError(2);
                    break;
                }
                case 21:
                    // Only a cancel result from the discard popup leaves the screen, so that edits
                    // are dropped.
                    if (resultCode == Activity.RESULT_CANCELED) super.handleBack();
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.apply, menu);
        // Apply is the first item of the inflated menu and stays disabled while the model reports
        // invalid input.
        menu.getItem(0).setEnabled(!this.settingModel.isInvalid());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected String getSubtitle() {
        return this.getString(R.string.time_setting_title);
    }

    @Override
    public void onApplyStateChanged(final boolean valid) {
        // Validity changes toggle the host toolbar's first item directly, without rebuilding the
        // menu.
        if (this.hasHost()) this.navigator.getToolbar().getMenu().getItem(0).setEnabled(valid);
    }
}
