/*
 * Lets the user edit the SNMP state and communities of one selected device. onCreate reads the
 * selected device from the activity-scoped DeviceDataViewModel into a SnmpSingleModel held by the
 * adapter, then launches SnmpGetConfigActivity to fetch the current configuration. The child
 * activities (fetch, apply, add dialog) and every popup report back through onActivityResult,
 * keyed by the request codes below. That handler fills the model, list and switch after a fetch,
 * and leaves or retries after an apply. Edits go into the adapter's model, and onCommunityChanged
 * re-evaluates whether the apply menu item is enabled.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp.d;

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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import settings.edit.EditInfoResultListener;
import app.ddp.device.IpResult;
import app.ddp.command.SnmpGetTask;
import ui.divider.ColoredDivider;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.dialog.SnmpAddDialog;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpCommunityAdapter;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpGetConfigActivity;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpSetConfigActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;

public class SnmpSingleFragment extends BaseFragment implements SnmpCommunityAdapter.CommunityListener,
                                                        SnmpSingleModel.ButtonVisibilityListener
                                                        , View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RecyclerView recyclerView;
    private ImageButton addButton;
    private ImageButton removeButton;
    private ColoredDivider divider;
    /**
     * Created once in onCreate, so it outlives the view; its model reports button visibility back
     * to this fragment through setButtonsHidden.
     */
    private SnmpCommunityAdapter<SnmpSingleModel> adapter;
    /**
     * Activity-scoped store shared with other screens; apply results are written to its
     * signInResults.
     */
    private DeviceDataViewModel settingsStore;
    /**
     * Taken from the host in onAttach and used only when a reload request is cancelled.
     */
    private EditInfoResultListener resultListener;
    private SwitchCompat enableSwitch;

    /**
     * Each code is used both to start activities and to show popups, and onActivityResult tells
     * them apart only by this value, so the values must stay distinct.
     */
    private static final int CODE_ADD_COMMUNITY = 2;
    private static final int CODE_RELOAD_CONFIG = 10;
    private static final int CODE_GET_CONFIG = 14;
    private static final int CODE_SET_CONFIG = 15;
    private static final int CODE_SET_FAILED = 23;
    private static final int CODE_NO_NETWORK = 22;
    private static final int CODE_DISCARD_CHANGES = 21;

    public static SnmpSingleFragment newInstance()
    {
        return new SnmpSingleFragment();
    }

    private void deselectRemoveButton() {
        removeButton.setSelected(false);
    }

    /**
     * The adapter and divider belong to the fragment, not the view, so they are detached here;
     * onViewCreated attaches them to the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.setLayoutManager(null);
        recyclerView.removeItemDecoration(divider);
        recyclerView.setAdapter(null);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement EditInfoResultListener, or this cast throws ClassCastException.
        if (hasHost()) {
            resultListener = (EditInfoResultListener)host;
        }
    }

    @Override
    public boolean isEditing() {
        // Reads the RecyclerView, so it is only valid between onViewCreated and onDestroyView.
        return recyclerView.isComputingLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /* ActionBar */
        setHasOptionsMenu(true);
        //得到view model
        settingsStore = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);

        // Built here rather than in onViewCreated so the same divider instance can be removed in
        // onDestroyView.
        divider = ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);
        //公用的adapter
        adapter = new SnmpCommunityAdapter<>(new SnmpSingleModel(this), this);

        //把查询来的数据放到adapter中
        DeviceDataViewModel deviceModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
        // The model keeps a setting only when exactly one item is selected; otherwise
        // getSelectedSetting stays null and startGetConfig launches nothing.
        adapter.getModel().setSelectedSetting(deviceModel.itemSettings.getValue());

        // The fetch starts before any view exists; its result arrives later as CODE_GET_CONFIG, by
        // which point onViewCreated has run.
        startGetConfig();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.snmp_single_list);
        final LinearLayout status = view.findViewById(R.id.snmp_single_status);
        final LinearLayout panel = view.findViewById(R.id.snmp_single_panel);

        addButton = panel.findViewById(R.id.panel_community_add);
        removeButton = panel.findViewById(R.id.panel_community_remove);
        final TextView ipv4 = view.findViewById(R.id.snmp_single_ip);
        final TextView switchTitle = status.findViewById(R.id.switch_title);
        enableSwitch = status.findViewById(R.id.switch_turn);
        status.findViewById(R.id.switch_on).setVisibility(View.GONE); //隐藏Enable

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        ipv4.setText(adapter.getModel().getSelectedSetting().ipAddress);
        switchTitle.setText(R.string.snmp_status_title);

        // Both panel buttons send clicks to onClick, which tells them apart by view id.
        WindowUtils.setClickAndDoubleTap(addButton, this);
        WindowUtils.setClickAndDoubleTap(removeButton, this);

        // Attached last, so later setChecked calls, such as the one after a fetch, reach
        // onCheckedChanged and write the same value back to the model.
        enableSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_snmpsingle_edit, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply, menu);
        // The apply item is enabled only while the model has changes; every invalidateOptionsMenu
        // call reruns this check.
        menu.getItem(0).setEnabled(adapter.getModel().hasChanges());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_apply) {
            if (hasHost()) {
                // Leaves delete mode in both the model and the button before applying, so they
                // stay in agreement.
                if (removeButton.isSelected()) {
                    adapter.getModel().setDeleteIconSelected(false);
                    deselectRemoveButton();
                }

                startSetConfig();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCommunityChanged() {
        // Forces onCreateOptionsMenu to run again, which recomputes whether apply is enabled.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void setButtonsHidden(boolean hideDelete, boolean hideAdd) {
        // A true flag hides its button, and hiding the add button always hides the remove button
        // too. For example, with zero communities refreshButtons passes a count of 0, so both are
        // hidden.
        hideDelete |= hideAdd;

        addButton.setVisibility(hideAdd ? View.GONE : View.VISIBLE);
        removeButton.setVisibility(hideDelete ? View.GONE : View.VISIBLE);

        if (hideDelete) {
            deselectRemoveButton();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while there is no host are dropped.
        if (hasHost()) {
            switch (requestCode) {
                case CODE_SET_CONFIG: {
                    if(resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            // On success, the per-device results are published to the store; a
                            // true SETTING_TYPE flag means the apply failed, and the screen stays
                            // open to show the failure popup.
                            ArrayList<IpResult> list = data.getParcelableArrayListExtra("SETTING_INFO");
                            boolean reload = data.getBooleanExtra("SETTING_TYPE", false);
                            settingsStore.signInResults.setValue(list);
                            if(true == reload)
                            {
                                // Closing this popup comes back as CODE_SET_FAILED, which then
                                // leaves the screen.
                                showPopup(CODE_SET_FAILED, new MessageResult(" ", getString(R.string.alert_snmp_failed_content)
                                        , 3));
                            }
                            else {
                                // Calls the base class directly, which skips this class's discard
                                // prompt, since the edits have already been applied.
                                super.handleBack();
                            }
                        }
                    }
                    else if(resultCode == Activity.RESULT_CANCELED)
                    {
                        /* 清空之前查询到的记录 */
                        settingsStore.signInResults.setValue(null);
                        super.handleBack();
                    }
                } break;
                // Leaves whatever the popup's result code was.
                case CODE_SET_FAILED: //设置失败提示关闭后退出当前页面
                    super.handleBack();
                    break;
                case CODE_DISCARD_CHANGES:  //用户选择退出当前页面
                    // Any answer other than cancel keeps the user on the screen with their edits.
                    if(resultCode == Activity.RESULT_CANCELED) {
                        super.handleBack();
                    }
                    break;
                case CODE_NO_NETWORK:  //网络不可用提示后重新设置
                    if(resultCode == Activity.RESULT_OK) {
                        startSetConfig();
                    }
                    break;
                case CODE_ADD_COMMUNITY: {
                    // The add button's selection is cleared even when the dialog is cancelled;
                    // only an OK result hands its data to the adapter.
                    addButton.setSelected(false);
                    if (resultCode != Activity.RESULT_OK) break;

                    adapter.handleIntent(data);
                    onCommunityChanged();
                } break;
                case CODE_GET_CONFIG: {
                    switch (resultCode) {
                        case Activity.RESULT_OK: {
                            if(null != data) {
                                // loadSettings returns false at the first failed device result,
                                // after the lambda has shown that result's error code; in that
                                // case the list, buttons and switch are not refreshed.
                                if (adapter.getModel().loadSettings(data, (code, connection) -> {
                                        showSettingError(code);
                                })) {
                                    adapter.getModel().refreshButtons();
                                    adapter.notifyDataSetChanged();

                                    // Setting the switch here also fires onCheckedChanged when the
                                    // value differs, which calls onCommunityChanged again.
                                    enableSwitch.setChecked(adapter.getModel().isSwitchOn());
                                    onCommunityChanged();
                                }
                            }
                            else {
                                //data = null，需要显示错误
                                showSettingError(2);
                            }
                        } break;
                        case Activity.RESULT_CANCELED: {
                            // A cancelled fetch is reported with the same error code as missing
                            // data.
                            showSettingError(2);
                        } break;
                    }

                } break;
                case CODE_RELOAD_CONFIG: {
                    switch (resultCode) {
                        // OK starts a fresh fetch, and cancel leaves through the host listener
                        // rather than through handleBack.
                        case Activity.RESULT_OK: {
                            /* 直接从后台获取最新信息 */
                            startGetConfig();
                        } break;

                        case Activity.RESULT_CANCELED: {
                            resultListener.goBack();
                        } break;
                    }
                } break;

                default: break;
            }
        }
    }

    private void startGetConfig() {
        // Does nothing when no single device was selected, so no CODE_GET_CONFIG result will come.
        ItemSetting selectedSetting = adapter.getModel().getSelectedSetting();
        if (selectedSetting != null) {
            Intent i = new Intent(getContext(), SnmpGetConfigActivity.class);
            i.putExtras(SnmpGetTask.toBundle(selectedSetting));
            startActivityForResultWithAnim(i, CODE_GET_CONFIG);
        }
    }

    /**
     * With no network, a popup is shown instead. Confirming it comes back as
     * CODE_NO_NETWORK and calls this method again.
     */
    private void startSetConfig() {
        Intent i = new Intent(getContext(), SnmpSetConfigActivity.class);
        i.putExtras(adapter.getModel().toBundle());
        if(true == isNetworkAvailable())
        {
            startActivityForResultWithAnim(i, CODE_SET_CONFIG);
        }
        else
        {
            showPopup(CODE_NO_NETWORK, new MessageResult(1));
        }
    }

    @Override
    public void onAddRequested() {
        // The dialog's answer returns as CODE_ADD_COMMUNITY, where the adapter reads the new
        // community from the intent.
        startActivityForResultWithAnim(new Intent(getContext(), SnmpAddDialog.class), CODE_ADD_COMMUNITY);
    }

    /**
     * Asks before leaving when there are edits. Only a cancel answer to that popup
     * (CODE_DISCARD_CHANGES) actually leaves.
     */
    @Override
    protected void handleBack() {

        if (adapter.getModel().hasChanges()) {
            showPopup(CODE_DISCARD_CHANGES, new MessageResult(4));
        } else {
            super.handleBack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.panel_community_remove: {
                // Toggles delete mode, keeping the button's selected state and the model's
                // delete-icon flag the same.
                v.setSelected(!v.isSelected());
                adapter.getModel().setDeleteIconSelected(v.isSelected());
            } break;

            case R.id.panel_community_add: {
                // Selecting add clears the remove button's highlight before the adapter handles
                // the click.
                removeButton.setSelected(false);
                adapter.onAddClicked(v);
            } break;

            default: break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.switch_turn: {
                // Stores the new on/off state in the model and refreshes the apply item so it
                // reflects the change.
                adapter.getModel().setSwitchState(b);
                onCommunityChanged();
            } break;

            default: break;
        }
    }
}
