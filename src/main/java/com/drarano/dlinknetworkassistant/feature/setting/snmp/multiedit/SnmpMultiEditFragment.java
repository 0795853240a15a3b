/*
 * Edits SNMP settings for several selected devices at once. It builds an SnmpMultiEditItems model
 * from the shared DeviceDataViewModel's item settings and shows it through SnmpCommunityAdapter.
 * It also acts as that adapter's listener, so community changes rebuild the options menu, whose
 * apply item is enabled only while the model has changes. Apply launches SnmpSetConfigActivity
 * with the model's bundle. That result, the add dialog's result and the replies to this screen's
 * popups all return through onActivityResult under request codes 15, 2, 21, 22 and 23.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp.multiedit;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.dialog.SnmpAddDialog;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpCommunityAdapter;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpSetConfigActivity;
import com.drarano.resource.model.base.MessageResult;

import java.util.ArrayList;

import settings.edit.EditInfoResultListener;
import ui.divider.ColoredDivider;

public class SnmpMultiEditFragment extends BaseFragment implements SnmpCommunityAdapter.CommunityListener {
    private DeviceDataViewModel viewModel;
    private SnmpCommunityAdapter<SnmpMultiEditItems> adapter;
    private ColoredDivider divider;
    private RecyclerView recyclerView;

    public static SnmpMultiEditFragment newInstance() {
        return new SnmpMultiEditFragment();
    }

    @Override
    public void onDestroyView() {
        // Adapter, decoration and layout manager are detached before super.onDestroyView().
        recyclerView.setAdapter(null);
        recyclerView.removeItemDecoration(divider);
        recyclerView.setLayoutManager(null);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditInfoResultListener) {
            EditInfoResultListener listener = (EditInfoResultListener) context;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_apply) {
            if (hasHost()) {
                // Delete mode is turned off before the settings are sent.
                adapter.getModel().setDeleteIconSelected(false);
                startSetConfig();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        viewModel = ViewModels.getViewModel(requireActivity(), DeviceDataViewModel.class);
        // The model is built once, when the fragment is created, so it and the adapter outlive a
        // destroyed view; onViewCreated reattaches the same adapter to the new list.
        SnmpMultiEditItems model = new SnmpMultiEditItems(viewModel.itemSettings.getValue(), this);
        adapter = new SnmpCommunityAdapter<>(model, this);
        divider = ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);
    }

    @Override
    public void onCommunityChanged() {
        // Rebuilding the menu reruns onCreateOptionsMenu, which reads hasChanges again for the
        // apply item.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onAddRequested() {
        // The remove icon's selection on the panel is cleared before the add dialog opens under
        // request code 2.
        adapter.getModel().clearPanelIconSelection(R.id.panel_community_remove);
        startActivityForResultWithAnim(new Intent(getContext(), SnmpAddDialog.class), 2);
    }

    @Override
    protected void handleBack() {
        if (adapter.getModel().hasChanges()) {
            // With pending changes, leaving is replaced by popup 21, and its reply returns in
            // onActivityResult.
            showPopup(21, new MessageResult(4));
        } else {
            super.handleBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_snmp_edit_multi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.snmp_multi_edit_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // result of SnmpSetConfigActivity
            case 15:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (null != intent) {
                            // The device results are stored in the shared view model even when
                            // some devices failed.
                            ArrayList data = intent.getParcelableArrayListExtra("SETTING_INFO");
                            boolean hasFailed = intent.getBooleanExtra("SETTING_TYPE", false);
                            viewModel.signInResults.setValue(data);
                            if (hasFailed) {
                                showPopup(23,
                                        new MessageResult(" ", getString(R.string.alert_snmp_failed_content), 3));
                            } else {
                                // super.handleBack skips this fragment's own check for pending
                                // changes. hasChanges is still true after an apply, so calling
                                // handleBack here would show popup 21 again.
                                super.handleBack();
                            }
                        }
                        break;

                    case Activity.RESULT_CANCELED:
                        // A cancelled apply clears the stored results and leaves the screen.
                        viewModel.signInResults.setValue(null);
                        super.handleBack();
                        break;

                    default:
                        break;
                }
                break;

            // result of SnmpAddDialog
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The add icon's selection is cleared, the new community is taken from the
                    // dialog's intent, and then the menu is rebuilt so apply can turn on.
                    adapter.getModel().clearPanelIconSelection(R.id.panel_community_add);
                    adapter.handleIntent(intent);
                    onCommunityChanged();
                }
                break;

            case 21:
                // This is the reply to popup 21 from handleBack: a cancel discards the edits and
                // leaves.
                if (resultCode == Activity.RESULT_CANCELED) {
                    super.handleBack();
                }
                break;

            case 22:
                if (resultCode == Activity.RESULT_OK) {
                    // This is the reply to popup 22 from startSetConfig: OK tries the apply again,
                    // which checks the network once more.
                    startSetConfig();
                }
                break;

            case 23:
                // Popup 23 follows a partial failure, and any reply leaves the screen.
                super.handleBack();
                break;

            default:
                break;
        }
    }

    private void startSetConfig() {
        Intent intent = new Intent(getContext(), SnmpSetConfigActivity.class);
        // The bundle is built before the network check, so a retry after popup 22 builds it again
        // from the current model.
        intent.putExtras(adapter.getModel().toBundle());
        if (isNetworkAvailable()) {
            startActivityForResultWithAnim(intent, 15);
        } else {
            showPopup(22, new MessageResult(1));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.apply, menu);
        // The first item of R.menu.apply is the one onOptionsItemSelected handles as edit_apply,
        // and it stays disabled while there is nothing to send.
        menu.getItem(0).setEnabled(adapter.getModel().hasChanges());
        super.onCreateOptionsMenu(menu, menuInflater);
    }
}
