/*
 * Hosts the IP setting list for the selected devices and turns IpSettingItems callbacks into
 * navigation. applySettings submits the items when a network is available. Static settings may go
 * through PingMultiActivity (request 20), and DHCP settings may need UserVerifyActivity (request
 * 18). Both paths end in onSettingsResult, which goes back, hands an intent to the host, or opens
 * user verification. Single-field edits arrive through the shared itemEdit, and subnet choices
 * arrive through option. Requests 10 and 21 handle the network prompt and the unsaved-changes
 * warning.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import app.network2.WindowUtils;
import settings.edit.EditInfoResultListener;
import settings.list.BaseListFragment;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.ip.SettingIpActivity;
import com.drarano.dlinknetworkassistant.feature.setting.ip.ping.PingError;
import com.drarano.dlinknetworkassistant.feature.setting.ip.ping.PingMultiActivity;
import com.drarano.dlinknetworkassistant.feature.setting.list.UserVerifyActivity;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.resource.model.base.MessageResult;
import app.ddp.device.IpResult;

import java.util.ArrayList;
import java.util.List;

public class IpSettingFragment extends BaseListFragment
        implements IpSettingListAdapter.Callback, IpSettingItems.ItemsCallback
{
    /**
     * The host cast in onAttach. Every use sits behind a hasHost check.
     */
    private UserVerifyNavigator navigator;
    /**
     * Created in createAdapter. Its items object holds the entered values and runs submit.
     */
    private IpSettingListAdapter listAdapter;

    /* Host of this screen; also opens the user verification. */
    public interface UserVerifyNavigator extends EditInfoResultListener
    {
        void openUserVerify(Bundle arguments);
    }

    public static IpSettingFragment newInstance()
    {
        return new IpSettingFragment();
    }

    @Override
    public void applySettings()
    {
        // The submit runs validation and ping for static settings, sorting
        // by DHCP state otherwise.
        if (isNetworkAvailable()) {
            // This fragment is the ItemsCallback, so results come back through onDevicesReady,
            // onBundleReady, onOpenVerify, onSettingsResult or onPingError.
            listAdapter.getItems().submit(this);
        } else {
            showPopup(10, new MessageResult(1));
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // LiveData replays its last value to new observers, so clearing option keeps this screen's
        // last choice from reaching a later observer.
        sharedViewModel.option.setValue(null);
        /* Clear any last edit result. */
        WindowUtils.resetLiveData(sharedViewModel.itemEdit, requireActivity());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (hasHost()) {
            // Throws ClassCastException if the host does not implement UserVerifyNavigator.
            navigator = (UserVerifyNavigator) host;
        }
    }

    @Override
    public void showSubnetPicker(Bundle stuff)
    {
        if (hasHost()) {
            navigator.showSlideOptions(stuff);
        }
    }

    @Override
    public void onOpenVerify(Bundle stuff)
    {
        // Request code 18: on RESULT_OK, onActivityResult applies the returned device list and
        // submits again.
        startActivityWithBundle(stuff, UserVerifyActivity.class, 18);
    }

    @Override
    public void openEditor(Bundle stuff)
    {
        // Clearing the last edit result first means the observer below reacts only to edits made
        // after this call.
        WindowUtils.resetLiveData(sharedViewModel.itemEdit, requireActivity());
        sharedViewModel.itemEdit.observe(requireActivity(), item -> {
            if (item != null) {
                // The adapter writes the edited field back into its list, and the rest of the flow
                // reads it from there.
                listAdapter.applyEdit(item);
            }
        });
        if (hasHost()) {
            navigator.deliverBundleResult(0, stuff);
        }
    }

    /* Listen for return selection and update ui. */
    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        // The activity is the lifecycle owner, so this observer lives as long as the activity, not
        // this fragment. The listAdapter null check covers values that arrive before createAdapter
        // runs.
        sharedViewModel.option.observe(requireActivity(), option -> {
            if (listAdapter != null && hasHost()) {
                listAdapter.onOptionReceived(option);
            }
        });
    }

    @Override
    public void refreshMenu()
    {
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    protected String getSubtitle()
    {
        return getString(R.string.ip_setting_title);
    }

    @Override
    public void prepareMenu(Menu menu)
    {
        if (menu.size() >= 1) {
            menu.getItem(0).setTitle(R.string.ip_setting_next);
            // Next stays disabled while DHCP is off and any edit field is empty.
            menu.getItem(0).setEnabled(!listAdapter.getItems().hasEmptyField());
        }
    }

    /* Back navigation: Warn if there are unsaved changes. */
    @Override
    protected void handleBack()
    {
        if (listAdapter.getItems().hasChanges()) {
            // Popup code 21 pairs with case 21 in onActivityResult, which leaves only on
            // RESULT_CANCELED.
            showPopup(21, new MessageResult(4));
        } else {
            super.handleBack();
        }
    }

    @Override
    public ItemAdapter createAdapter()
    {
        listAdapter = new IpSettingListAdapter(getString(R.string.setting_selected_devices),
                sharedViewModel.itemSettings.getValue(), this);
        return listAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                /* Retry once the network prompt is confirmed. */
                if (resultCode == Activity.RESULT_OK) {
                    applySettings();
                }
                break;
            case 18:
                // The verified devices under "SETTING_INFO" update the pending changes.
                // applySettings then submits again, so the DHCP path checks once more for
                // unverified devices.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    /* Capture sign-in results. */
                    ArrayList ips =
                            data.getParcelableArrayListExtra("SETTING_INFO");
                    if (ips != null) {
                        listAdapter.getItems().applyDevices(ips);
                    }
                    applySettings();
                }
                break;
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The "SETTING_DATA" list goes to applyResults as its out-of-range
                        // parameter and "SETTING_INFO" as its in-range one. applyResults then
                        // reports through onSettingsResult(false, ...).
                        ArrayList changed =
                                data.getParcelableArrayListExtra("SETTING_DATA");
                        ArrayList inRange =
                                data.getParcelableArrayListExtra("SETTING_INFO");
                        if (changed != null && inRange != null) {
                            listAdapter.getItems().applyResults(changed, inRange);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    /* Show the error reported by the ping. */
                    String errorValue = data.getStringExtra("SETTING_TYPE");
                    if (errorValue != null) {
                        // Enum valueOf throws IllegalArgumentException for a name that PingError
                        // does not define.
                        onPingError(PingError.valueOf(errorValue));
                    }
                }
                break;
            case 21:
                /* Leave without saving. */
                if (resultCode == Activity.RESULT_CANCELED) {
                    // In this warning, cancel means leave without saving. Any other result keeps
                    // the screen open.
                    super.handleBack();
                }
                break;
        }
    }

    @Override
    public void onSettingsResult(boolean sameSubnet, Bundle stuff)
    {
        /* Either finish or continue, otherwise ask the user to verify first. */
        if (hasHost()) {
            // true comes from the DHCP path: a null bundle goes back, and otherwise a
            // SettingIpActivity intent is delivered with code 4. false comes from the static path,
            // whose confirm arguments open user verification.
            if (sameSubnet) {
                /* Signal devices were applied. */
                if (stuff == null) {
                    navigator.goBack();
                } else {
                    /* Continue in the IP setting screen. */
                    Intent intent = new Intent(getContext(), SettingIpActivity.class);
                    intent.putExtras(stuff);
                    navigator.deliverIntentResult(4, intent);
                }
            } else {
                // The last edit result is cleared before leaving for verification.
                WindowUtils.resetLiveData(sharedViewModel.itemEdit, requireActivity());
                navigator.openUserVerify(stuff);
            }
        }
    }

    @Override
    public void onDevicesReady(List<IpResult> devices)
    {
        // Posts the devices that already passed verification to the shared view model.
        sharedViewModel.signInResults.setValue(devices);
    }

    @Override
    public void onBundleReady(Bundle arguments)
    {
        Intent intent = new Intent(getContext(), PingMultiActivity.class);
        intent.putExtras(arguments);
        // Request 20 returns either the changed and in-range lists or the name of a PingError.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onPingError(PingError error)
    {
        // Address errors show a kind-3 popup under the generic failed title. NO_WIFI shows the
        // network prompt, whose confirmation reruns applySettings. Other values are ignored.
        switch (error) {
            case NOT_IN_SAME_DOMAIN:
                showPopup(0, new MessageResult(getString(R.string.failed_title),
                        getString(R.string.alert_modify_ip_failed_ip_error_content),
                        3));
                break;
            case IS_IP_INVALID:
                showPopup(0, new MessageResult(getString(R.string.failed_title),
                        getString(R.string.alert_modify_ip_failed), 3));
                break;
            case IS_GATEWAY_INVALID:
                showPopup(0, new MessageResult(getString(R.string.failed_title),
                        getString(R.string.alert_modify_ip_failed_gateway_error_content), 3));
                break;
            case NOT_ENOUGH_IP:
                showPopup(0, new MessageResult(getString(R.string.failed_title),
                        getString(R.string.alert_modify_ip_failed_ip_insufficient_content),
                        3));
                break;
            case NO_WIFI:
                showPopup(10, new MessageResult(1));
                break;
            default:
                break;
        }
    }
}
