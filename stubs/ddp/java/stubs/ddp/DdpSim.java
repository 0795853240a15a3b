// Stand-in for DDPlib and the devices it reaches (with stubs/ddp/ddplib.c, which forwards the natives of
// com.drarano.ddp.DDP that the app calls to the same-named static methods here). The simulated switches and access points are
// seeded from stubs/ddp/devices.json (or the file named by the system property ddp.devices) and keep their settings
// in memory; each command answers on a background thread: one result per device, then finish, or timeout when a
// device can't be reached. Reset and factory reset go back to the seeded settings (reset keeps the IP settings).
package stubs.ddp;

import com.drarano.ddp.COMMANDPROC;
import com.drarano.ddp.FOUNDDEVICEPROC;
import com.drarano.ddp.data.*;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class DdpSim {
    /** One device, as in devices.json; snmp maps community/view name to SNMP type (1..4). */
    static class Device {
        String mac, ip, mask, gateway, dns, lease, model, firmware, hardware, versionTitle, name, username, password;
        String ntpServer, nmsUrl, agentGroup;
        int dhcp, category, ddpVersion, snmpState, tzFormat, gmtSign, gmtHour, gmtMinute, timeZoneId, ntpFormat;
        int managedByNms, bootSeconds;
        boolean l2, ntp;
        Map<String, Integer> snmp;
        List<String> functions;
        long clockOffset, downUntil;
    }

    interface Act { int apply(int i, Device d); }

    interface Reply { Object make(int i, int code, Device d); }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final Map<String, Device> devices = load();
    static final Map<Long, long[]> sessions = new HashMap<>();
    static long lastSession;

    static Map<String, Device> load() {
        try (Reader r = new FileReader(System.getProperty("ddp.devices", "stubs/ddp/devices.json"))) {
            Map<String, Device> m = new LinkedHashMap<>();
            for (Device d : new Gson().fromJson(r, Device[].class)) m.put(d.mac, d);
            return m;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized long create(String pcap, boolean ipChangeable, boolean ipv6) {
        sessions.put(++lastSession, new long[]{5, 10});
        return lastSession;
    }

    public static synchronized int destroy(long ctx) { return sessions.remove(ctx) == null ? -2 : 0; }

    public static synchronized int setTimeout(long ctx, long command, long wol) {
        return sessions.replace(ctx, new long[]{command, wol}) == null ? -2 : 0;
    }

    public static synchronized int discovery(long ctx, Object info, Object proc) {
        Discover_Connection_Info in = (Discover_Connection_Info) info;
        L3_Info[] ranges = in.getL3Info() == null ? new L3_Info[0] : in.getL3Info();
        if (!sessions.containsKey(ctx)) return -2;
        if (proc == null) return -4;
        for (L3_Info r : ranges) if (ip(r.getStartIPAddress()) < 0 || ip(r.getStartIPAddress()) > ip(r.getStopIPAddress())) return -5;
        if (ranges.length > 5) return -5;
        bg(() -> {
            for (Device d : snapshot()) {
                // L2 devices answer the broadcast; any device in a unicast range answers that too
                if (in.isL2Used() && d.l2) found(proc, 0, discoverInfo(d, 2));
                for (L3_Info r : ranges) if (inRange(d.ip, r)) { found(proc, 0, discoverInfo(d, 3)); break; }
            }
            found(proc, 1, null);
        });
        return 0;
    }

    public static synchronized int renewDHCP(long ctx, Object info, Object proc) {
        Renew_DHCP_Connection_Info in = (Renew_DHCP_Connection_Info) info;
        if (!sessions.containsKey(ctx)) return -2;
        if (proc == null) return -4;
        long wait = sessions.get(ctx)[1];
        bg(() -> {
            boolean missing = false;
            DHCP_Specify_Device[] want = in.getSpecifyDevices();
            for (int i = 0; i < want.length; i++) {
                Device d = up(devices.get(want[i].getMACAddress()));
                int type = d == null ? 0 : d.l2 ? 2 : 0;
                for (L3_Info r : in.getL3Info()) if (type == 0 && d != null && inRange(d.ip, r)) type = 3;
                missing |= type == 0;
                if (type != 0) found(proc, 4, renewInfo(i, type, d));
            }
            if (missing) sleep(wait);
            found(proc, 1, null);
        });
        return 0;
    }

    public static synchronized int renewStaticIP(long ctx, Object info, Object proc) {
        Static_IP_Specify_Device[] want = ((Renew_Static_IP_Connection_Info) info).getSpecifyDevices();
        if (!sessions.containsKey(ctx)) return -2;
        if (proc == null) return -4;
        long wait = sessions.get(ctx)[1];
        bg(() -> {
            boolean missing = false;
            for (int i = 0; i < want.length; i++) {
                Device d = up(devices.get(want[i].getMACAddress()));
                // unicast to the address the device was given
                boolean reached = d != null && d.ip.equals(want[i].getIPAddress());
                missing |= !reached;
                if (reached) found(proc, 4, renewInfo(i, 3, d));
            }
            if (missing) sleep(wait);
            found(proc, 1, null);
        });
        return 0;
    }

    public static int informationAndQuerySupportedOptionalFunction(long ctx, Object info, Object proc) {
        return run(ctx, proc, ((Connection_Info) info).getConnInfo(), null, (i, d) -> 0, (i, c, d) -> new Object[]{
                new Information_Response(i, c, d.ddpVersion, d.versionTitle), functions(i, c, d)});
    }

    public static int userVerification(long ctx, Object info, Object proc) {
        return run(ctx, proc, ((Connection_Info) info).getConnInfo(), "", (i, d) -> 0,
                (i, c, d) -> new User_Verification_Response(i, c, 1));
    }

    public static int changePassword(long ctx, Object info, Object proc) {
        Change_Password_Info[] in = ((Change_Password_Connection_Info) info).getConnInfo();
        return run(ctx, proc, conns(in, Change_Password_Info::getConn), "changePassword", (i, d) -> {
            String p = in[i].getNewPassword();
            // DDP 5 group devices take up to 64 characters, older ones 31
            if (p == null || p.length() > (d.ddpVersion == 6 ? 64 : 31)) return 1012;
            d.password = p;
            return 0;
        }, DdpSim::execution);
    }

    public static int setIPv4Address(long ctx, Object info, Object proc) {
        Set_IPv4_Info[] in = ((Set_IPv4_Connection_Info) info).getConnInfo();
        return run(ctx, proc, conns(in, Set_IPv4_Info::getConn), "setIPv4", (i, d) -> {
            Set_IPv4_Info s = in[i];
            if (s.isDHCPEnable()) {
                move(d, d.lease != null ? d.lease : d.ip);
            } else {
                if (ip(s.getIP()) <= 0) return 2;
                if (ip(s.getSubnetMask()) <= 0) return 4;
                move(d, s.getIP());
                d.mask = s.getSubnetMask();
                d.gateway = s.getDefaultGateway();
            }
            d.dhcp = s.isDHCPEnable() ? 1 : 0;
            return 0;
        }, DdpSim::status);
    }

    public static int getSNMPConfiguration(long ctx, Object info, Object proc) {
        return run(ctx, proc, ((Connection_Info) info).getConnInfo(), "SNMPConfiguration", (i, d) -> 0, (i, c, d) -> {
            SNMP[] list = new SNMP[c == 0 ? d.snmp.size() : 0];
            int k = 0;
            if (c == 0) for (Map.Entry<String, Integer> e : d.snmp.entrySet()) list[k++] = new SNMP(e.getValue(), e.getKey());
            return new Get_SNMP_Configuration_Response(i, c, d.snmpState, true, true, true, true, list.length, list, true);
        });
    }

    public static int setSNMPConfiguration(long ctx, Object info, Object proc) {
        Set_SNMP_Configuration_Info[] in = ((Set_SNMP_Configuration_Connection_Info) info).getConnInfo();
        return run(ctx, proc, conns(in, Set_SNMP_Configuration_Info::getConn), "SNMPConfiguration", (i, d) -> {
            SNMP s = in[i].getSNMP();
            d.snmpState = in[i].getSNMPState();
            if (s == null || s.getName() == null || s.getName().isEmpty()) return 0;
            Integer old = d.snmp.get(s.getName());
            if (in[i].getSNMPOperation() == 1) {
                // DDP versions 0-2 can't delete
                if (d.ddpVersion <= 2 || old == null || old != s.getType()) return 65533;
                d.snmp.remove(s.getName());
                return 0;
            }
            if (old != null && old == s.getType()) return 65534;
            d.snmp.put(s.getName(), s.getType());
            return 0;
        }, DdpSim::execution);
    }

    public static int getDateTime(long ctx, Object info, Object proc) {
        return run(ctx, proc, ((Connection_Info) info).getConnInfo(), "dateTimeSetting", (i, d) -> 0,
                (i, c, d) -> new Get_Date_Time_Response(i, c, c == 0 ? clock(d).format(TIME) : null, true, true,
                        d.tzFormat, d.gmtSign, d.gmtHour, d.gmtMinute, d.timeZoneId, d.ntp, true, true, true,
                        d.ntpFormat, d.ntpServer));
    }

    public static int setDateTime(long ctx, Object info, Object proc) {
        Set_Date_Time_Info[] in = ((Set_Date_Time_Connection_Info) info).getConnInfo();
        return run(ctx, proc, conns(in, Set_Date_Time_Info::getConn), "dateTimeSetting", (i, d) -> {
            Set_Date_Time_Info s = in[i];
            if (s.isNTPSNTPEnabled() && (s.getNTPSNTPServer() == null || s.getNTPSNTPServer().isEmpty())) return 105;
            if (!s.isNTPSNTPEnabled()) {
                try {
                    d.clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.parse(s.getDateTime(), TIME)).getSeconds();
                } catch (RuntimeException e) {
                    return 101;
                }
            }
            d.ntp = s.isNTPSNTPEnabled();
            d.ntpFormat = s.getNTPSNTPServerFormat();
            d.ntpServer = s.getNTPSNTPServer();
            d.tzFormat = s.getTimeZoneFormat();
            d.gmtSign = s.getGMTSign();
            d.gmtHour = s.getGMTHour();
            d.gmtMinute = s.getGMTMinute();
            d.timeZoneId = s.getTimeZoneID();
            return 0;
        }, DdpSim::execution);
    }

    public static int setDeviceName(long ctx, Object info, Object proc) {
        Set_Device_Name_Info[] in = ((Set_Device_Name_Connection_Info) info).getConnInfo();
        return run(ctx, proc, conns(in, Set_Device_Name_Info::getConn), "changeDeviceName", (i, d) -> {
            String n = in[i].getDeviceName();
            if (n == null || n.isEmpty() || n.length() > 63) return 1;
            d.name = n;
            return 0;
        }, DdpSim::status);
    }

    public static int reboot(long ctx, Object info, int type, Object proc) {
        return run(ctx, proc, ((Connection_Info) info).getConnInfo(), "reboot", (i, d) -> {
            d.downUntil = System.currentTimeMillis() + d.bootSeconds * 1000L;
            return 0;
        }, DdpSim::execution);
    }

    public static int reset(long ctx, Object info, int type, Object proc) {
        return run(ctx, proc, ((Connection_Info) info).getConnInfo(), "reset", (i, d) -> restart(d, true), DdpSim::execution);
    }

    public static int factoryReset(long ctx, Object info, int type, Object proc) {
        return run(ctx, proc, ((Connection_Info) info).getConnInfo(), "factoryReset", (i, d) -> restart(d, false), DdpSim::execution);
    }

    public static int setAGProfile(long ctx, Object info, Object profile, Object proc) {
        Set_AG_Profile_Info ag = (Set_AG_Profile_Info) profile;
        return run(ctx, proc, ((Connection_Info) info).getConnInfo(), "setAGProfile", (i, d) -> {
            if (ag == null || ag.getNMSUrl() == null || ag.getNMSUrl().isEmpty()) return 65533;
            d.nmsUrl = ag.getNMSUrl();
            d.agentGroup = ag.getAgentGroupUUID();
            d.managedByNms = 2;
            return 0;
        }, DdpSim::status);
    }

    /**
     * Runs one command on each connection: a device that can't be reached gives no result and the run ends in
     * timeout; function null needs no login, "" a login only, any other name a login and that supported function.
     */
    static synchronized int run(long ctx, Object proc, UniConnection_Info[] conns, String function, Act act, Reply reply) {
        if (!sessions.containsKey(ctx)) return -2;
        if (proc == null) return -4;
        long wait = sessions.get(ctx)[0];
        COMMANDPROC p = (COMMANDPROC) proc;
        bg(() -> {
            boolean missing = false;
            for (int i = 0; i < conns.length; i++) {
                Object res;
                synchronized (DdpSim.class) {
                    UniConnection_Info c = conns[i];
                    Device d = up(devices.get(c.getMACAddress()));
                    if (c.getMACAddress() == null || c.getMACAddress().isEmpty()) {
                        res = new API_Error_Response(i, -7);
                    } else if (d == null || (c.getConnectType() == 3 ? !d.ip.equals(c.getIPAddress()) : !d.l2)) {
                        missing = true;
                        continue;
                    } else {
                        int code = function == null ? 0 : !loginOk(d, c) ? 64
                                : !function.isEmpty() && !d.functions.contains(function) ? 65533 : act.apply(i, d);
                        res = reply.make(i, code, d);
                    }
                }
                for (Object o : res instanceof Object[] ? (Object[]) res : new Object[]{res})
                    p.DDPCommandProcess(o instanceof API_Error_Response ? 3 : 0, 0, o);
            }
            if (missing) sleep(wait);
            p.DDPCommandProcess(missing ? 2 : 1, 0, null);
        });
        return 0;
    }

    /** The connections of the per-device settings {@code in}. */
    static <T> UniConnection_Info[] conns(T[] in, Function<T, UniConnection_Info> conn) {
        UniConnection_Info[] conns = new UniConnection_Info[in.length];
        for (int i = 0; i < in.length; i++) conns[i] = conn.apply(in[i]);
        return conns;
    }

    /** A device without a password takes any login. */
    static boolean loginOk(Device d, UniConnection_Info c) {
        return d.password == null || d.password.isEmpty()
                || d.username.equals(c.getUsername()) && d.password.equals(c.getPassword());
    }

    static int restart(Device d, boolean keepIp) {
        Device s = load().get(d.mac);
        if (keepIp) {
            s.ip = d.ip;
            s.mask = d.mask;
            s.gateway = d.gateway;
            s.dns = d.dns;
            s.dhcp = d.dhcp;
        } else {
            move(d, s.ip);
        }
        s.downUntil = System.currentTimeMillis() + s.bootSeconds * 1000L;
        devices.put(d.mac, s);
        return 0;
    }

    /** Moves the device's loopback address too when it is there (inside the namespace of stubs/netns.sh). */
    static void move(Device d, String ip) {
        if (!ip.equals(d.ip) && sh("ip", "addr", "del", d.ip + "/32", "dev", "lo")) sh("ip", "addr", "add", ip + "/32", "dev", "lo");
        d.ip = ip;
    }

    static boolean sh(String... cmd) {
        try {
            return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    static LocalDateTime clock(Device d) {
        int minutes = (d.gmtSign == 1 ? -1 : 1) * (d.gmtHour * 60 + d.gmtMinute);
        return d.ntp ? LocalDateTime.now(ZoneOffset.UTC).plusMinutes(minutes) : LocalDateTime.now().plusSeconds(d.clockOffset);
    }

    static Object execution(int i, int code, Device d) { return new Execution_Status_Response(i, code, 0, 0, 0); }

    static Object status(int i, int code, Device d) { return new Setting_Status(i, code, code == 0 ? 0 : 1, ""); }

    static Object functions(int i, int code, Device d) {
        List<String> f = d.functions;
        return new Supported_Optional_Function_Response(i, code, f.contains("setIPv4"), f.contains("SNMPConfiguration"),
                f.contains("dateTimeSetting"), f.contains("changePassword"), f.contains("changeDeviceName"),
                f.contains("reboot"), f.contains("reset"), f.contains("factoryReset"), f.contains("setAGProfile"));
    }

    static Discover_Info discoverInfo(Device d, int connectType) {
        return new Discover_Info(connectType, d.ddpVersion, d.model, d.firmware, d.mac, d.name, d.ip, d.mask, d.gateway,
                d.dns, d.dhcp, d.category, d.hardware, d.managedByNms, d.nmsUrl, d.agentGroup, 0, d.nmsUrl == null ? 0 : 1);
    }

    static Renew_IP_Info renewInfo(int i, int connectType, Device d) {
        return new Renew_IP_Info(i, connectType, d.mac, d.ip, d.mask, d.gateway, d.dns, d.dhcp);
    }

    static synchronized Device up(Device d) { return d != null && d.downUntil <= System.currentTimeMillis() ? d : null; }

    static synchronized Device[] snapshot() {
        return devices.values().stream().filter(d -> up(d) != null).toArray(Device[]::new);
    }

    static void found(Object proc, int type, Object device) { ((FOUNDDEVICEPROC) proc).DDPFoundDevice(type, device); }

    static boolean inRange(String ip, L3_Info r) {
        return ip(r.getStartIPAddress()) <= ip(ip) && ip(ip) <= ip(r.getStopIPAddress());
    }

    /** a.b.c.d as a number, -1 if it isn't one. */
    static long ip(String s) {
        String[] p = s == null ? new String[0] : s.split("\\.", -1);
        long v = 0;
        for (String x : p) {
            int n;
            try {
                n = Integer.parseInt(x);
            } catch (NumberFormatException e) {
                return -1;
            }
            if (n < 0 || n > 255) return -1;
            v = v * 256 + n;
        }
        return p.length == 4 ? v : -1;
    }

    static void sleep(long seconds) {
        try {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException ignored) {
        }
    }

    static void bg(Runnable r) {
        Thread t = new Thread(r, "ddp-sim");
        t.setDaemon(true);
        t.start();
    }
}
