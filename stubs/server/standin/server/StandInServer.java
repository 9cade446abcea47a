package standin.server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the wallet app's backend: a small HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) that answers every path of shared/api.md from state kept in memory (Store),
 * seeded from seed.json beside this file. This class is the core: start, routing, the wire format,
 * the session, the password and mtSign checks, files it serves, and E65-E67. The paths of each area
 * are in AccountApi (E1-E13, E24-E32), CardApi (E14-E23, E33), PayApi (E34-E47, paying an order) and
 * ShopApi (E48-E64).
 *
 * Wire format: POST of a form body (UTF-8); the session token in the header accessToken; every answer
 * HTTP 200 with one flat JSON object {success, code, message, ...fields}; a refusal is
 * {success:false, code, message} with the code the app compares (99001023: session unknown or
 * expired). An unknown path is an HTTP 404. A refresh (E6) issues new tokens; the old access token
 * stays valid for 5 minutes (calls already on their way), logout and /stub/expire-session revoke it.
 *
 * What it cannot check: passwords (loginPwd, newLoginPwd, payPwd, oldPayPwd) arrive RSA-encrypted
 * with the public key the app embeds (RequestUtils); the private half is not held here, so a password
 * is only checked to be present and to be Base64 of a 128-byte ciphertext (the key's size). Any
 * well-formed password is taken as the right one. The mtSign of such a request covers the plaintext,
 * so it is checked only on requests without an encrypted field: the upper-case hex MD5 of the sorted
 * non-empty parameters "k=v&...&key=YOUR_SIGN_KEY" (bytes of String.getBytes()).
 *
 * A wrong password is played by a run: POST /stub/wrong-password (phone, type PAY|LOGIN, times) makes
 * that member's next password check(s) of that type fail as a wrong one would. Five failed pay-password
 * checks in a row lock the pay password for 3 hours (WT11004, also on E34); a found-again pay password
 * (E13 FIND_PAY_PWD) unlocks it.
 *
 * Stub-only paths (GET or POST, parameters in the query or the body, no session, no sign):
 * - /stub/sms?phone=        the last SMS code "sent" to a phone (each is also printed to stdout)
 * - /stub/expire-session?phone=  forgets the member's sessions (access and refresh tokens)
 * - /stub/wrong-password?phone=&type=PAY|LOGIN&times=1
 * - /stub/paycode?phone=    the member's latest live payment code (E34)
 * - /stub/merchant/scan?code=&amount=[&shopId=][&needAuth=true|false][&result=SUCCESS|FAIL|PENDING]
 *   a merchant scans a payment code: creates the order E39 AUTH finds, NEED_AUTH above 200 yuan
 *   (or as needAuth says), else AUTH_SUCCESS; result is what the bank answers on E38.
 * - /stub/merchant-qr[?qrCode=]  the contents of the seeded merchant QR codes (to draw one to scan)
 * - /stub/version[?latestVersion=][&minVersion=]  publishes a version for E65 (minVersion above the
 *   client's: a forced update); answers the version data
 * - /stub/face?phone=[&faceAuth=AUTH][&facePay=OPEN]  the member's face recorded / face pay on
 * - /stub/device-log        the launch records (E66) and the push tokens per device and member (E67)
 * - /stub/calls?path=       how many times the app has called an api path since the last reset
 * Files: /img/<name>.png (a plain picture), /page/<...> (a small HTML page), /download/<file> (the
 * update package of E65).
 *
 * Start: StandInServer.start() listens on a free loopback port and sets the System property
 * wallet.server.url; standalone: main [port] (default 18765). reset() reloads the seed.
 */
public final class StandInServer {

    /** Answers an api path: returns the endpoint's own fields, or throws a Fail. */
    interface Handler {
        Map<String, Object> handle(Req r);
    }

    /** A refusal: goes out as {success:false, code, message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters, its token and the member the token belongs to. */
    static final class Req {
        final Map<String, String> p;
        final String token;
        Store.Member m;

        Req(Map<String, String> p, String token) {
            this.p = p;
            this.token = token;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String get(String k, String def) {
            String v = get(k);
            return v == null ? def : v;
        }

        String need(String k) {
            String v = get(k);
            if (v == null) {
                throw fail("WT10000", "缺少参数" + k);
            }
            return v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        double dbl(String k, double def) {
            try {
                return Double.parseDouble(p.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        Store.Member me() {
            if (m == null) {
                throw fail(SESSION_EXPIRED, "登录已过期，请重新登录");
            }
            return m;
        }

        /** A password field: present and Base64 of a 128-byte RSA block; the plaintext can't be seen. */
        void password(String k) {
            String v = get(k);
            if (v == null) {
                throw fail("WT10001", "请输入密码");
            }
            byte[] b;
            try {
                b = Base64.getDecoder().decode(v.replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                b = new byte[0];
            }
            if (b.length != 128) {
                throw fail("WT10002", "密码格式错误");
            }
        }
    }

    static final String SESSION_EXPIRED = "99001023";
    static final String REFRESH = "/rest/v1.0/mt-wallet/userregister/refreshtk";
    static final long ACCESS_LIFE = 2 * 3600_000L, REFRESH_LIFE = 30 * 24 * 3600_000L, GRACE = 5 * 60_000L;
    private static final List<String> SECRET = Arrays.asList("loginPwd", "newLoginPwd", "payPwd", "oldPayPwd");
    static final SecureRandom RANDOM = new SecureRandom();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Store.Own.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>(), STUB = new HashSet<>();
    static Store store;
    static String baseUrl;
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server on a free loopback port (once) and returns its base URL. */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server != null) {
            // Another Robolectric sandbox (its own copy of this class) may have pointed the app elsewhere.
            System.setProperty("wallet.server.url", baseUrl);
            return baseUrl;
        }
        try {
            if (ROUTES.isEmpty()) {
                AccountApi.register();
                CardApi.register();
                PayApi.register();
                ShopApi.register();
                registerMisc();
            }
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("wallet.server.url", baseUrl);
        log("listening on " + baseUrl);
        return baseUrl;
    }

    /** Drops every change and reloads seed.json. */
    public static synchronized void reset() {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path beside StandInServer");
            }
            store = new Store(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class), GSON);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        new CountDownLatch(1).await();
    }

    static void route(String path, boolean open, Handler h) {
        ROUTES.put(path, h);
        if (open) {
            OPEN.add(path);
        }
    }

    static void stub(String path, Handler h) {
        ROUTES.put(path, h);
        STUB.add(path);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/page/") || path.startsWith("/download/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> p = params(ex);
            Handler h = ROUTES.get(path);
            if (h == null) {
                log(path + " -> 404");
                send(ex, 404, "application/json; charset=UTF-8", answer(false, "404", "no such path", null));
                return;
            }
            String out;
            synchronized (StandInServer.class) {
                Map<String, Object> fields = null;
                String code = "0000", message = "成功";
                boolean ok = true;
                try {
                    fields = dispatch(path, p, ex.getRequestHeaders().getFirst("accessToken"), h);
                } catch (Fail f) {
                    ok = false;
                    code = f.code;
                    message = f.getMessage();
                }
                out = answer(ok, code, message, fields);
                store.calls.merge(path, 1, Integer::sum);
                log(path + " -> " + code + (ok ? "" : " " + message));
            }
            send(ex, 200, "application/json; charset=UTF-8", out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> dispatch(String path, Map<String, String> p, String token, Handler h) {
        Req r = new Req(p, token == null || token.isEmpty() ? null : token);
        if (STUB.contains(path)) {
            return h.handle(r);
        }
        boolean encrypted = false;
        for (String k : SECRET) {
            encrypted |= p.containsKey(k);
        }
        if (!encrypted && !sign(p).equals(p.get("mtSign"))) {
            throw fail("99000002", "签名校验失败");
        }
        if (r.token != null && !REFRESH.equals(path)) {
            Store.Session s = store.byAccess.get(r.token);
            if (s == null || s.accessUntil < System.currentTimeMillis()) {
                throw fail(SESSION_EXPIRED, "登录已过期，请重新登录");
            }
            r.m = store.members.get(s.memberNo);
            String memberNo = r.get("memberNo");
            if (memberNo != null && !memberNo.equals(s.memberNo)) {
                throw fail(SESSION_EXPIRED, "登录已过期，请重新登录");
            }
        } else if (!OPEN.contains(path)) {
            throw fail(SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        return h.handle(r);
    }

    /** mtSign as RequestUtils makes it: MD5 of the sorted non-empty "k=v&" pairs + "key=YOUR_SIGN_KEY". */
    static String sign(Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("mtSign") && !e.getValue().isEmpty()) {
                b.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        b.append("key=YOUR_SIGN_KEY");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b.toString().getBytes())) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
    }

    private static String answer(boolean ok, String code, String message, Map<String, Object> fields) {
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("success", ok);
        all.put("code", code);
        all.put("message", message);
        if (fields != null) {
            all.putAll(fields);
        }
        return GSON.toJson(all);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 160; y++) {
                for (int x = 0; x < 160; x++) {
                    img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? rgb : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else if (path.startsWith("/page/")) {
            String text;
            synchronized (StandInServer.class) {
                text = ShopApi.page(path.substring("/page/".length()));
            }
            send(ex, 200, "text/html; charset=UTF-8", "<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>");
        } else {
            JsonObject v = store.version;
            if (!path.equals("/download/" + v.get("file").getAsString())) {
                send(ex, 404, "text/plain", "no such file");
                return;
            }
            byte[] apk = new byte[v.get("size").getAsInt()];
            byte[] head = ("stand-in update package " + v.get("latestVersion").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < apk.length; i++) {
                apk[i] = i < head.length ? head[i] : (byte) (i * 31);
            }
            log(path + " downloaded");
            send(ex, 200, "application/vnd.android.package-archive", apk);
        }
    }

    /** E65-E67: version check, launch record, push token. */
    private static void registerMisc() {
        route("/rest/v1.0/mt-wallet/checknewversion/checknewversion", true, r -> {
            JsonObject v = store.version;
            String latest = v.get("latestVersion").getAsString();
            String client = r.get("versionId", "0");
            return ok("needUpdate", compareVersions(client, latest) < 0,
                    "forceUpdate", compareVersions(client, v.get("minVersion").getAsString()) < 0,
                    "appLink", url("/download/" + v.get("file").getAsString()),
                    "updateLog", v.get("updateLog").getAsString(), "versionId", latest);
        });
        stub("/stub/version", r -> {
            for (String k : new String[]{"latestVersion", "minVersion"}) {
                if (r.get(k) != null) {
                    store.version.addProperty(k, r.get(k));
                }
            }
            return ok("latestVersion", store.version.get("latestVersion").getAsString(),
                    "minVersion", store.version.get("minVersion").getAsString());
        });
        route("/rest/v1.0/mt-wallet/shopdiscount/recorduserbrowsehistory", true, r -> {
            Map<String, String> rec = new LinkedHashMap<>(r.p);
            rec.remove("mtSign");
            rec.put("time", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            store.launches.add(rec);
            return ok();
        });
        route("/rest/v1.0/mt-wallet/shopdiscount/uploadimeiandtoken", true, r -> {
            String key = r.need("imei") + "|" + r.get("memberNo", "");
            if ("DELETE".equals(r.get("type"))) {
                store.pushTokens.remove(key);
            } else {
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("imei", r.need("imei"));
                rec.put("token", r.need("token"));
                rec.put("memberNo", r.get("memberNo", ""));
                store.pushTokens.put(key, rec);
            }
            return ok();
        });
        stub("/stub/device-log", r -> ok("launches", store.launches, "pushTokens", new ArrayList<>(store.pushTokens.values())));
        stub("/stub/calls", r -> ok("path", r.need("path"), "calls", store.calls.getOrDefault(r.need("path"), 0)));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parseInt(x[i]) : 0, i < y.length ? parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- helpers for the area files ----

    static Fail fail(String code, String message) {
        return new Fail(code, message);
    }

    /** The endpoint's fields from key, value pairs (null values are left out). */
    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String date(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** A path served here, as an absolute URL; other values are returned as they are. */
    static String url(String s) {
        return s != null && s.startsWith("/") ? baseUrl + s : s;
    }

    static String random(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static void log(String s) {
        System.out.println("[stand-in server] " + s);
    }
}
