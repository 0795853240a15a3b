/*
 * Builds the IP setting rows for two devices, turns DHCP off and fills the range's start IP and
 * gateway before calling submit. The callbacks record the outcome: the check error, the search
 * bundle, or the bundle that confirms the settings. Submit refuses a start or gateway outside the
 * gateway's subnet, or on its network or broadcast address. Otherwise it splits the devices into
 * in-range and out-of-range lists for the free-address search.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import app.ddp.device.IpResult;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.feature.setting.ip.ping.PingError;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.ping.PingMultiInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A static range is checked against the gateway's subnet before the free addresses are searched. */
@RunWith(RobolectricTestRunner.class)
public class IpSettingRulesTest implements IpSettingItems.ItemsCallback {
    private PingError error;
    private PingMultiInfo search;
    private IpSettingItems items;
    private Bundle confirm;

    static ItemSetting device(String mac, String ip) {
        ItemSetting d = new ItemSetting(new FunctionInfo(new Discover_Info(0, 6, "M", "", mac, "sw", ip,
                "255.255.255.0", "127.0.0.1", "", 0, 1, "", 0, "", "", 0, 0)), new ItemInfo("", false, "", "", 0));
        d.isChecked = true;
        return d;
    }

    /**
     * Clears the last outcome and builds fresh rows each time, so a call never sees an earlier
     * call's state.
     */
    private void submit(String start, String gateway) {
        error = null;
        search = null;
        items = new IpSettingItems("t",
                Arrays.asList(device("AA", "127.0.0.31"), device("BB", "127.0.0.99")), "255.255.255.0");
        new ItemAdapter(items, null);
        for (int i = 0; i < items.getItemCount(); i++)
            if (items.getItem(i).isType(4)) items.toggleItem(i, false); // DHCP off shows start, mask, gateway
        int n = items.getItemCount();
        ((ItemEdit) items.getItem(n - 3)).name = start;
        ((ItemEdit) items.getItem(n - 1)).name = gateway;
        items.submit(this);
    }

    @Test
    public void startIpAndGatewayAreCheckedThenDevicesAreSplit() {
        submit("127.0.0.30", "127.0.1.1");
        assertEquals(PingError.NOT_IN_SAME_DOMAIN, error);
        submit("127.0.0.0", "127.0.0.1");
        assertEquals(PingError.IS_IP_INVALID, error);
        submit("127.0.0.255", "127.0.0.1");
        assertEquals(PingError.IS_IP_INVALID, error);
        submit("127.0.0.30", "127.0.0.255");
        assertEquals(PingError.IS_GATEWAY_INVALID, error);

        submit("127.0.0.30", "127.0.0.1");
        assertNull(error);
        assertEquals("127.0.0.30", search.lastIP);
        assertEquals("127.0.0.1", search.gateway);
        assertEquals("255.255.255.0", search.subnetMask);
        assertEquals("AA", search.inRanges.get(0).macAddress);
        assertEquals("BB", search.outRanges.get(0).macAddress);
        assertEquals(1, search.outRanges.size());
    }

    @Test
    public void nextAgainAfterACancelledSearchCarriesEachAddressOnce() {
        submit("127.0.0.30", "127.0.0.1");
        // A second submit on the same items has to build the address list anew; applying empty
        // results must then leave a single in-range entry, not two.
        items.submit(this); // the search was cancelled: Next again
        items.applyResults(new ArrayList<>(), new ArrayList<>());
        assertEquals(1, confirm.<PingMultiInfo>getParcelable("SETTING_INFO").inRanges.size());
    }

    @Override
    public void onPingError(PingError e) {
        error = e;
    }

    @Override
    public void onBundleReady(Bundle data) {
        search = data.getParcelable("SETTING_DATA");
    }

    @Override
    public void onDevicesReady(List<IpResult> results) {
    }

    @Override
    public void onOpenVerify(Bundle data) {
    }

    @Override
    public void onSettingsResult(boolean isSamePlan, Bundle data) {
        confirm = data;
    }
}
