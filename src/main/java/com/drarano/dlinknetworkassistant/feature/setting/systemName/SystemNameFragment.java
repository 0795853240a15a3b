/*
 * Shows a device's IP address and system name and lets the user edit and apply the name. onCreate
 * builds a SystemNameState from the first shared device setting and keeps its name in step with
 * the view model's title. Tapping the name row hands the name to the host as an edit item, and the
 * Apply menu item hands the host an intent for ChangeSystemNameActivity. Leaving with an unapplied
 * name shows a confirmation popup, and only its cancel result, handled in onActivityResult, closes
 * the screen. The host must implement EditInfoResultListener, because onAttach casts it to that
 * type.
 */
package com.drarano.dlinknetworkassistant.feature.setting.systemName;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import settings.edit.EditInfoModel;
import settings.edit.EditInfoResultListener;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.resource.model.base.MessageResult;

public class SystemNameFragment extends BaseFragment implements View.OnClickListener {

  private SystemNameState state;
  private EditInfoResultListener navigator;

  public static SystemNameFragment newInstance() {
    return new SystemNameFragment();
  }

  private void applyNewName() {
    Intent launch = new Intent(getContext(), ChangeSystemNameActivity.class);
    launch.putExtras(ChangeSystemNameActivity.createArguments(state.getSetting(), state.getName()));
    // The intent is passed to the host with code 6 rather than being started by this fragment.
    navigator.deliverIntentResult(6, launch);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (hasHost()) {
      // navigator stays null without a host, and every use of it below is behind a hasHost check.
      navigator = (EditInfoResultListener) host;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    if (getActivity() != null) {
      DeviceDataViewModel viewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
      // Without an activity, state stays null, and onViewCreated then leaves the texts empty.
      state = new SystemNameState(viewModel.itemSettings.getValue());
      // Each new title replaces the edited name, so isNameChanged compares the device's stored
      // name with the latest title.
      observeLiveData(getActivity(), viewModel.title, s -> state.setName(s));
    }
  }

  @Override
  public void onClick(View v) {
    if (hasHost()) {
      // Code 4 passes the current name to the host as an edit item built by SystemNameState.
      navigator.deliverBundleResult(4, EditInfoModel.createArguments(state.buildEditItem()));
    }
  }

  @Override
  protected void handleBack() {
    if (state.isNameChanged()) {
      // ask before discarding the edited name
      showPopup(21, new MessageResult(4));
    } else {
      super.handleBack();
    }
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == R.id.edit_apply) {
      if (hasHost()) {
        applyNewName();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_system_name, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView ip = view.findViewById(R.id.system_name_ip);
    View nameView = view.findViewById(R.id.system_change_name);
    TextView name = nameView.findViewById(R.id.item_edit_name);
    if (state != null) {
      ip.setText(state.getIpAddress());
      name.setText(state.getName());
    }
    nameView.findViewById(R.id.item_edit_editable).setVisibility(View.VISIBLE);
    nameView.setOnClickListener(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 21) {
      if (resultCode == Activity.RESULT_CANCELED) {
        // Calling the parent's handleBack skips this class's override, so the popup is not shown
        // again for the same back press.
        super.handleBack();
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    inflater.inflate(R.menu.apply, menu);
    MenuItem item = menu.getItem(0);
    // Apply is enabled only while the name differs from the stored one; item 0 is the first item
    // of the apply menu.
    item.setEnabled(state.isNameChanged());
    super.onCreateOptionsMenu(menu, inflater);
  }
}
