/*
 * Screen that lists devices whose IP settings are about to change, lets the user edit one device's
 * IP, and then applies the changes. The adapter builds an IpConfirmModel from the fragment
 * arguments, and edits come back through the shared DeviceDataViewModel's itemEdit LiveData to
 * update that model's row. Applying runs model.applyResults and then applyChanges, which splits
 * work through IpSettingChanges: verified items go to signInResults, unverified ones to
 * UserVerifyActivity (request 18), broadcastable changes to SettingIpActivity (request 4), and
 * otherwise the host returns to IpSettingFragment. Results of requests 18 and 10 re-enter
 * applyChanges, and request 4 ends by returning to the list.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.multi.confirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ddp.device.IpResult;
import app.network2.ListSorter;
import settings.edit.EditInfoResultListener;
import ui.divider.ColoredDivider;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.feature.setting.ip.SettingIpActivity;
import com.drarano.dlinknetworkassistant.feature.setting.ip.list.IpSettingFragment;
import com.drarano.dlinknetworkassistant.feature.setting.ip.changes.IpSettingChanges;
import com.drarano.dlinknetworkassistant.feature.setting.list.UserVerifyActivity;
import com.drarano.resource.model.base.MessageResult;

import java.util.ArrayList;
import java.util.Objects;

/**
 * @describe    異動的列表進階界面
 */
public class IpConfirmFragment extends BaseFragment implements ConfirmAdapter.OnEditRequestListener{

    private RecyclerView listView;
    private DeviceDataViewModel viewModel;
    /**
     * Set in onAttach only when a host exists; every use is gated by hasHost.
     */
    private EditInfoResultListener host;
    /**
     * The same instance the adapter owns; null until onViewCreated runs.
     */
    private IpConfirmModel model;
    private ColoredDivider divider;

    public static IpConfirmFragment newInstance(Bundle args) {
        IpConfirmFragment fragment = new IpConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            // The host must implement EditInfoResultListener, or this cast throws
            // ClassCastException.
            host = (EditInfoResultListener) super.host;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Fetched with the activity as owner rather than this fragment.
        viewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
        divider = ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);
        observeLiveData(getActivity(), viewModel.itemEdit, edit -> {
            // The id is the list position that createEditBundle put in the ItemEdit, so the same
            // row is updated and redrawn. Negative ids, and a value already held before the view
            // built the model, are ignored.
            if (edit != null && hasHost() && edit.id >= 0 && model != null) {
                //只改IP
                model.updateDevice(edit);
                // A null adapter makes requireNonNull throw, and the exception is swallowed, so
                // the row refresh is just skipped.
                try {
                    Objects.requireNonNull(listView.getAdapter()).notifyItemChanged(edit.id);
                } catch (NullPointerException ignored) {
                }
            }
        });
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.confirm_ip_setting_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_ip_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.setting_ip_confirm_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // The divider made once in onCreate is added to each new list view.
        listView.addItemDecoration(divider);
        // 套用layout
        int slideSetting = ListSorter.getSlideSetting(getContext());
        // getArguments carries the PingMultiInfo that IpConfirmModel.newArguments stored under
        // "SETTING_INFO".
        ConfirmAdapter adapter = new ConfirmAdapter(slideSetting, getArguments(), this);
        listView.setAdapter(adapter);
        // Kept so the edit observer, menu action and activity results all work on the adapter's
        // model.
        model = adapter.getModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those passed in applyChanges and to showPopup.
        switch (requestCode) {
            // password verification result
            case 18:
                // OK with data feeds the returned verified results to the checker, if present,
                // before another applyChanges pass; OK without data does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<Parcelable> checkedList = data.getParcelableArrayListExtra("SETTING_INFO");
                        if (checkedList != null) {
                            model.applyCheckedResult(checkedList);
                        }
                        applyChanges();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancel still hands null to the checker and runs applyChanges again.
                    model.applyCheckedResult(null);
                    applyChanges();
                }
                break;
            // broadcast setting result
            case 4:
                // Cancel clears signInResults and OK publishes the returned IpResult list, which
                // is null if the extra is missing; for every result code the screen then returns
                // to the list.
                if (resultCode == Activity.RESULT_CANCELED) {
                    viewModel.signInResults.setValue(null);
                } else if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<IpResult> checkedList = data.getParcelableArrayListExtra("SETTING_INFO");
                        viewModel.signInResults.setValue(checkedList);
                    }
                }
                openNextPage();
                break;
            // network unavailable popup
            case 10:
                // Only a confirmed popup retries applyChanges; any other result leaves the screen
                // as it is.
                if (resultCode == Activity.RESULT_OK) {
                    applyChanges();
                }
                break;
        }
    }

    @Override
    public void onEditRequested(Bundle args) {
        if (hasHost()) {
            // Hands the edit Bundle to the host with code 0; without a host the click does
            // nothing.
            host.deliverBundleResult(0, args);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply, menu);
        // The apply item is always enabled; with nothing changed, applyChanges just returns to the
        // list.
        menu.getItem(0).setEnabled(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_apply) {
            // applyResults rebuilds the checker from the current in-range and out-of-range lists
            // before applyChanges reads it.
            model.applyResults();
            applyChanges();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter drops its views; the model field stays set.
        listView.setAdapter(null);
    }

    // MARK: 私有類別。功能性方法
    private void applyChanges() {
        // Offline shows popup 10, whose OK result calls this method again.
        if (isNetworkAvailable()) {
            IpSettingChanges settingChecker = model.getChecker();
            // Verified items are published before any verification or broadcast screen opens; of
            // the branches below only one runs, and password verification comes before broadcast.
            if (settingChecker.hasVerifiedItems()) {
                viewModel.signInResults.setValue(settingChecker.getVerifiedItems());
            }
            if (settingChecker.hasUnverifiedItems()) {
                //有設備需要輸入密碼來修改
                startActivityWithBundle(settingChecker.buildUnverifiedBundle(), UserVerifyActivity.class, 18);
            } else if (settingChecker.hasChangedData()) {
                //有設備可以廣播修改, 進入兩項選擇
                startActivityWithBundle(settingChecker.buildChangedBundle(), SettingIpActivity.class, 4);
            } else {
                openNextPage();
            }
        } else {
            showPopup(10, new MessageResult(1));
        }
    }

    private void openNextPage() {
        // Goes back to IpSettingFragment by class name; without a host nothing happens.
        if (hasHost()) {
            host.returnToFragment(IpSettingFragment.class.getName());
        }
    }

}
