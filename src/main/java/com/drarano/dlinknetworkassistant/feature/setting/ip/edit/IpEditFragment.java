/*
 * Fragment screen for editing one device's IP settings. It builds an IpEditList from the view
 * model's item settings, shows it through IpEditAdapter, and offers an Apply menu item that is
 * enabled only when the rows differ from the discovered values. On apply, static settings are
 * first checked for a shared subnet and for network or broadcast addresses; they are then sent to
 * SettingIpActivity through the host's result listener with code 4, while DHCP settings are sent
 * without checks. Going back with unsaved changes opens confirm popup 21, and the screen leaves
 * only when that returns RESULT_CANCELED.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.edit;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.IpAddressUtils;
import ui.divider.ColoredDivider;
import settings.edit.EditInfoResultListener;

import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.feature.setting.ip.SettingIpActivity;
import com.drarano.resource.model.base.MessageResult;

/**
 * ip edit
 * */
public class IpEditFragment extends BaseFragment implements IpEditAdapter.IpEditCallback {
    private ColoredDivider divider;
    private IpEditAdapter adapter;//events
    private RecyclerView recyclerView;
    private IpEditList editList;//data

    private String failedTitle;
    private EditInfoResultListener resultListener; //results
    private DeviceDataViewModel viewModel;

    /**
     * option is observed with this fragment as lifecycle owner, so the observer goes with it at
     * destroy. hasHost() guards the case of a fragment without host.
     */
    private void bindListeners() {
        // Edited rows returned through the view model are written into the list and redrawn.
        observeLiveData(getActivity(), viewModel.itemEdit, edit -> adapter.updateEdit(edit));
        viewModel.option.observe(this, option -> {
            if (hasHost()) {
                adapter.onSubnetMaskSelected(option);
                // The menu is rebuilt because a new mask can change hasChanges and with it the
                // Apply item's enabled state.
                getActivity().invalidateOptionsMenu();
            }
        });
    }

    private void applyChanges() {
        if (!hasHost()) {
            return;
        }
        Intent intent = new Intent(getContext(), SettingIpActivity.class);
        intent.putExtras(editList.buildBundle());
        resultListener.deliverIntentResult(4, intent);
    }

    public static IpEditFragment newInstance() {
        return new IpEditFragment();
    }


    @Override
    public void onDestroyView() {
        // The adapter is created in onCreate and outlives the view, so it is detached here;
        // onCreateView attaches it to the new RecyclerView.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.reset();
        // Clearing option keeps the last subnet choice from being delivered again, since LiveData
        // replays its latest value to new observers.
        viewModel.option.setValue(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            resultListener = (EditInfoResultListener) host;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.edit_apply) {
            if (!hasHost()) {
                return true;
            }
            Set_IPv4_Info info = editList.getIpInfo();

            if (!info.isDHCPEnable()) { //static
                if (!editList.isIpConfigValid()) {
                    showPopup(0, new MessageResult(failedTitle,
                            getString(R.string.alert_modify_ip_failed_ip_error_content), 3));

                } else if (IpAddressUtils.isNetworkOrBroadcastAddress(info.getIP(), info.getDefaultGateway(), info.getSubnetMask())) {
                    showPopup(0, new MessageResult(failedTitle, getString(R.string.alert_modify_ip_failed), 3));

                } else if (IpAddressUtils.isNetworkOrBroadcastAddress(info.getDefaultGateway(), info.getDefaultGateway(), info.getSubnetMask())) {
                    showPopup(0, new MessageResult(failedTitle,
                            getString(R.string.alert_modify_ip_failed_gateway_error_content), 3));
                } else {
                    applyChanges();
                }
            } else {
                applyChanges();
            }

            // The item is consumed even when a check fails, so the menu event goes no further.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isEditing() {
        // The adapter uses this to ignore taps and switch changes while the RecyclerView is laying
        // out.
        return recyclerView.isComputingLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        viewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
        editList = new IpEditList(viewModel.itemSettings.getValue());
        // onAttach runs before onCreate, so resultListener is already set when the adapter keeps
        // it; without a host it stays null and the adapter ignores taps.
        adapter = new IpEditAdapter(editList, resultListener, this);
        bindListeners();
        divider = ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);
        failedTitle = getString(R.string.failed_title);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.ip_setting_title);
    }

    @Override
    protected void handleBack() {
        if (adapter.hasChanges()) {
            // The answer to this popup arrives in onActivityResult with request code 21.
            showPopup(21, new MessageResult(4));

        } else {
            super.handleBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ip_info_edit, container, false);
        TextView ipView = contentView.findViewById(R.id.ip_edit_title);
        recyclerView = contentView.findViewById(R.id.ip_edit_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(divider);

        // The title shows the discovered address, not the edited one.
        ipView.setText(editList.getDiscoverInfo().getIPAddress());
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void refreshMenu() {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel result from popup 21 leaves the screen, through super.handleBack so the
        // change check is skipped.
        if (requestCode == 21 && resultCode == Activity.RESULT_CANCELED) {
            super.handleBack();

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply, menu);
        // The first item is Apply; each invalidateOptionsMenu call recomputes whether it is
        // enabled.
        menu.getItem(0).setEnabled(adapter.hasChanges());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void showSubnetPicker(Bundle args) {
        if (hasHost()) {
            resultListener.showSlideOptions(args);
        }
    }
}
