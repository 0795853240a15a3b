/*
 * The first test builds a SettingListData from a Bundle of four devices, feeds it one IpResult per
 * device and reads each row's state, message and verified flag. It then runs a second round of
 * code 4 and lets RenewUtils match the failed connections against a fresh discovery that finds
 * only A. The status message provider echoes the code, so each expected message names the code
 * that produced it. The second test inflates the real setting row layout and binds one device
 * twice, during and after its reboot, to check that the select view loses its animation.
 */
package com.drarano.dlinknetworkassistant.feature.setting.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.ddp.device.IpResult;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Supported_Optional_Function_Response;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.feature.renew.RenewUtils;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Each device row takes the state of its result (1 ok, 2 timeout, 3 auth error, 4 renew error,
 * 7 same as old); Refresh clears a device found again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {
    private static FunctionInfo function(String mac) {
        FunctionInfo f = new FunctionInfo(new Discover_Info(0, 6, "M", "", mac, "sw-" + mac, "127.0.0.1" + mac.length(),
                "255.255.255.0", "127.0.0.1", "", 0, 1, "", 0, "", "", 0, 0));
        f.setFunction(new Supported_Optional_Function_Response(0, 0, true, true, true, true, true, true, true, true, true));
        return f;
    }

    private static UniConnection_Info conn(String mac) {
        // The connection's IP is empty, so the MAC is the only field that ties a result to its
        // row.
        return new UniConnection_Info(0, 6, mac, "", "admin", "");
    }

    private static ItemSetting row(SettingListData data, String mac) {
        // Linear search by MAC. A missing MAC fails at once with that MAC as the message instead
        // of a null pointer later.
        for (ItemSetting s : data.getSettingItems())
            if (s.macAddress.equals(mac)) return s;
        throw new AssertionError(mac);
    }

    @Test
    public void resultsSetTheRowStatesAndMoveFailuresToTheTop() {
        Bundle args = new Bundle();
        args.putInt("SETTING_TYPE", 0);
        args.putParcelableArrayList("SETTING_INFO",
                new ArrayList<>(Arrays.asList(function("A"), function("B"), function("C"), function("D"))));
        SettingListData data = new SettingListData(args);
        // The adapter is created and not kept, so only what its constructor does to data matters
        // to the test.
        new ItemAdapter(data, null);
        // The provider returns "text " + code, so an expected "text 2" proves the message came
        // from code 2.
        data.setStatusMessageProvider(code -> "text " + code);
        data.setItemTypes(null);

        // All four results arrive in one call, each device with a different code.
        data.applyResults(Arrays.asList(new IpResult<>(1, conn("A")), new IpResult<>(2, conn("B")),
                new IpResult<>(3, conn("C")), new IpResult<>(7, conn("D"))));

        assertTrue(row(data, "A").info.isSuccess(0));
        assertTrue(row(data, "A").verified);
        // Codes 2 and 7 are stored as the state of function 0, while code 3 goes to the device
        // error and leaves the row unverified.
        assertEquals(2, row(data, "B").info.getFunctionStates().get(0));
        assertEquals("text 2", row(data, "B").info.errorMessage);
        assertEquals(3, row(data, "C").info.getDeviceError());
        assertFalse(row(data, "C").verified);
        assertEquals("text 3", row(data, "C").info.errorMessage);
        assertEquals(7, row(data, "D").info.getFunctionStates().get(0));
        assertEquals("text 7", row(data, "D").info.errorMessage);

        // Item 0 is expected to be a group of type 11 holding B, C and D. Every code except 1
        // counts as failed here, 7 included.
        ItemType failed = (ItemType) data.getItem(0);
        assertTrue(failed.isType(11));
        assertEquals(3, failed.devices.size());

        // A second round fails A and B with code 4, so both need renewing.
        data.applyResults(Arrays.asList(new IpResult<>(4, conn("A")), new IpResult<>(4, conn("B"))));
        // The fresh discovery holds only A. A is expected to come back with device error 0, while
        // B keeps 4 and gets the given "not found" message.
        RenewUtils.applyResults(RenewUtils.matchFunctions(data.getFailedConnections(),
                Collections.singletonList(function("A")), "not found"), data.getSettingItems());
        assertEquals(0, row(data, "A").info.getDeviceError());
        assertEquals(4, row(data, "B").info.getDeviceError());
        assertEquals("not found", row(data, "B").info.errorMessage);
    }

    @Test
    public void aRowBoundAgainOnceTheRebootEndsStopsSpinning() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_expand_setting, null);
        // The holder gets the real row view and null as its second argument.
        SettingViewHolder holder = new SettingViewHolder(row, null);
        ItemSetting device = new ItemSetting(function("A"), new ItemInfo("", false, "", "", 0));
        device.info.setRebooting(true);
        // Both binds use position 5 and the same device; only the rebooting flag changes between
        // them.
        holder.bindItem(device, 5);
        device.info.setRebooting(false);
        holder.bindItem(device, 5);
        // A null animation means binding again removed the animation, which is more than pausing
        // it.
        assertNull(row.findViewById(R.id.setting_select).getAnimation());
    }
}
