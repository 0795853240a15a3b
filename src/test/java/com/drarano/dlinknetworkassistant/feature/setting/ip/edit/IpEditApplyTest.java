package com.drarano.dlinknetworkassistant.feature.setting.ip.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.feature.setting.ip.SettingIpActivity;
import com.drarano.dlinknetworkassistant.main.MainActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

/** Apply on one static device checks subnet, IP and gateway before the IP task starts. */
@RunWith(RobolectricTestRunner.class)
public class IpEditApplyTest {
    private MainActivity activity;
    private IpEditFragment fragment;

    @Before
    public void openIpSettingOfOneDevice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The activity is launched with an active, connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ItemSetting device = new ItemSetting(new FunctionInfo(new Discover_Info(0, 6, "M", "", "AA", "sw",
                "127.0.0.10", "255.255.255.0", "127.0.0.1", "", 0, 1, "", 0, "", "", 0, 0)),
                new ItemInfo("", false, "", "", 0));
        device.isChecked = true;
        // One checked device makes Next open the single-device edit fragment in main_container.
        activity.onSettingApply(0, Collections.singletonList(device)); // Next on the device list
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (IpEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        while (shadowOf(activity).getNextStartedActivity() != null) ; // discovery started at launch
    }

    private void edit(int row, int title, String value) {
        // Row 3 is the IP address and row 5 the gateway. Each edit replaces that row's value in
        // the view model the fragment reads.
        ViewModels.getViewModel(activity, DeviceDataViewModel.class).itemEdit.setValue(new ItemEdit(row, title, value, true));
    }

    private Intent apply() {
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.edit_apply));
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertPopup(int text) {
        MessageResult popup = apply().getParcelableExtra("POPUP_MESSAGE");
        assertEquals(activity.getString(text), popup.getMessage());
    }

    @Test
    public void applyChecksSubnetThenNetworkAndBroadcastAddresses() {
        edit(5, R.string.ip_setting_gateway, "127.0.1.1");
        assertPopup(R.string.alert_modify_ip_failed_ip_error_content);
        edit(5, R.string.ip_setting_gateway, "127.0.0.1");
        edit(3, R.string.ip_setting_ip_address, "127.0.0.255");
        assertPopup(R.string.alert_modify_ip_failed);
        edit(3, R.string.ip_setting_ip_address, "127.0.0.0");
        assertPopup(R.string.alert_modify_ip_failed);
        edit(3, R.string.ip_setting_ip_address, "127.0.0.20");
        // A valid IP is set first, so this press checks only the gateway, which is the broadcast
        // address.
        edit(5, R.string.ip_setting_gateway, "127.0.0.255");
        assertPopup(R.string.alert_modify_ip_failed_gateway_error_content);

        edit(5, R.string.ip_setting_gateway, "127.0.0.1");
        Intent task = apply();
        assertEquals(SettingIpActivity.class.getName(), task.getComponent().getClassName());
        Set_IPv4_Info info = task.getParcelableExtra("SETTING_INFO");
        assertEquals("127.0.0.20", info.getIP());
        assertEquals("127.0.0.1", info.getDefaultGateway());
        // The mask was never edited, so it comes from the device's own discovery data.
        assertEquals("255.255.255.0", info.getSubnetMask());
    }
}
