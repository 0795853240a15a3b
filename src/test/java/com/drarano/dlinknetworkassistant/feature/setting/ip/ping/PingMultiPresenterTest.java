/*
 * The test class is itself the PingMultiView, so the presenter's error and success callbacks land
 * in fields that the assertions read. Setup swaps the AsyncTask executor for one that drops every
 * task. No real ping runs, and each reply is fed in by hand through onResult. The first case
 * expects answering addresses to be skipped and silent ones handed, in list order, to the devices
 * being changed. The second expects that reaching the end of the subnet before every device has an
 * address gives an error and no change list.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.network2.PingTask;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.ping.PingMultiInfo;
import com.drarano.resource.model.setting.ItemSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Free addresses are searched upward from the start IP; leaving the subnet gives NOT_ENOUGH_IP. */
@RunWith(RobolectricTestRunner.class)
public class PingMultiPresenterTest implements PingMultiPresenter.PingMultiView {
    private PingMultiPresenter presenter;
    private PingError error;
    private List<ItemSetting> changes;

    @Before
    public void answerPingsHere() {
        // The executor ignores each task it is given, so PingTask's background work never starts
        // and answer() alone decides which address is reachable. Without it a test would wait on,
        // or race with, real network pings.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // JUnit makes a new instance for each test method, so error and changes start as null in
        // every test.
        presenter = new PingMultiPresenter(this);
    }

    private static ItemSetting device(String mac, String ip) {
        return new ItemSetting(new FunctionInfo(new Discover_Info(0, 6, "M", "", mac, "sw", ip,
                "255.255.255.0", "127.0.0.1", "", 0, 1, "", 0, "", "", 0, 0)), new ItemInfo("", false, "", "", 0));
    }

    private void answer(String ip, boolean reachable) throws Exception {
        // The (String, boolean) constructor is looked up by reflection and made accessible, so the
        // test can build a result whatever the constructor's visibility.
        Constructor<PingTask.PingResult> c = PingTask.PingResult.class.getDeclaredConstructor(String.class, boolean.class);
        c.setAccessible(true);
        presenter.onResult(c.newInstance(ip, reachable));
    }

    @Test
    public void freeAddressesAreFoundUpwardFromStartIp() throws Exception {
        // No reply is ever given for .30, which AA already holds, while the second test does
        // answer its start address .253.
        presenter.start(new PingMultiInfo(new ArrayList<>(Collections.singletonList(device("AA", "127.0.0.30"))),
                new ArrayList<>(Arrays.asList(device("BB", "127.0.0.99"), device("CC", "127.0.0.98"))),
                "127.0.0.30", "127.0.0.1", "255.255.255.0"));
        // Trace: .31 answers, so it is passed over; .32 and .33 stay silent and go to BB and CC in
        // that order, after which success is reported.
        answer("127.0.0.31", true); // in use
        answer("127.0.0.32", false);
        answer("127.0.0.33", false);
        assertNull(error);
        assertEquals("BB", changes.get(0).macAddress);
        assertEquals("127.0.0.32", changes.get(0).ipAddress);
        assertEquals("CC", changes.get(1).macAddress);
        assertEquals("127.0.0.33", changes.get(1).ipAddress);
    }

    @Test
    public void searchEndsAtTheBroadcastAddress() throws Exception {
        presenter.start(new PingMultiInfo(new ArrayList<>(),
                new ArrayList<>(Collections.singletonList(device("BB", "127.0.0.99"))),
                "127.0.0.253", "127.0.0.1", "255.255.255.0"));
        answer("127.0.0.253", true);
        answer("127.0.0.254", true);
        assertEquals(PingError.NOT_ENOUGH_IP, error);
        // A null change list shows onPingSuccess was never called.
        assertNull(changes);
    }

    @Override
    public void onPingError(PingError e) {
        error = e;
    }

    @Override
    public void onPingSuccess(List<ItemSetting> changed, List<ItemSetting> inRanges) {
        // inRanges is ignored; only the changed devices are checked.
        changes = changed;
    }

    @Override
    public boolean isWifiReady() {
        // Returns true on every call, so these tests only cover the case where Wi-Fi is ready.
        return true;
    }
}
