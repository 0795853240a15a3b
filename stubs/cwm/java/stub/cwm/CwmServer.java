// Stand-in for the CWM server: a small HTTPS server on 127.0.0.1 with the accounts, sites, networks and AG profiles
// of stubs/cwm/cwm-data.json, and a self-signed certificate that it makes the JVM trust (README: Stand-ins).
package stub.cwm;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the CWM server that app.network.CwmApi talks to: a small HTTPS server on 127.0.0.1
 * with its own accounts, sites, networks and AG profiles read from stubs/cwm/cwm-data.json. Its
 * self-signed certificate is made by keytool into target/ when absent, and start() makes this JVM
 * trust it. Run from the project root: java -cp target/classes:GSON_JAR stub.cwm.CwmServer PORT
 */
public final class CwmServer {

    private static final String DATA = "stubs/cwm/cwm-data.json";
    private static final File KEYSTORE = new File("target/cwm-server.p12");
    private static final char[] PASS = "cwm-stand-in".toCharArray();

    static class Data { String hostSerial; List<Account> accounts; List<Site> sites; Map<String, JsonObject> profiles; }
    static class Account { String username, password, privilege; }
    static class Site { String siteName; List<Network> networks; }
    static class Network { String _id, agentUUID, name; }
    static class Login { UserInfo userInfo; }
    static class UserInfo { String username, password; }
    static class AgRequest { String ID, AgentUUID; }

    private final Gson gson = new Gson();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Data data;

    private CwmServer(Data data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        HttpsServer server = start(Integer.parseInt(args[0]));
        System.out.println("CWM stand-in on https://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on 127.0.0.1:port (0 picks a free one); the caller reads the port from getAddress(). */
    public static HttpsServer start(int port) throws Exception {
        CwmServer cwm = new CwmServer(new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8), Data.class));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/api/web/auth/getAppToken", ex -> cwm.handle(ex, false, cwm::login));
        server.createContext("/api/web/dnc/app/getSiteAndNetworks",
                ex -> cwm.handle(ex, true, body -> Map.of("success", true, "data", cwm.data.sites)));
        server.createContext("/api/web/dnc/app/getAGProfile", ex -> cwm.handle(ex, true, cwm::agProfile));
        server.start();
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        if (!KEYSTORE.exists()) {
            KEYSTORE.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", KEYSTORE.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASS),
                    "-alias", "cwm", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost").inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            store.load(in, PASS);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        // Clients in this JVM (the app's OkHttp under test) trust the certificate through the trust store.
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return context;
    }

    private void handle(HttpExchange ex, boolean needsToken, Function<String, Object> answer) throws IOException {
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authentication"));
            int status = !"POST".equals(ex.getRequestMethod()) ? 405
                    : needsToken && !(auth.startsWith("Bearer ") && tokens.contains(auth.substring(7))) ? 401 : 200;
            byte[] out = gson.toJson(status == 200 ? answer.apply(body) : Map.of("success", false)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
    }

    /** Error 1: unknown user, 2: wrong password; otherwise a fresh token and the account's privilege. */
    private Object login(String body) {
        UserInfo user = gson.fromJson(body, Login.class).userInfo;
        Account account = data.accounts.stream().filter(a -> a.username.equals(user.username)).findFirst().orElse(null);
        if (account == null) return Map.of("success", false, "error", 1);
        if (!account.password.equals(user.password)) return Map.of("success", false, "error", 2);
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return Map.of("success", true, "error", 0, "token", token, "privilege", account.privilege);
    }

    /** The network's profile as an encrypted blob, sent as a byte list like a Node Buffer. */
    private Object agProfile(String body) {
        AgRequest request = gson.fromJson(body, AgRequest.class);
        boolean known = data.sites.stream().flatMap(s -> s.networks.stream())
                .anyMatch(n -> n._id.equals(request.ID) && n.agentUUID.equals(request.AgentUUID));
        if (!known || !data.profiles.containsKey(request.ID)) return Map.of("success", false);
        try {
            byte[] blob = blob(gson.toJson(data.profiles.get(request.ID)).getBytes(StandardCharsets.UTF_8));
            int[] bytes = new int[blob.length];
            for (int i = 0; i < blob.length; i++) bytes[i] = blob[i] & 0xff;
            return Map.of("success", true, "data", Map.of("data", bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 2 bytes payload size, 6 bytes host serial, 4 bytes seconds, 4 bytes microseconds (all little
     * endian), then the payload under AES/CTR with IV = 00 00 + bytes 2..15 and the serial's key.
     */
    private byte[] blob(byte[] payload) throws GeneralSecurityException {
        long now = System.currentTimeMillis();
        ByteBuffer blob = ByteBuffer.allocate(16 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        blob.putShort((short) payload.length);
        for (int i = 0; i < 12; i += 2) blob.put((byte) Integer.parseInt(data.hostSerial.substring(i, i + 2), 16));
        blob.putInt((int) (now / 1000)).putInt((int) (now % 1000 * 1000));
        byte[] iv = new byte[16];
        System.arraycopy(blob.array(), 2, iv, 2, 14);
        Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(data.hostSerial), "AES"), new IvParameterSpec(iv));
        blob.put(aes.doFinal(payload));
        return blob.array();
    }

    /** 16-byte key: the hex digits "0" x 13, every second digit of the serial, "0", the serial. */
    private static byte[] key(String serial) {
        StringBuilder hex = new StringBuilder("0000000000000");
        for (int i = 0; i < serial.length(); i += 2) hex.append(serial.charAt(i));
        hex.append('0').append(serial);
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return key;
    }
}
