/*
 * Edits one setting field, writes each text change into IpInfoData, and enables the done action
 * only while the value differs from the original. On done it validates first. A non-IP field, or
 * the device's own IP, is saved at once; an IP already taken by a listed device shows a conflict
 * popup; any other IP is first pinged in PingSingleActivity. The ping's result, under request 20,
 * decides between saving and the conflict popup. Saving posts the edited item to the shared
 * DeviceDataViewModel and goes back.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.feature.setting.ip.ping.PingSingleActivity;
import com.drarano.resource.model.base.MessageResult;

public class IpInfoFragment extends BaseFragment
        implements TextWatcher, View.OnClickListener
{
    private EditText nameInput;
    private ImageView clearButton;
    private DeviceDataViewModel presenter;
    private String title = "";
    /**
     * Created in onCreate from the arguments, so it exists before the views and the menu read it.
     */
    private IpInfoData model;

    /* Posts the edited item and closes the editor. */
    private void saveAndClose()
    {
        // IpSettingFragment observes itemEdit in openEditor and applies this item to its list.
        presenter.itemEdit.setValue(model.getEdited());
        host.goBack();
    }

    public static IpInfoFragment newInstance(Bundle args)
    {
        IpInfoFragment fragment = new IpInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void launchPing()
    {
        if (isNetworkAvailable()) {
            /* Navigate to Ping. */
            Intent intent = new Intent(getContext(), PingSingleActivity.class);
            // The edited address goes to the ping screen under "SETTING_INFO". Request code 20
            // brings the outcome back to onActivityResult.
            intent.putExtra("SETTING_INFO", model.getEdited().name);
            startActivityForResult(intent, 20);
        } else {
            // Popup code 10 pairs with case 10 in onActivityResult, which calls launchPing again
            // on RESULT_OK.
            showPopup(10, new MessageResult(1));
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removing the watcher keeps afterTextChanged from running after the views are gone.
        nameInput.removeTextChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_ip_info, container, false);
    }

    /* Clears text of ip field. */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // setText("") triggers afterTextChanged, which stores the empty name, refreshes the menu
        // and hides the clear button.
        if (id == R.id.edit_info_clear || id == R.id.ip_info_clear) {
            nameInput.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /* When text changes, store it, refresh the menu and display the clear button. */
    @Override
    public void afterTextChanged(Editable text)
    {
        // Text events are ignored while there is no host.
        if (hasHost() && text != null) {
            /* Set name and invalidate menu. (affects enable/disable) */
            model.setName(text.toString());
            // Rebuilding the menu runs onCreateOptionsMenu, which reads hasChanges again to enable
            // or disable done.
            requireActivity().invalidateOptionsMenu();
            /* Show clear button if name field is not empty. */
            clearButton.setVisibility(!text.toString()
                    .isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected String getSubtitle()
    {
        /* Title of the edited field, if it has one. */
        return model.getOriginal().title > 0 ? getString(model.getOriginal().title) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built before getSubtitle runs below, because getSubtitle reads the original item.
        model = new IpInfoData(getArguments());
        presenter = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
        setHasOptionsMenu(true);
        String name = getSubtitle();
        // With a subtitle such as the IP address label, that name fills the format string. Without
        // a subtitle, the generic failed title is used.
        title =
                name == null ? getString(R.string.failed_title) :
                        getString(R.string.format_alert_modify_failed_title, name);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState)
    {
        super.onViewCreated(root, savedInstanceState);
        nameInput = root.findViewById(R.id.ip_info_name);
        clearButton = root.findViewById(R.id.ip_info_clear);
        // The listener is attached before setText below, so the initial text also runs
        // afterTextChanged and sets the clear button's visibility.
        nameInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        /* Set name field if a name exists, otherwise show the field title as hint. */
        if (!TextUtils.isEmpty(model.getOriginal().name)) {
            nameInput.setText(model.getEdited().name);
            nameInput.setHint(model.getEdited().name);
        } else {
            nameInput.setHint(model.getEdited().title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                // RESULT_OK from the ping screen saves. RESULT_CANCELED is treated as the address
                // being in use. Any other code does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    saveAndClose();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showPopup(0, new MessageResult(title,
                            getString(R.string.alert_modify_ip_conflict), 3));
                }
                break;
            case 10:
                /* Retry once the network prompt is confirmed. */
                if (resultCode == Activity.RESULT_OK) {
                    launchPing();
                }
                break;
        }
    }

    /* Validates and saves the edited value. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.config_done) {
            if (hasHost()) {
                // Popup kind 3 with the title built in onCreate. The validate callback fills in
                // the message for whichever check failed.
                MessageResult error = new MessageResult(3);
                error.setTitle(title);
                /* Validate ip address, stop on error. */
                if (model.validate(result -> {
                    error.setMessage(getString(result));
                    showPopup(0, error);
                })) {
                    // A failed validation consumes the click and leaves the editor open.
                    return true;
                }
                /* Only act if the value changed. */
                if (model.hasChanges()) {
                    /* Fields other than the IP address are saved directly. */
                    if (!model.isIpAddressField()) {
                        saveAndClose();
                    } else {
                        /* Save if it is the device's own IP, otherwise check for conflicts first. */
                        if (model.isDeviceIp()) {
                            saveAndClose();
                        } else {
                            /* If ip is used by another device on list. */
                            if (model.isNameTaken()) {
                                showPopup(0, new MessageResult(title, getString(R.string
                                        .alert_modify_ip_conflict), 3));
                            } else {
                                launchPing();
                            }
                        }
                    }
                }
            }
            // done is always consumed, even when there is no host.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.setting_config, menu);
        // The first menu item is done. It stays disabled until the edit differs from the original.
        menu.getItem(0).setEnabled(model.hasChanges());
        super.onCreateOptionsMenu(menu, inflater);
    }
}
