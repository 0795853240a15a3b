/*
 * Checks the ConnectionHelper conversions that feed DDP commands. Setting rows become
 * UniConnection_Info arrays, and SNMP community changes become a Bundle of
 * Set_SNMP_Configuration_Connection_Info groups. It also checks the test for whether a discovered
 * device is new. Every device comes from the device helper, which fixes all Discover_Info fields
 * except connect type, MAC and IP.
 */
package app.device.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.SNMP;
import com.drarano.ddp.data.Set_SNMP_Configuration_Connection_Info;
import com.drarano.ddp.data.Set_SNMP_Configuration_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Devices and SNMP changes become the DDP connection data that the commands send. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionHelperTest {
    /**
     * The second argument, 5, is what the first test expects back as the DDP version.
     */
    static Discover_Info device(int connectType, String mac, String ip) {
        return new Discover_Info(connectType, 5, "DGS-1", "1.0", mac, "sw", ip, "255.255.255.0",
                "127.0.0.1", "", 1, 1, "A1", 0, "", "", 0, 0);
    }

    @Test
    public void settingsBecomeConnectionsWithTheirSignIn() {
        ItemSetting setting = new ItemSetting(new FunctionInfo(device(1, "02-AA", "127.0.0.5")), null);
        setting.username = "admin";
        setting.password = "pw";
        // Each setting maps to one connection: username and password come from the setting; MAC,
        // IP and DDP version come from its discovered device.
        UniConnection_Info conn = ConnectionHelper.toConnections(Collections.singletonList(setting))[0];
        assertEquals("02-AA", conn.getMACAddress());
        assertEquals("127.0.0.5", conn.getIPAddress());
        assertEquals("admin", conn.getUsername());
        assertEquals("pw", conn.getPassword());
        assertEquals(5, conn.getDDPVersion());
    }

    @Test
    public void snmpChangesBecomeOneEntryPerCommunity() {
        UniConnection_Info[] conns = {ConnectionHelper.toConnection(device(1, "02-AA", "127.0.0.5"), "admin", "")};
        // The lists given are read as communities to delete, then to add; the first argument is
        // the SNMP state carried on the entries. The result is a Bundle holding the groups under
        // SETTING_DATA.
        List<Set_SNMP_Configuration_Connection_Info> data = ConnectionHelper.createSnmpBundle(new ConnectionHelper.SnmpSettings(
                1, conns, Collections.singletonList(new SNMP(1, "old")), Collections.singletonList(new SNMP(2, "new"))))
                .getParcelableArrayList("SETTING_DATA");
        // Deletions are listed first, each community in its own group, then additions.
        Set_SNMP_Configuration_Info deleted = data.get(0).getConnInfo()[0], added = data.get(1).getConnInfo()[0];
        // Operation 1 deletes a community and operation 0 adds one.
        assertEquals(1, deleted.getSNMPOperation());
        assertEquals("old", deleted.getSNMP().getName());
        assertEquals(0, added.getSNMPOperation());
        assertEquals("new", added.getSNMP().getName());
        // The state passed to SnmpSettings, 1, travels on the add entry.
        assertEquals(1, added.getSNMPState());
        // with no community change only the switch state is sent
        data = ConnectionHelper.createSnmpBundle(new ConnectionHelper.SnmpSettings(0, conns, null, null))
                .getParcelableArrayList("SETTING_DATA");
        assertEquals(1, data.size());
        assertEquals("", data.get(0).getConnInfo()[0].getSNMP().getName());
    }

    @Test
    public void discoveredDeviceIsNewUnlessKnownOrWithoutAddress() {
        Map<String, FunctionInfo> known = new HashMap<>();
        // Only the key matters: a null FunctionInfo still marks 02-AA as known.
        known.put("02-AA", null);
        assertTrue(ConnectionHelper.isUnknownDevice(device(1, "02-BB", "127.0.0.6"), known));
        assertFalse(ConnectionHelper.isUnknownDevice(device(1, "02-AA", "127.0.0.5"), known));
        assertFalse(ConnectionHelper.isUnknownDevice(device(1, "02-CC", "0.0.0.0"), known));
    }
}
