/*
 * Runs the DDP tasks end to end (discovery, device name, user verification, password change and
 * SNMP set) against devices answering on local addresses, and checks the result codes each
 * callback delivers. Every task reports once through a ResultCallback, and Results turns that into
 * a blocking await with a 20-second limit. The devices keep their state across tests, so a test
 * that changes a device sets it back.
 */
package app.ddp.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ddp.device.IpResult;
import app.device.connection.ConnectionHelper;

import com.drarano.ddp.data.Change_Password_Info;
import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.Discover_Connection_Info;
import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.L3_Info;
import com.drarano.ddp.data.SNMP;
import com.drarano.ddp.data.Set_Device_Name_Info;
import com.drarano.ddp.data.Set_SNMP_Configuration_Connection_Info;
import com.drarano.ddp.data.Set_SNMP_Configuration_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.function.FunctionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The DDP tasks against the DDPlib stand-in and its devices (stubs/ddp/devices.json). */
@RunWith(RobolectricTestRunner.class)
public class DdpTasksTest {
    /**
     * MAC addresses of the three expected devices; ROUTED_AP answers only when a unicast range
     * covers it.
     */
    static final String SWITCH = "02-00-00-00-00-11", AP = "02-00-00-00-00-12", ROUTED_AP = "02-00-00-00-00-13";

    /**
     * Collects one callback delivery; the latch opens on the first onResults.
     */
    static class Results<T> implements DdpTask.ResultCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        List<T> list;

        @Override
        public void onResults(List<T> results) {
            // The list is written before countDown, so a thread returning from await sees it.
            list = results;
            done.countDown();
        }

        @Override
        public void onCountdown(int secondsLeft) {
        }

        List<T> await() throws InterruptedException {
            // Fails after 20 seconds instead of hanging when no result arrives.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return list;
        }
    }

    /**
     * Results are keyed by MAC address, so a device reported twice keeps its last FunctionInfo.
     */
    static Map<String, FunctionInfo> discover(L3_Info... ranges) throws Exception {
        Results<FunctionInfo> results = new Results<>();
        new DiscoveryTask(results).startDiscovery(true, new Discover_Connection_Info(true, ranges));
        Map<String, FunctionInfo> byMac = new HashMap<>();
        for (FunctionInfo f : results.await()) byMac.put(f.getDiscoverInfo().getMACAddress(), f);
        return byMac;
    }

    /**
     * Always signs in as admin, with connection data built from the discovered device.
     */
    static UniConnection_Info login(Discover_Info device, String password) {
        return ConnectionHelper.toConnection(device, "admin", password);
    }

    @Test
    public void discoveryFindsTheDevicesInReachWithTheirFunctions() throws Exception {
        Map<String, FunctionInfo> all = discover(new L3_Info("127.0.0.1", "127.0.0.99"));
        assertEquals(Set.of(SWITCH, AP, ROUTED_AP), all.keySet());
        assertEquals(3, all.get(ROUTED_AP).getDiscoverInfo().getConnectType());
        assertEquals(2, all.get(AP).getDiscoverInfo().getProductCategory());
        assertEquals("v5", all.get(AP).getVersionTitle());
        assertTrue(all.get(AP).getFunction().isSetAGProfile());
        assertFalse(all.get(SWITCH).getFunction().isSetAGProfile());
        // without a unicast range the routed access point is out of reach
        assertEquals(Set.of(SWITCH, AP), discover().keySet());
    }

    @Test
    public void setNameChangesTheDevice() throws Exception {
        Results<IpResult> results = new Results<>();
        Discover_Info device = discover().get(SWITCH).getDiscoverInfo();
        new SetDeviceNameTask(results).startSetDeviceName(new Set_Device_Name_Info(login(device, ""), "Core-SW-01"));
        // Code 1 is the success state, the one toConnectionStatus gives for return code 0.
        assertEquals(1, results.await().get(0).getCode());
        // A fresh discovery confirms that the device itself now reports the new name.
        assertEquals("Core-SW-01", discover().get(SWITCH).getDiscoverInfo().getSystemName());
        Results<IpResult> back = new Results<>(); // the devices are shared by the other tests
        // device still holds the name from before the change, so this restores it.
        new SetDeviceNameTask(back).startSetDeviceName(new Set_Device_Name_Info(login(device, ""), device.getSystemName()));
        // Waiting keeps the restore from overlapping the next test.
        back.await();
    }

    @Test
    public void wrongPasswordAndTooLongNewPasswordAreRefused() throws Exception {
        Map<String, FunctionInfo> all = discover();
        Discover_Info ap = all.get(AP).getDiscoverInfo();
        Results<IpResult> verified = new Results<>();
        // Both sign-ins go in one request, and the assertions expect the results in request order,
        // wrong password first.
        new UserVerifyTask(verified).startVerification(new Connection_Info(new UniConnection_Info[]{
                login(ap, "wrong"), login(ap, "Admin1234")}));
        List<IpResult> codes = verified.await();
        // 3 is the auth-error state and 1 is success.
        assertEquals(3, codes.get(0).getCode());
        assertEquals(1, codes.get(1).getCode());

        Results<IpResult> changed = new Results<>();
        new ChangePasswordTask(changed).startChangePassword(new Change_Password_Info[]{
                new Change_Password_Info(login(all.get(SWITCH).getDiscoverInfo(), ""), "x".repeat(32))});
        assertEquals(11, changed.await().get(0).getCode());
    }

    @Test
    public void snmpTimeoutKeepsTheDeviceThatAnsweredAsDone() throws Exception {
        // A local subclass, so the latch-backed collector also serves as the progress callback;
        // the percentages are ignored.
        class Snmp extends Results<IpResult> implements SnmpSetTask.ProgressCallback {
            @Override
            public void onProgress(int percent) {
            }
        }
        Snmp results = new Snmp();
        // the switch already has "public" (answers 65534, a success); the second device never answers
        SNMP community = new SNMP(1, "public");
        new SnmpSetTask(results).startGroups(List.of(new Set_SNMP_Configuration_Connection_Info(new Set_SNMP_Configuration_Info[]{
                new Set_SNMP_Configuration_Info(new UniConnection_Info(2, 4, SWITCH, "127.0.0.11", "admin", ""), 1, 0, community),
                new Set_SNMP_Configuration_Info(new UniConnection_Info(2, 4, "02-00-00-00-00-99", "127.0.0.99", "admin", ""), 1, 0, community)})));
        List<String> codes = new ArrayList<>();
        // Each result is labelled MAC:code from the connection it carries, so the order and the
        // outcome are checked together.
        for (IpResult result : results.await()) codes.add(((UniConnection_Info) result.getInfo()).getMACAddress() + ":" + result.getCode());
        // The silent device comes first with code 2, and the switch keeps its success code 1
        // despite the other device's timeout.
        assertEquals(List.of("02-00-00-00-00-99:2", SWITCH + ":1"), codes);
    }
}
