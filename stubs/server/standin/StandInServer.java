/*
 * Stand-in for the servers the app calls (test code, not part of the app): the app's backend
 * (https://m.app-backend.example/register, https://m.appserver.example/log (GET) and /suggest) and the
 * video site (VideoSite: share links on v.kuaishou.com, v.kuaishouapp.com and www.kuaishou.com/f/,
 * item pages, the graphql detail query and media on www.kuaishou.com), one HTTPS server on
 * 127.0.0.1:443.
 *
 * The app reaches it unchanged: surefire's argLine gives the JVM -Djdk.net.hosts.file (all those
 * hosts -> 127.0.0.1) and -Djavax.net.ssl.trustStore; scripts/stubs.sh (generate-test-resources)
 * makes both files and target/stubs/server.jks, whose certificate names every host.
 *
 * Usage, from a Robolectric test or the launcher:
 *   StandInServer.start();                  idempotent; first call binds 127.0.0.1:443
 *   StandInServer.setAds(1);                 "a" in log replies (the app's preference "A"); default 0
 *   StandInServer.setRegistrationOpen(false) register answers result 1 (refused); default true
 *   StandInServer.registrations()            issued {uid, access_key, access_token}, oldest first
 *   StandInServer.logs()                     logged {url, title}
 *   StandInServer.feedback()                 stored {email, content}
 * Catalog (stubs/server/catalog.json): video 3xu289xrkqjcxkc (https://v.kuaishou.com/2jKq9xV,
 * https://www.kuaishou.com/f/X-7hQ2mRv0aPz1, and the app's sample link), image set of 3
 * 3xg4ll3ry5pic (https://v.kuaishouapp.com/s/Ph0tos3t), video 3xh4rb0urcdn whose file is on an
 * unreachable host (https://v.kuaishou.com/CdnD0wn), private 3xpr1v4t3w0rk
 * (https://v.kuaishou.com/Pr1v4te), removed 3xr3m0v3dz0ne (https://v.kuaishou.com/G0neV1d); any
 * other id or code fails as the site does.
 *
 * Robolectric loads test classes once per sandbox; every call goes to the copy of this class that
 * the system class loader holds, so all sandboxes share one server and one record.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import app.api.CryptoUtil;

public final class StandInServer {

    private static final Class<?> HOME = homeClass();

    private static HttpsServer server;
    private static VideoSite site;
    private static volatile int ads = 0;
    private static volatile boolean registrationOpen = true;
    private static final Map<String, String[]> devices = new ConcurrentHashMap<>();
    private static final List<String[]> registrations = new CopyOnWriteArrayList<>();
    private static final List<String[]> logs = new CopyOnWriteArrayList<>();
    private static final List<String[]> feedback = new CopyOnWriteArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void start() {
        if (HOME != StandInServer.class) {
            home("start", new Class<?>[0]);
            return;
        }
        if (server != null) {
            return;
        }
        try {
            site = new VideoSite(new File(System.getProperty("basedir", "."), "stubs/server/catalog.json"));
            File stubs = new File(System.getProperty("javax.net.ssl.trustStore", "target/stubs/truststore.jks")).getParentFile();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(stubs, "server.jks"))) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            // The first provider's TLS: under Robolectric that is Conscrypt, which also breaks
            // SunJSSE's EC setup in this JVM.
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", StandInServer::handle);
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            // The server's dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(https::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = https;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static void setAds(int value) {
        if (HOME != StandInServer.class) {
            home("setAds", new Class<?>[]{int.class}, value);
            return;
        }
        ads = value;
    }

    public static void setRegistrationOpen(boolean open) {
        if (HOME != StandInServer.class) {
            home("setRegistrationOpen", new Class<?>[]{boolean.class}, open);
            return;
        }
        registrationOpen = open;
    }

    @SuppressWarnings("unchecked")
    public static List<String[]> registrations() {
        return HOME != StandInServer.class ? (List<String[]>) home("registrations", new Class<?>[0]) : new ArrayList<>(registrations);
    }

    @SuppressWarnings("unchecked")
    public static List<String[]> logs() {
        return HOME != StandInServer.class ? (List<String[]>) home("logs", new Class<?>[0]) : new ArrayList<>(logs);
    }

    @SuppressWarnings("unchecked")
    public static List<String[]> feedback() {
        return HOME != StandInServer.class ? (List<String[]>) home("feedback", new Class<?>[0]) : new ArrayList<>(feedback);
    }

    private static Class<?> homeClass() {
        try {
            return Class.forName(StandInServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return StandInServer.class;
        }
    }

    private static Object home(String method, Class<?>[] types, Object... args) {
        try {
            return HOME.getMethod(method, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (host.equals("m.app-backend.example") && path.equals("/register")) {
                json(exchange, register(exchange, form(exchange, body)));
            } else if (host.equals("m.appserver.example") && path.equals("/log") && exchange.getRequestMethod().equals("GET")) {
                json(exchange, log(exchange, form(exchange, body)));
            } else if (host.equals("m.appserver.example") && path.equals("/suggest")) {
                json(exchange, suggest(exchange, form(exchange, body)));
            } else {
                site.handle(exchange, host, path, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** register: header xs must be md5(ts), i the app's encrypted device info; issues new credentials. */
    private static JSONObject register(HttpExchange exchange, Map<String, String> params) throws Exception {
        String ts = String.valueOf(exchange.getRequestHeaders().getFirst("ts"));
        if (!md5(ts).equals(exchange.getRequestHeaders().getFirst("xs"))) {
            return refuse("bad request signature");
        }
        String device;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CryptoUtil.KEY.getBytes(), "AES"));
            device = new String(cipher.doFinal(Base64.getMimeDecoder().decode(params.get("i"))), StandardCharsets.UTF_8);
            new JSONObject(device);
        } catch (Exception e) {
            return refuse("bad device info");
        }
        if (!registrationOpen) {
            return refuse("registration closed");
        }
        String[] issued = {String.valueOf(100000 + registrations.size() + 1), hex(8), hex(16)};
        devices.put(issued[2], issued);
        registrations.add(issued);
        JSONObject data = new JSONObject();
        data.put("uid", issued[0]);
        data.put("access_key", issued[1]);
        data.put("access_token", issued[2]);
        return new JSONObject().put("result", 0).put("data", data);
    }

    private static JSONObject log(HttpExchange exchange, Map<String, String> params) throws Exception {
        String fault = checkSignature(exchange, params);
        if (fault != null) {
            return refuse(fault);
        }
        logs.add(new String[]{params.get("url"), params.get("title")});
        return new JSONObject().put("result", 0).put("a", ads);
    }

    private static JSONObject suggest(HttpExchange exchange, Map<String, String> params) throws Exception {
        String fault = checkSignature(exchange, params);
        if (fault != null) {
            return refuse(fault);
        }
        feedback.add(new String[]{params.get("email"), params.get("content")});
        return new JSONObject().put("result", 0).put("rs", "Thank you for your feedback!");
    }

    /** Recomputes X-hSign and sign from the credentials issued for "at"; null when both match. */
    private static String checkSignature(HttpExchange exchange, Map<String, String> params) throws Exception {
        String[] issued = devices.get(String.valueOf(params.get("at")));
        if (issued == null) {
            return "Unknown device, please restart the app";
        }
        String accessKey = issued[1];
        String accessToken = issued[2];
        char[] sorted = accessToken.toCharArray();
        Arrays.sort(sorted);
        String rest = params.get("ai") + params.get("rc") + params.get("ts") + params.get("url");
        String hSign = md5(accessKey + new String(sorted) + rest);
        String sign = md5(accessKey + accessToken + rest + hSign);
        if (!hSign.equals(exchange.getRequestHeaders().getFirst("X-hSign")) || !sign.equals(params.get("sign"))) {
            return "Signature mismatch";
        }
        return null;
    }

    private static JSONObject refuse(String reason) throws Exception {
        return new JSONObject().put("result", 1).put("rs", reason);
    }

    /** The pairs of the query string and of a form body (the app sends the same in both). */
    private static Map<String, String> form(HttpExchange exchange, byte[] body) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String text : new String[]{query, new String(body, StandardCharsets.UTF_8)}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static void json(HttpExchange exchange, JSONObject reply) throws IOException {
        send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
