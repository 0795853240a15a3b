/*
 * Lets the user pick a saved provisioning profile and push it to the devices held in the
 * activity-scoped DeviceDataViewModel. The list shows those devices plus a note row with the
 * picked profile's label. Tapping the profile area opens the host's slide options with the profile
 * labels, and the pick comes back as an Option on the view model's option live data. The pick is
 * then saved under AP_PROFILE_PICKED, and the note row and menu are refreshed. A change to the
 * stored profile list reloads the manager. Apply, enabled only with a selection, starts
 * PushProfileActivity through the host with request code 11.
 */
package com.drarano.dlinknetworkassistant.feature.setting.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.divider.ColoredDivider;
import app.network2.ParseUtils;
import app.network2.PrefsStore;
import settings.edit.EditInfoResultListener;
import popup.slide.SlideOptionsModel;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.resource.model.Option;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.ApProfile;

public class PushSelectFragment extends BaseFragment implements PushSelectAdapter.PushSelectListener {

    private RecyclerView recyclerView;
    private ProvisionProfileManager profileManager;
    private ProvisionListener navigator;
    private PushSelectAdapter adapter;
    private DeviceDataViewModel deviceViewModel;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private ColoredDivider dividerDecoration;

    public static PushSelectFragment newInstance() {
        return new PushSelectFragment();
    }

    @Override
    public void onDestroyView() {
        // The adapter and divider live as long as the fragment, so they are detached from the old
        // view before the next onViewCreated attaches them to a new one.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView.removeItemDecoration(dividerDecoration);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops reload callbacks for this fragment.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
        preferenceListener = null;
        // The option live data is observed with the activity as owner, so it is cleared here to
        // keep the last pick from being delivered again to a new observer; onProvisionOptionPicked
        // ignores null.
        deviceViewModel.option.setValue(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            // The host must implement ProvisionListener, or this cast throws ClassCastException.
            navigator = (ProvisionListener) host;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.edit_apply) {
            if (hasHost()) {
                // push profile to device
                Intent intent = new Intent(getContext(), PushProfileActivity.class);
                // Apply is enabled only when a profile is selected, so createArguments gets a
                // non-null profile here. The devices come from the list built in onCreate.
                intent.putExtras(PushProfileActivity.createArguments(
                        profileManager.getSelectedProfile(), adapter.getModel().getSettings()));
                navigator.deliverIntentResult(11, intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProfileRowClicked(String profileName) {
        if (hasHost()) {

            // With no saved profiles, popup 9 offers to download some instead; its OK reply is
            // handled in onActivityResult.
            if (profileManager.getProfileCount() == 0) {
                MessageResult message = new MessageResult(2);
                message.setTitle("");
                message.setMessage(getString(R.string.alert_ag_profile_no_data));
                message.setOk(getString(R.string.provision_profile_download));
                message.setCancel(getString(R.string.alert_cancel));
                showPopup(9, message);
            } else {
                // The slide key must match the type checked in onProvisionOptionPicked. The
                // preselected index is -1 when nothing is picked or the picked profile is not in
                // the list.
                navigator.showSlideOptions(SlideOptionsModel.createArguments(
                        getString(R.string.push_provision_profile_modal_title), "SLIDE_PROVISION_PICK",
                        ParseUtils.toStringArray(profileManager.getSummaries()),
                        profileManager.indexOfSelected()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        dividerDecoration = ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);

        profileManager = new ProvisionProfileManager(getContext());
        // The list and the stored pick are loaded before the view exists, so onViewCreated can
        // show the label straight away.
        profileManager.loadSelection(getContext());

        preferenceListener = (sharedPreferences, key) -> {
            // Only the profile-list key triggers a reload. The pick is read again because reload
            // does not carry over the old selection.
            if (hasHost() && key.equals("AP_PROVISION_PROFILE")) {
                profileManager.reload(sharedPreferences, key);
                profileManager.loadSelection(getContext());
                updateSelectedProfile(profileManager.getSelectedProfile());
            }
        };

        deviceViewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);

        // The device list is built once from the current value of itemSettings, so later changes
        // to that live data are not shown.
        adapter = new PushSelectAdapter(new PushSelectionList(getString(R.string.setting_selected_devices),
                deviceViewModel.itemSettings.getValue()), this);

        // The observer follows the activity's lifecycle, not the fragment's.
        deviceViewModel.option.observe(requireActivity(), option -> onProvisionOptionPicked(option));
    }

    @Override
    public void onNoteClicked() {
        if (hasHost()) {
            navigator.onProvisionRequested();
        }
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.push_provision_profile_title);
    }

    private void onProvisionOptionPicked(Option option) {
        // The type check skips options meant for other slide menus that share this live data.
        // option.id is a label position, which equals the profile's position in the sorted list.
        if (hasHost() && option != null && "SLIDE_PROVISION_PICK".equals(option.type)) {

            // update the selected profile
            profileManager.selectProfile(option.id);
            updateSelectedProfile(profileManager.getSelectedProfile());

            // save the selected profile
            if (profileManager.hasSelection()) {
                // A pick that clears the selection leaves the previously saved profile in storage.
                PrefsStore.saveObject(getContext(), "AP_PROFILE_PICKED", profileManager.getSelectedProfile());
            }
        }
    }

    private void updateSelectedProfile(ApProfile profile) {
        // The label uses the same "name_siteNetwork" format as the manager's summaries.
        String name = profile == null ? getString(R.string.push_provision_profile_empty)
                : String.format("%s_%s", profile.getName(), profile.getSiteNetwork());
        adapter.showProfileName(name);
        // Rebuilding the menu re-evaluates whether apply is enabled.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean isEditing() {
        return recyclerView.isComputingLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_push_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.push_select_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerDecoration);

        // Shows the stored pick, or the empty label, before any reload can happen.
        updateSelectedProfile(profileManager.getSelectedProfile());

        // Registered with each new view but unregistered only in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply, menu);
        menu.getItem(0).setEnabled(profileManager.hasSelection());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the no-profile popup from onProfileRowClicked. Only OK asks the host for profiles.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK
                && hasHost()) {
            navigator.onProvisionRequested();
        }
    }

    /**
     * The host of this fragment must implement this interface.
     */
    public interface ProvisionListener extends EditInfoResultListener {
        void onProvisionRequested();
    }

}
