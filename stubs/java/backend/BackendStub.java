// Stands in for the app's backend server, which cannot be had: an HTTP server on 127.0.0.1 with
// in-memory state, written from the app's call sites and the project's API notes. It also stands
// in for the TRON chain (transfers to recharge and pay addresses arrive through /stub/transfer;
// paid orders are delegated and taken back again by time), for the mail service (codes are printed
// on the console as "mail to <account>: <code>"), for Telegram (the robot's settings and run state
// are kept, no bot runs) and for the operator (notices are published through /stub/notice).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class BackendStub {

    /** Stand-in settings; tests may change them while the server runs. */
    public static final class Settings {
        public volatile String version = System.getProperty("stub.version", "1.0.0");
        public volatile String versionUrl = System.getProperty("stub.versionUrl", "http://127.0.0.1/download/energylease.apk");
        public volatile double rate = Double.parseDouble(System.getProperty("stub.rate", "4.0"));
        public volatile long payWindowMillis = Long.getLong("stub.payWindowMillis", 30 * 60 * 1000L);
        public volatile long perAmount = Long.getLong("stub.perAmount", 10000L);
        public volatile String h1 = System.getProperty("stub.h1", "0.9");
        public volatile String h24 = System.getProperty("stub.h24", "1.5");
        public volatile String h72 = System.getProperty("stub.h72", "4");
        public volatile String other = System.getProperty("stub.other", "1.2");
        public volatile long min = Long.getLong("stub.min", 32000L);
        public volatile long max = Long.getLong("stub.max", 10000000L);
        public volatile boolean canPay = Boolean.parseBoolean(System.getProperty("stub.canPay", "true"));
    }

    /** PKCS#8 private key (Base64 DER) matching the public key the app encrypts passwords with. */
    private static final String PRIVATE_KEY =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCQuXzrYBHqH4MWu+OgGWien93WHoGOSdgS20NrlUHRbUegDLW7RFt+gebnNcwItVeZwVJFRPIjoDIPf0/RFT3nA+vBdhZf8DDkqRGiDIGUOTYYUE/vL+VD9THH6GrSufZ+oLmY7Hd0v9bCqoFOLcdLtgtBL99AW7Z7DMoUJe3Br/+ydbY3VlgQ6DZpy7CnGfxhgEgcavlqpyE8hQzaOzbd3UYn8iEdMurPUj2VEp4H+k3jb4Qs5Y7RKGKOh5QgTTci7lyD06EF1Jor6/02u6FnDYwG9m2N0IdHik3rbty3CB56RzUWaEDSFqZi/Ed2ARoPfxUdLUMmrJWRibyDfG9zAgMBAAECggEACR1dhDdzOWMNrv9bWShwgdkAsC0QrMTy0lEz4FEwqX9v7OEQCwDFoGSPBc3KEVxWbY0S4OD0PREoRfiXLsxfLy78iJ0m0JkAg04wmZufB5ZI1WQtfJtwHYUSQwxcufPTVetKdRqjdVtlq7HwXdudOyP2dn8M2PFNv1cxXO58mF+kftKn1UPnu4W0ikdab/l69jC22fEq6ME4KDWDN5d1K4fIHdzpXuWmTheHz5g086I9N3GBnSxu+v2K12oTBIxgu6c4L+5P57YS5c/dsZPnmouDBVkcJbmxqdjx/U9jWKbaZbcFVO8NTsNcjPfEKd2kjOZ/0BsNSK3dc0Mf6qElVQKBgQDJBMQQrsqO+wWcymTGLMZYwZOse2d46PQibhlcBsuVP5seS2tlCHYAixhtMKaI0/r53FWBrm+P+2O0bESJPLTHsT+OsBAwvg39vV2RSJ48vYuf4wgHsmp2wCEI8PDsi1D/7aio/47Yovvf2kaSr0S3JGTI4UgvJ1Zd726k0fZSlwKBgQC4TwmV6JLrFB8Rk4ANiBHmEmB23uFmBxJcdyy97/SveygI7xm2+dmGtF+ncwcLYeHwSI2WCRxFBM+zIR6jpOWLIqsfoFC8uOg4hRXZN9qlK1CEWoDdklhtKGKcsbcs+1si2w1xBN6p+It7nuzmA699pcn2+hDXmopHEa47J6SRhQKBgHY2Q0a8Q4pJvEc0DocsFYhkbf9korjL5aXJsUgZBufB++qY15MWoq43Hio4DfcxEcqV9ALLHfhCEaQsdzFtbbJxXbr/dsXzPi8ViUzCs6tsnAtua257UXh8C/FCH6w7UWrvy9t2Tf6/+fbuWcoxH+vDjzFCqjxwma2r/BkZEA4JAoGBAKhfG+SkyMKUaSWHV+4EpkVF+HXfeo3YW/+4p1kEwsUkfxhaRWWQrhWO5et0+7R8QQlfXmj3/alXkd6UnQbl9wS6MRX9QISHby1i9uivS8Cj5zRh8WN48+sUf7Gh8DLZlRIshwT+a+NeuR2/u68NIt5n/C7xlz0/Yp82GbLUrlR5AoGBAJkFXxxfVXfHhKNANgYBDoZmZFuEGMMWIujAAhRzWBuPG3JH0OEV0oKH8tL639AYD2erMR/IwXB6sUwdAUvEFVGWsntDrzdGkzTK7zEmkvHDJfo2x7wwi1D1D7QRUDjwtexsrG904GzQILtimfElDdOV6tS31XhOqMX0H5lxAAts";

    public final Settings settings = new Settings();

    private HttpServer server;
    private ExecutorService executor;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey privateKey;

    // ---- in-memory state (guarded by lock) ----
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();       // purpose + "|" + account -> code
    private final Map<String, String> lastCodes = new HashMap<>();   // account -> newest code
    private final Map<String, String> imageCodes = new HashMap<>();  // username -> code text
    private final List<Order> orders = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Set<String> issuedAddresses = new HashSet<>();
    private final Set<String> issuedReferrals = new HashSet<>();
    private long userSeq = 10000, orderSeq = 0, logSeq = 0, numberSeq = 0, keySeq = 0, botSeq = 0;
    private int noticeSeq = 0;

    private static final class User {
        long id;
        String account, password, rechargeAddress, referral;
        Long inviterId;
        long createdAt;
        BigDecimal balance = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        final List<String> tokens = new ArrayList<>();
        final List<Map<String, Object>> balanceLog = new ArrayList<>(), profitLog = new ArrayList<>();
        final List<String> addresses = new ArrayList<>();
        final List<ApiKey> apiKeys = new ArrayList<>();
        final List<Control> controls = new ArrayList<>();
        Bot bot;
    }

    private static final class Order {
        int id;
        String orderNo, receiveAddress, payAddress, payHash, frozenTxId, unfreezeTxId;
        long userId, resourceValue, createdAt, deadline, paidAt;
        int hours, payType;
        BigDecimal trx, usdt;
    }

    private static final class ApiKey { String id, name, apiKey; long updatedAt; }

    private static final class Bot {
        String id, botId, botName, botToken, service, fastAddress, fastConfig;
        int status = 1;
        long createdAt, updatedAt;
    }

    private static final class Control {
        String orderId, controlAddress, controlType, orderNotes, controlConfig;
        int state = 1;
        long createdAt;
    }

    private static final class Notice { int id; String title, content; long createdAt; }

    /** One parsed request. */
    private static final class Req {
        String method, path, token;
        int lang;
        final Map<String, String> p = new HashMap<>();
        JSONObject json;

        String opt(String name) {
            String v = p.get(name);
            if (v == null && json != null && json.get(name) != null) v = json.getString(name);
            return v == null ? null : v.trim();
        }
    }

    /** A failure answer: code and localized msg. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    private BackendStub() {
        try {
            privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException("bad private key", e);
        }
    }

    // ======================= public API =======================

    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The newest code mailed to that account (any purpose), or null. */
    public String lastCode(String account) {
        synchronized (lock) { return account == null ? null : lastCodes.get(account.trim()); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8090);
        BackendStub stub = start(port);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + stub.port());
        System.out.flush();
    }

    // ======================= HTTP plumbing =======================

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        int lang = StubTexts.langIndex(ex.getRequestHeaders().getFirst("language"));
        try {
            Req r = read(ex, lang);
            synchronized (lock) { answer = route(r); }
        } catch (Fail f) {
            answer = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            answer = envelope(500, String.valueOf(e), null);
        }
        byte[] body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Req read(HttpExchange ex, int lang) throws IOException {
        Req r = new Req();
        r.lang = lang;
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        String body;
        try (InputStream in = ex.getRequestBody()) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String trimmed = body.trim();
        if ((type != null && type.toLowerCase().contains("json")) || trimmed.startsWith("{")) {
            if (!trimmed.isEmpty()) {
                try {
                    r.json = JSON.parseObject(trimmed);
                } catch (RuntimeException e) {
                    throw new Fail(500, StubTexts.t(lang, "bad_json"));
                }
            }
        } else {
            parseForm(body, r.p);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private Map<String, Object> ok(Req r, String key, Object data, Object... args) {
        return envelope(200, StubTexts.t(r.lang, key, args), data);
    }

    private static Fail fail(Req r, String key, Object... args) {
        return new Fail(500, StubTexts.t(r.lang, key, args));
    }

    /** Page envelope over rows given newest first. */
    private Map<String, Object> page(Req r, List<?> rows) {
        int num = intOr(r.opt("pageNum"), 1), size = intOr(r.opt("pageSize"), 10);
        if (num < 1) num = 1;
        if (size < 1) size = 10;
        long from = (long) (num - 1) * size;
        List<Object> slice = new ArrayList<>();
        for (long i = from; i < rows.size() && i < from + size; i++) slice.add(rows.get((int) i));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", StubTexts.t(r.lang, "query_ok"));
        m.put("total", rows.size());
        m.put("rows", slice);
        m.put("last", from + size >= rows.size());
        return m;
    }

    private static int intOr(String s, int dflt) {
        try { return s == null || s.isEmpty() ? dflt : Integer.parseInt(s); } catch (NumberFormatException e) { return dflt; }
    }

    private static String need(Req r, String name) {
        String v = r.opt(name);
        if (v == null || v.isEmpty()) throw fail(r, "missing", name);
        return v;
    }

    private User auth(Req r) {
        User u = r.token == null ? null : usersByToken.get(r.token.trim());
        if (u == null) throw new Fail(9999, StubTexts.t(r.lang, "need_login"));
        return u;
    }

    // ======================= routing =======================

    private Map<String, Object> route(Req r) {
        switch (r.method + " " + r.path) {
            // --- login and registration (no token) ---
            case "POST /app/user/login/check": return loginCheck(r);
            case "GET /app/user/login/code": return sendCode(r, "login", false);
            case "POST /app/user/login/code": return loginByCode(r);
            case "POST /app/user/login/pass": return loginByPassword(r);
            case "POST /bepay/user/register/sendcode": return sendCode(r, "register", true);
            case "POST /bepay/user/register/verifycode": return register(r);
            case "GET /app/version/1": return ok(r, "version", obj("version", settings.version, "url", settings.versionUrl), settings.version);
            case "POST /code/getImgCode": return imageCode(r);
            // --- account ---
            case "POST /app/user/info": return userInfo(r);
            case "POST /app/user/info/balance": return ok(r, "query_ok", obj("balance", fmt(auth(r).balance)));
            case "POST /app/user/info/profit": return ok(r, "query_ok", obj("profit", fmt(auth(r).profit)));
            case "POST /app/user/info/profit/withdraw": return withdraw(r);
            case "POST /app/user/info/balance/log": return page(r, newestFirst(auth(r).balanceLog));
            case "POST /app/user/info/profit/log": return page(r, newestFirst(auth(r).profitLog));
            case "POST /app/user/info/set/pwd": return setPassword(r);
            case "GET /app/user/info/logout": return sendCancelCode(r);
            case "POST /app/user/info/logout": return deleteAccount(r);
            case "GET /app/user/info/address": return listAddresses(r);
            case "POST /app/user/info/address": return addAddress(r);
            case "GET /app/user/info/apiKey": return listApiKeys(r);
            case "POST /app/user/info/apiKey": return addApiKey(r);
            case "GET /bepay/user/info/referral": return referral(r);
            // --- leases ---
            case "GET /app/lease/config/v2": return leaseConfig(r);
            case "POST /app/lease/create": return createLease(r);
            case "GET /app/lease/list": return leaseList(r);
            case "GET /app/lease/rate": auth(r); return ok(r, "query_ok", obj("rate", settings.rate));
            case "GET /app/lease/query": return leaseQuery(r);
            // --- notices ---
            case "GET /system/base/notice/list": return noticeList(r);
            // --- telegram robot ---
            case "GET /app/telegram/bot": return ok(r, "query_ok", obj("has", auth(r).bot != null));
            case "GET /app/telegram/bot/info": return botInfo(r);
            case "POST /app/telegram/bot/start": return botStatus(r, 2, "bot_started");
            case "POST /app/telegram/bot/stop": return botStatus(r, 1, "bot_stopped");
            case "POST /app/telegram/bot/restart": return botStatus(r, 2, "bot_restarted");
            case "POST /app/telegram/bot/set": return botSet(r);
            case "POST /app/telegram/fast/set": return botFastSet(r);
            // --- subleases ---
            case "GET /app/control/list": return controlList(r);
            case "POST /app/control/add": return controlAdd(r);
            case "POST /app/control/switch": return controlSwitch(r);
            case "DELETE /app/control/delete": return controlDelete(r);
            // --- stand-in only: the chain and the operator ---
            case "POST /stub/transfer": return transfer(r);
            case "POST /stub/notice": return publishNotice(r);
            default: break;
        }
        if (r.method.equals("POST") && r.path.startsWith("/app/user/info/address/")) {
            return deleteAddress(r, r.path.substring("/app/user/info/address/".length()));
        }
        if (r.method.equals("DELETE") && r.path.startsWith("/app/user/info/") && r.path.indexOf('/', "/app/user/info/".length()) < 0) {
            return deleteApiKey(r, r.path.substring("/app/user/info/".length()));
        }
        return envelope(404, StubTexts.t(r.lang, "no_route", r.method + " " + r.path), null);
    }

    // ======================= login and registration =======================

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private static String account(Req r) {
        String a = need(r, "account");
        if (!EMAIL.matcher(a).matches()) throw fail(r, "bad_email");
        return a;
    }

    private Map<String, Object> loginCheck(Req r) {
        boolean known = usersByAccount.containsKey(account(r));
        return ok(r, known ? "account_known" : "account_free", obj("register", known));
    }

    private Map<String, Object> sendCode(Req r, String purpose, boolean mustBeNew) {
        String account = account(r);
        if (mustBeNew && usersByAccount.containsKey(account)) throw fail(r, "account_exists");
        mail(account, purpose);
        return ok(r, "code_sent", null, account);
    }

    private void mail(String account, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + "|" + account, code);
        lastCodes.put(account, code);
        System.out.println("mail to " + account + ": " + code);
        System.out.flush();
    }

    private void checkCode(Req r, String account, String purpose) {
        String code = need(r, "code");
        if (!code.equals(codes.get(purpose + "|" + account))) throw fail(r, "code_wrong");
    }

    /** The inviter named by the optional referral param, or null; fails on an unknown code. */
    private User inviter(Req r) {
        String ref = r.opt("referral");
        if (ref == null || ref.isEmpty()) return null;
        for (User u : users.values()) if (u.referral.equalsIgnoreCase(ref)) return u;
        throw fail(r, "bad_referral");
    }

    private Map<String, Object> loginByCode(Req r) {
        String account = account(r);
        checkCode(r, account, "login");
        User u = usersByAccount.get(account);
        if (u == null) u = newUser(account, null, inviter(r));
        codes.remove("login|" + account);
        return ok(r, "login_ok", obj("token", newToken(u)));
    }

    private Map<String, Object> loginByPassword(Req r) {
        String account = account(r);
        String plain = decrypt(r, need(r, "password"));
        User u = usersByAccount.get(account);
        if (u == null) throw fail(r, "no_account");
        if (u.password == null) throw fail(r, "no_password");
        if (!u.password.equals(plain)) throw fail(r, "wrong_password");
        return ok(r, "login_ok", obj("token", newToken(u)));
    }

    private Map<String, Object> register(Req r) {
        String account = account(r);
        if (usersByAccount.containsKey(account)) throw fail(r, "account_exists");
        checkCode(r, account, "register");
        String plain = decrypt(r, need(r, "password"));
        User inviter = inviter(r);
        codes.remove("register|" + account);
        newUser(account, plain, inviter);
        return ok(r, "register_ok", null);
    }

    private Map<String, Object> imageCode(Req r) {
        String username = need(r, "username");
        String code = randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
        imageCodes.put(username, code);
        return ok(r, "img_code", code);
    }

    private String decrypt(Req r, String base64) {
        String plain;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            plain = new String(c.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw fail(r, "bad_cipher");
        }
        if (plain.isEmpty()) throw fail(r, "empty_password");
        return plain;
    }

    private User newUser(String account, String password, User inviter) {
        User u = new User();
        u.id = ++userSeq;
        u.account = account;
        u.password = password;
        u.inviterId = inviter == null ? null : inviter.id;
        u.createdAt = System.currentTimeMillis();
        u.rechargeAddress = newAddress();
        do { u.referral = randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8); } while (!issuedReferrals.add(u.referral));
        users.put(u.id, u);
        usersByAccount.put(account, u);
        return u;
    }

    private String newToken(User u) {
        String token = hex(16);
        u.tokens.add(token);
        usersByToken.put(token, u);
        return token;
    }

    // ======================= account =======================

    private String referralUrl(User u) {
        return "http://127.0.0.1:" + port() + "/register?referral=" + u.referral;
    }

    private Map<String, Object> userInfo(Req r) {
        User u = auth(r);
        return ok(r, "query_ok", obj("account", u.account, "rechargeAddress", u.rechargeAddress,
                "referral", u.referral, "referralUrl", referralUrl(u)));
    }

    private Map<String, Object> referral(Req r) {
        User u = auth(r);
        return ok(r, "query_ok", obj("referral", u.referral, "referralUrl", referralUrl(u)));
    }

    private Map<String, Object> setPassword(Req r) {
        User u = auth(r);
        u.password = decrypt(r, need(r, "password"));
        return ok(r, "pwd_set", null);
    }

    private Map<String, Object> sendCancelCode(Req r) {
        User u = auth(r);
        mail(u.account, "cancel");
        return ok(r, "code_sent", null, u.account);
    }

    private Map<String, Object> deleteAccount(Req r) {
        User u = auth(r);
        checkCode(r, u.account, "cancel");
        for (String key : new String[]{"login|", "register|", "cancel|"}) codes.remove(key + u.account);
        for (String t : u.tokens) usersByToken.remove(t);
        users.remove(u.id);
        usersByAccount.remove(u.account);
        orders.removeIf(o -> o.userId == u.id);
        return ok(r, "account_deleted", null);
    }

    private Map<String, Object> withdraw(Req r) {
        User u = auth(r);
        BigDecimal amount = u.profit;
        if (amount.signum() <= 0) throw fail(r, "no_profit");
        String no = newNumber();
        addLog(u, u.profitLog, no, u.profit, amount.negate());
        u.profit = BigDecimal.ZERO;
        addLog(u, u.balanceLog, no, u.balance, amount);
        u.balance = money(u.balance.add(amount));
        return ok(r, "withdrawn", obj("amount", fmt(amount), "balance", fmt(u.balance)), fmt(amount));
    }

    private void addLog(User u, List<Map<String, Object>> log, String orderNo, BigDecimal before, BigDecimal amount) {
        log.add(obj("id", (int) ++logSeq, "userId", String.valueOf(u.id), "orderNo", orderNo,
                "beforeBalance", fmt(before), "amount", fmt(amount), "afterBalance", fmt(before.add(amount)),
                "createAt", time(System.currentTimeMillis())));
    }

    private Map<String, Object> listAddresses(Req r) {
        List<Object> rows = new ArrayList<>();
        for (String a : auth(r).addresses) rows.add(obj("address", a));
        return ok(r, "query_ok", rows);
    }

    private Map<String, Object> addAddress(Req r) {
        User u = auth(r);
        String a = need(r, "address");
        if (u.addresses.contains(a)) throw fail(r, "address_dup");
        u.addresses.add(a);
        return ok(r, "address_added", null);
    }

    private Map<String, Object> deleteAddress(Req r, String address) {
        User u = auth(r);
        if (address.isEmpty() || !u.addresses.remove(address)) throw fail(r, "address_missing");
        return ok(r, "address_deleted", null);
    }

    private Map<String, Object> listApiKeys(Req r) {
        List<Object> rows = new ArrayList<>();
        for (ApiKey k : auth(r).apiKeys) {
            rows.add(obj("id", k.id, "name", k.name, "apiKey", k.apiKey, "updateTime", time(k.updatedAt)));
        }
        return ok(r, "query_ok", rows);
    }

    private Map<String, Object> addApiKey(Req r) {
        User u = auth(r);
        ApiKey k = new ApiKey();
        k.name = need(r, "name");
        k.id = String.valueOf(++keySeq);
        k.apiKey = hex(20);
        k.updatedAt = System.currentTimeMillis();
        u.apiKeys.add(k);
        return ok(r, "key_added", obj("id", k.id, "apiKey", k.apiKey));
    }

    private Map<String, Object> deleteApiKey(Req r, String id) {
        User u = auth(r);
        if (!u.apiKeys.removeIf(k -> k.id.equals(id))) throw fail(r, "key_missing");
        return ok(r, "key_deleted", null);
    }

    // ======================= leases =======================

    private Map<String, Object> leaseConfig(Req r) {
        Map<String, Object> price = obj("h1", settings.h1, "h24", settings.h24, "h72", settings.h72,
                "other", settings.other, "min", String.valueOf(settings.min), "max", String.valueOf(settings.max),
                "canPay", settings.canPay);
        List<Object> amounts = new ArrayList<>(), times = new ArrayList<>();
        for (long v : new long[]{32000, 65000, 100000, 1000000}) amounts.add(obj("text", amountText(r.lang, v), "value", String.valueOf(v)));
        for (int h : new int[]{1, 24, 72, 168, 360, 720}) times.add(obj("text", hoursText(r.lang, h), "value", String.valueOf(h)));
        return ok(r, "query_ok", obj("price", price, "per_amount", settings.perAmount, "amount", amounts, "time", times));
    }

    private static String amountText(int lang, long v) {
        if (lang == 2) {
            return v >= 1_000_000 ? plain(BigDecimal.valueOf(v).divide(BigDecimal.valueOf(1_000_000))) + "M"
                    : plain(BigDecimal.valueOf(v).divide(BigDecimal.valueOf(1000))) + "K";
        }
        return plain(BigDecimal.valueOf(v).divide(BigDecimal.valueOf(10000))) + StubTexts.t(lang, "unit_wan");
    }

    private static String hoursText(int lang, int hours) {
        if (hours % 24 == 0) return StubTexts.t(lang, hours == 24 ? "day" : "days", hours / 24);
        return StubTexts.t(lang, hours == 1 ? "hour" : "hours", hours);
    }

    /** TRX for an order: resourceValue / perAmount * price of the rental time. */
    private BigDecimal priceTrx(long resourceValue, int hours) {
        BigDecimal unit;
        if (hours == 1) unit = new BigDecimal(settings.h1);
        else if (hours == 24) unit = new BigDecimal(settings.h24);
        else if (hours == 72) unit = new BigDecimal(settings.h72);
        else unit = new BigDecimal(settings.other).multiply(BigDecimal.valueOf((hours + 23) / 24));
        return BigDecimal.valueOf(resourceValue).multiply(unit)
                .divide(BigDecimal.valueOf(settings.perAmount), 6, RoundingMode.HALF_UP);
    }

    private Map<String, Object> createLease(Req r) {
        User u = auth(r);
        if (!settings.canPay) throw fail(r, "cannot_pay");
        String receive = need(r, "receiveAddress");
        long value;
        int hours;
        try { value = Long.parseLong(need(r, "resourceValue")); } catch (NumberFormatException e) { throw fail(r, "bad_param", "resourceValue"); }
        if (value < settings.min || value > settings.max) throw fail(r, "amount_range", settings.min, settings.max);
        try { hours = Integer.parseInt(need(r, "time")); } catch (NumberFormatException e) { throw fail(r, "bad_time"); }
        if (hours <= 0) throw fail(r, "bad_time");
        String payType = need(r, "payType");
        if (!payType.equals("1") && !payType.equals("2")) throw fail(r, "bad_paytype");

        long now = System.currentTimeMillis();
        Order o = new Order();
        o.userId = u.id;
        o.receiveAddress = receive;
        o.resourceValue = value;
        o.hours = hours;
        o.payType = Integer.parseInt(payType);
        o.trx = priceTrx(value, hours);
        o.usdt = o.trx.divide(BigDecimal.valueOf(settings.rate), 6, RoundingMode.HALF_UP);
        o.createdAt = now;
        o.deadline = now + settings.payWindowMillis;
        if (o.payType == 1) {
            if (u.balance.compareTo(o.trx) < 0) throw fail(r, "balance_short", fmt(o.trx), fmt(u.balance));
            o.orderNo = newNumber();
            addLog(u, u.balanceLog, o.orderNo, u.balance, o.trx.negate());
            u.balance = money(u.balance.subtract(o.trx));
        } else {
            o.orderNo = newNumber();
            o.payAddress = newAddress();
        }
        o.id = (int) ++orderSeq;
        orders.add(o);
        if (o.payType == 1) pay(o, now, null);
        Map<String, Object> bean = obj("orderNo", o.orderNo, "address", o.payAddress, "trx", fmt(o.trx),
                "usdt", fmt(o.usdt), "expireTime", o.deadline);
        if (o.payType == 1) return ok(r, "lease_paid", bean);
        return ok(r, "order_created", bean, (int) Math.max(1, (settings.payWindowMillis + 59_999) / 60_000));
    }

    /** The chain side of a payment: the energy is delegated at once; the inviter earns 10%. */
    private void pay(Order o, long now, String payHash) {
        o.paidAt = now;
        o.payHash = payHash;
        o.frozenTxId = hex(32);
        User buyer = users.get(o.userId);
        User inviter = buyer == null || buyer.inviterId == null ? null : users.get(buyer.inviterId);
        if (inviter != null) {
            BigDecimal c = money(o.trx.multiply(new BigDecimal("0.1")));
            if (c.signum() > 0) {
                addLog(inviter, inviter.profitLog, o.orderNo, inviter.profit, c);
                inviter.profit = money(inviter.profit.add(c));
            }
        }
    }

    /** 1 unpaid, 2 paid, 3 expired unpaid, 4 cancelled (no route cancels an order). */
    private static int payStatus(Order o, long now) {
        if (o.paidAt > 0) return 2;
        return now > o.deadline ? 3 : 1;
    }

    private Map<String, Object> leaseRow(Order o, long now) {
        int status = payStatus(o, now);
        boolean daily = o.hours >= 24 && o.hours % 24 == 0;
        Map<String, Object> m = obj("id", o.id, "userId", String.valueOf(o.userId), "orderNo", o.orderNo,
                "receiveAddress", o.receiveAddress, "leaseType", 1, "resourceValue", String.valueOf(o.resourceValue),
                "leaseDuration", String.valueOf(daily ? o.hours / 24 : o.hours), "leaseDurationType", daily ? 2 : 1,
                "payTrx", fmt(o.trx), "payUsdt", fmt(o.usdt), "payAddress", o.payAddress, "payHash", o.payHash,
                "payStatus", status);
        long updated = o.createdAt;
        if (status == 2) {
            long end = o.paidAt + o.hours * 3_600_000L;
            boolean recovered = now >= end;
            if (recovered && o.unfreezeTxId == null) o.unfreezeTxId = hex(32);
            m.put("payTime", time(o.paidAt));
            m.put("leaseTime", time(o.paidAt));
            m.put("leaseStatus", recovered ? 4 : 3);
            m.put("frozenTxId", o.frozenTxId);
            m.put("unfreezeTxId", recovered ? o.unfreezeTxId : null);
            m.put("expireTime", time(end));
            updated = recovered ? end : o.paidAt;
        } else {
            m.put("leaseStatus", 1);   // not arranged; only read by the app when paid
            if (status == 3) updated = o.deadline;
        }
        m.put("createTime", time(o.createdAt));
        m.put("updateTime", time(updated));
        return m;
    }

    private Map<String, Object> leaseList(Req r) {
        User u = auth(r);
        long now = System.currentTimeMillis();
        List<Object> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).userId == u.id) rows.add(leaseRow(orders.get(i), now));
        return page(r, rows);
    }

    private Map<String, Object> leaseQuery(Req r) {
        User u = auth(r);
        String no = need(r, "orderNo");
        for (Order o : orders) {
            if (o.userId == u.id && o.orderNo.equals(no)) {
                return ok(r, "query_ok", obj("status", String.valueOf(payStatus(o, System.currentTimeMillis()))));
            }
        }
        throw fail(r, "order_missing");
    }

    // ======================= the chain: transfers =======================

    private Map<String, Object> transfer(Req r) {
        String to = need(r, "to");
        String coin = need(r, "coin").toUpperCase();
        if (!coin.equals("TRX") && !coin.equals("USDT")) throw fail(r, "bad_coin");
        BigDecimal amount;
        try { amount = new BigDecimal(need(r, "amount")); } catch (NumberFormatException e) { throw fail(r, "bad_param", "amount"); }
        if (amount.signum() <= 0) throw fail(r, "bad_param", "amount");
        long now = System.currentTimeMillis();
        String txId = hex(32);
        for (Order o : orders) {
            if (!to.equals(o.payAddress)) continue;
            int status = payStatus(o, now);
            if (status == 2) throw fail(r, "transfer_done");
            if (status != 1) throw fail(r, "transfer_expired");
            BigDecimal due = coin.equals("TRX") ? o.trx : o.usdt;
            if (amount.compareTo(due) < 0) throw fail(r, "transfer_short", fmt(due), coin);
            pay(o, now, txId);
            return ok(r, "transfer_paid", obj("txId", txId, "orderNo", o.orderNo), o.orderNo);
        }
        for (User u : users.values()) {
            if (!u.rechargeAddress.equals(to)) continue;
            BigDecimal credit = money(coin.equals("TRX") ? amount : amount.multiply(BigDecimal.valueOf(settings.rate)));
            addLog(u, u.balanceLog, newNumber(), u.balance, credit);
            u.balance = money(u.balance.add(credit));
            return ok(r, "transfer_credited", obj("txId", txId, "credited", fmt(credit), "balance", fmt(u.balance)),
                    u.account, fmt(credit));
        }
        throw fail(r, "transfer_unknown");
    }

    // ======================= the operator: notices =======================

    private Map<String, Object> publishNotice(Req r) {
        Notice n = new Notice();
        n.title = need(r, "title");
        n.content = need(r, "content");
        n.id = ++noticeSeq;
        n.createdAt = System.currentTimeMillis();
        notices.add(n);
        return ok(r, "notice_published", obj("noticeId", n.id));
    }

    private Map<String, Object> noticeList(Req r) {
        auth(r);
        List<Object> rows = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            rows.add(obj("noticeId", n.id, "noticeTitle", n.title, "noticeContent", n.content, "createTime", time(n.createdAt)));
        }
        return page(r, rows);
    }

    // ======================= Telegram robot (state only) =======================

    private Map<String, Object> botInfo(Req r) {
        Bot b = auth(r).bot;
        if (b == null) throw fail(r, "bot_missing");
        return ok(r, "query_ok", obj("id", b.id, "userId", String.valueOf(auth(r).id), "botId", b.botId,
                "botName", b.botName, "botToken", b.botToken, "service", b.service, "fastAddress", b.fastAddress,
                "fastConfig", b.fastConfig, "botStatus", b.status, "createTime", time(b.createdAt), "updateTime", time(b.updatedAt)));
    }

    private Map<String, Object> botStatus(Req r, int status, String key) {
        Bot b = auth(r).bot;
        if (b == null) throw fail(r, "bot_missing");
        b.status = status;
        b.updatedAt = System.currentTimeMillis();
        return ok(r, key, obj("botStatus", status));
    }

    private Map<String, Object> botSet(Req r) {
        User u = auth(r);
        if (r.json == null) r.json = new JSONObject();
        String name = need(r, "botName"), token = need(r, "botToken");
        String fastConfig = null;
        Object fc = r.json.containsKey("fastConfig") ? r.json.get("fastConfig") : r.p.get("fastConfig");
        if (fc != null) fastConfig = configText(r, fc, true);
        long now = System.currentTimeMillis();
        Bot b = u.bot;
        if (b == null) {
            b = new Bot();
            b.id = String.valueOf(++botSeq);
            b.createdAt = now;
            u.bot = b;
        }
        // a bot token reads "<numeric bot id>:<secret>"; otherwise the stand-in makes up an id
        String prefix = token.contains(":") ? token.substring(0, token.indexOf(':')) : "";
        if (prefix.matches("\\d+")) b.botId = prefix;
        else if (b.botId == null || !token.equals(b.botToken)) b.botId = String.valueOf(1_000_000_000L + random.nextInt(1_000_000_000));
        b.botName = name;
        b.botToken = token;
        b.service = r.opt("service") == null ? "" : r.opt("service");
        if (r.json.containsKey("fastAddress") || r.p.containsKey("fastAddress")) b.fastAddress = r.opt("fastAddress");
        if (fc != null) b.fastConfig = fastConfig;
        b.updatedAt = now;
        return ok(r, "bot_saved", obj("id", b.id, "botId", b.botId));
    }

    /** JSON array text of price tiers {number, price, maxSuperposition}, from an array or its text. */
    private static String configText(Req r, Object raw, boolean emptyOk) {
        JSONArray arr;
        try {
            arr = raw instanceof JSONArray ? (JSONArray) raw : JSON.parseArray(raw.toString());
        } catch (RuntimeException e) {
            throw fail(r, "bad_config");
        }
        if (arr == null || (arr.isEmpty() && !emptyOk)) throw fail(r, "bad_config");
        JSONArray out = new JSONArray();
        for (Object item : arr) {
            if (!(item instanceof JSONObject)) throw fail(r, "bad_config");
            JSONObject c = (JSONObject) item;
            JSONObject tier = new JSONObject(true);
            for (String f : new String[]{"number", "price", "maxSuperposition"}) {
                String v = c.getString(f);
                try {
                    if (v == null || new BigDecimal(v.trim()).signum() <= 0) throw fail(r, "bad_config");
                } catch (NumberFormatException e) {
                    throw fail(r, "bad_config");
                }
                tier.put(f, v.trim());
            }
            out.add(tier);
        }
        return out.toJSONString();
    }

    private Map<String, Object> botFastSet(Req r) {
        User u = auth(r);
        String orderId = need(r, "orderId");
        if (u.bot == null) throw fail(r, "bot_missing");
        for (Control c : u.controls) {
            if (c.orderId.equals(orderId)) {
                u.bot.fastAddress = c.controlAddress;
                u.bot.fastConfig = c.controlConfig;
                u.bot.updatedAt = System.currentTimeMillis();
                return ok(r, "bot_fast_set", null);
            }
        }
        throw fail(r, "control_missing");
    }

    // ======================= subleases =======================

    private Map<String, Object> controlList(Req r) {
        User u = auth(r);
        List<Object> rows = new ArrayList<>();
        for (int i = u.controls.size() - 1; i >= 0; i--) {
            Control c = u.controls.get(i);
            rows.add(obj("orderId", c.orderId, "controlAddress", c.controlAddress, "controlType", c.controlType,
                    "orderNotes", c.orderNotes, "state", c.state, "createTime", time(c.createdAt), "controlConfig", c.controlConfig));
        }
        return page(r, rows);
    }

    private Map<String, Object> controlAdd(Req r) {
        User u = auth(r);
        if (r.json == null) throw fail(r, "bad_json");
        Control c = new Control();
        c.controlAddress = need(r, "controlAddress");
        Object configs = r.json.get("configs");
        if (configs == null) throw fail(r, "missing", "configs");
        c.controlConfig = configText(r, configs, false);
        c.controlType = r.opt("controlType") == null || r.opt("controlType").isEmpty() ? "rent" : r.opt("controlType");
        c.orderNotes = r.opt("orderNotes") == null ? "" : r.opt("orderNotes");
        c.orderId = newNumber();
        c.createdAt = System.currentTimeMillis();
        u.controls.add(c);
        return ok(r, "control_added", obj("orderId", c.orderId));
    }

    private Map<String, Object> controlSwitch(Req r) {
        User u = auth(r);
        String orderId = need(r, "orderId");
        for (Control c : u.controls) {
            if (c.orderId.equals(orderId)) {
                c.state = c.state == 1 ? 0 : 1;
                return ok(r, c.state == 1 ? "control_on" : "control_off", obj("state", c.state));
            }
        }
        throw fail(r, "control_missing");
    }

    private Map<String, Object> controlDelete(Req r) {
        User u = auth(r);
        String address = need(r, "address");
        int removed = 0;
        for (Iterator<Control> it = u.controls.iterator(); it.hasNext(); ) {
            if (it.next().controlAddress.equals(address)) { it.remove(); removed++; }
        }
        if (removed == 0) throw fail(r, "control_missing");
        return ok(r, "control_deleted", null, removed);
    }

    // ======================= helpers =======================

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter NUMBER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault());
    private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    private static String time(long millis) { return TIME.format(Instant.ofEpochMilli(millis)); }

    private static BigDecimal money(BigDecimal v) { return v.setScale(6, RoundingMode.HALF_UP); }

    private static String fmt(BigDecimal v) { return plain(money(v)); }

    private static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static List<Object> newestFirst(List<?> log) {
        List<Object> rows = new ArrayList<>(log);
        Collections.reverse(rows);
        return rows;
    }

    /** Ordered map from key/value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Order, record and sublease numbers: the time plus a running sequence. */
    private String newNumber() {
        return NUMBER_TIME.format(Instant.now()) + String.format("%04d", ++numberSeq);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String randomText(String alphabet, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    /** A fresh TRON-style address: Base58Check of 0x41 + 20 random bytes (34 chars, starts with T). */
    private String newAddress() {
        while (true) {
            byte[] raw = new byte[25];
            raw[0] = 0x41;
            byte[] body = new byte[20];
            random.nextBytes(body);
            System.arraycopy(body, 0, raw, 1, 20);
            try {
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                byte[] check = sha.digest(sha.digest(java.util.Arrays.copyOf(raw, 21)));
                System.arraycopy(check, 0, raw, 21, 4);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            StringBuilder sb = new StringBuilder();
            BigInteger n = new BigInteger(1, raw), base = BigInteger.valueOf(58);
            while (n.signum() > 0) {
                BigInteger[] qr = n.divideAndRemainder(base);
                sb.append(BASE58.charAt(qr[1].intValue()));
                n = qr[0];
            }
            String address = sb.reverse().toString();
            if (issuedAddresses.add(address)) return address;
        }
    }
}
