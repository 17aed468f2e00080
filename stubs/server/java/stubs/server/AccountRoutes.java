/*
 * Stand-in for the account server (the account SDK's net/AccountRequest and net/ProtocolRequest): the
 * endpoints under tiger/v3/app/accounts/ and tiger/v3/app/protocols/, with accounts, sessions, codes
 * and protocol signatures in memory. Seed: "accounts" and "protocols" of stubs/server/seed.json.
 * It checks what it stored: passwords (salted hashes), SMS codes it "sent" (kept in an outbox that
 * tests read through lastSmsCode), captcha tickets it gave, session tokens. What only a third party
 * could vouch for (WeChat, Huawei, BBK, noahedu, carrier one-key tokens, captcha providers) it cannot
 * verify, and it answers as for an unknown code. Errors: HTTP 400 (401 for the session) with
 * {"code", "message"}.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountRoutes {
    private static final String A = "tiger/v3/app/accounts/";
    private static final String P = "tiger/v3/app/protocols/";
    static final long CODE_TTL_MS = 5 * 60 * 1000L;
    static final long TICKET_TTL_MS = 10 * 60 * 1000L;
    static final long TOKEN_TTL_MS = 30L * 24 * 60 * 60 * 1000L;
    static final int DEVICE_LIMIT = 5;
    private static final int PAGE_SIZE = 10;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Added to the clock, so a test can let codes, tickets and tokens expire. */
    private static final AtomicLong clockOffset = new AtomicLong();
    private static volatile AccountRoutes current;

    private final StubServer server;
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicLong nextAccountId = new AtomicLong(10001);
    private final AtomicLong nextDeviceId = new AtomicLong(1);
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Codes sent, by recipient and scene. */
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** The last code sent to each recipient (phone or email): what its owner would read. */
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, Code> captchaTickets = new ConcurrentHashMap<>();
    private final Map<String, Code> resetTickets = new ConcurrentHashMap<>();
    private final Map<String, Long> emailActivations = new ConcurrentHashMap<>();
    private final List<Protocol> protocols = new ArrayList<>();

    static final class Account {
        final long id;
        String phone;
        String username;
        String email;
        boolean emailActive = true;
        String salt;
        String passwordHash;
        boolean weakPassword;
        String nickname;
        String avatarUrl = "";
        int sex;
        long birthday;
        final Set<String> oauthBound = new LinkedHashSet<>();
        final Set<String> signedProtocols = new LinkedHashSet<>();
        final Map<String, Device> devices = new LinkedHashMap<>();

        Account(long id) {
            this.id = id;
        }
    }

    static final class Device {
        long id;
        String name;
        String model;
        long lastLoginAt;
    }

    static final class Session {
        long accountId;
        long expiresAt;
        String deviceKey;
    }

    static final class Code {
        String value;
        String owner;
        String scene;
        long expiresAt;
    }

    static final class Protocol {
        int id;
        String code;
        String name;
    }

    /** A refusal the handlers throw: HTTP status and the {"code", "message"} body. */
    static final class Refusal extends Exception {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private AccountRoutes(StubServer server) {
        this.server = server;
        JsonObject seed = server.seed;
        if (seed.has("protocols")) {
            for (JsonElement e : seed.getAsJsonArray("protocols")) {
                JsonObject o = e.getAsJsonObject();
                Protocol p = new Protocol();
                p.id = o.get("id").getAsInt();
                p.code = o.get("code").getAsString();
                p.name = o.get("name").getAsString();
                protocols.add(p);
            }
        }
        if (seed.has("accounts")) {
            for (JsonElement e : seed.getAsJsonArray("accounts")) {
                JsonObject o = e.getAsJsonObject();
                Account a = newAccount();
                a.phone = str(o, "phone_number");
                a.username = str(o, "username");
                a.nickname = str(o, "nickname");
                if (str(o, "password") != null) {
                    setPassword(a, str(o, "password"));
                }
                for (Protocol p : protocols) {
                    a.signedProtocols.add(String.valueOf(p.id));
                }
            }
        }
    }

    public static void register(StubServer server) {
        AccountRoutes r = new AccountRoutes(server);
        current = r;
        r.routes();
    }

    // ---- what a test reads or changes ----

    /** The last SMS (or email) code the server sent to this phone (or email), or null. */
    public static String lastSmsCode(String recipient) {
        AccountRoutes r = current;
        return r == null ? null : r.outbox.get(recipient);
    }

    /**
     * The account id of a live session token (the app's authorization header), or null: for the
     * other modules' endpoints of a logged-in user.
     */
    public static Long accountOf(String token) {
        AccountRoutes r = current;
        Session session = r == null || token == null ? null : r.sessions.get(token);
        return session == null || session.expiresAt < now() ? null : session.accountId;
    }

    /** Moves the server's clock forward, so what it issued may expire. */
    public static void advanceClock(long millis) {
        clockOffset.addAndGet(millis);
    }

    static long now() {
        return System.currentTimeMillis() + clockOffset.get();
    }

    // ---- endpoints ----

    private void routes() {
        StubServer s = server;
        // captcha rule: no client challenge here; the answer carries the ticket the guarded request must send
        s.on("GET", A + "captcha/rule", q -> handle(() -> {
            String scene = q.query.getOrDefault("scene", "");
            String owner = q.query.getOrDefault("phone_number", "");
            Code ticket = issue(captchaTickets, owner, scene, TICKET_TTL_MS);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rule", "NONE");
            m.put("appid", "");
            m.put("ticket", ticket.value);
            return m;
        }));
        s.on("POST", A + "captcha/(tencent|nextdata)/ticket", q -> handle(() -> {
            throw refuse("AC3_13", "验证码校验失败");
        }));
        s.on("POST", A + "sms/(register|login|silent-login|reset-password)", q -> handle(() -> {
            String scene = q.group(1);
            String phone = phone(q.json(), "phone_number");
            useCaptchaTicket(q, phone, ruleScene(scene));
            Account a = byPhone(phone);
            if ("register".equals(scene) && a != null) {
                throw refuse("AC3_0", "手机号已注册");
            }
            if (("login".equals(scene) || "reset-password".equals(scene)) && a == null) {
                throw refuse("AC3_1", "手机号暂未注册");
            }
            return send(phone, scene);
        }));
        s.on("POST", A + "sms/common", q -> handle(() -> send(phone(q.json(), "phone_number"), "common")));
        s.on("POST", A + "sms/common/check", q -> handle(() -> {
            JsonObject b = q.json();
            checkCode(phone(b, "phone_number"), "common", str(b, "captcha"));
            return new LinkedHashMap<>();
        }));
        s.on("POST", A + "sms/bind-phone", q -> handle(() -> {
            Account a = account(q);
            String phone = phone(q.json(), "phone_number");
            if (a.phone != null) {
                throw refuse("AC3_14", "用户已经绑定过手机");
            }
            phoneFree(phone, a);
            return send(phone, "bind-phone");
        }));
        s.on("POST", A + "sms/update-password", q -> handle(() -> {
            Account a = account(q);
            String phone = phone(q.json(), "phone_number");
            if (!phone.equals(a.phone)) {
                throw refuse("AC3_8", "需要用当前绑定手机发验证码");
            }
            return send(phone, "update-password");
        }));
        s.on("POST", A + "sms/update-bind-phone", q -> handle(() -> {
            Account a = account(q);
            JsonObject b = q.json();
            String phone = phone(b, "phone_number");
            if (a.phone == null || !a.phone.equals(str(b, "old_phone_number"))) {
                throw refuse("AC3_15", "原手机号不正确");
            }
            if (phone.equals(a.phone)) {
                throw refuse("AC3_17", "不能绑定原手机号");
            }
            phoneFree(phone, a);
            return send(phone, "update-bind-phone");
        }));
        s.on("POST", A + "sms/oauth-bind-phone", q -> handle(() -> {
            throw refuse("AC3_18", "不合法的oauth_ticket");
        }));
        s.on("POST", A + "voice", q -> handle(() -> {
            JsonObject b = q.json();
            String phone = phone(b, "phone_number");
            String scene = voiceScene(str(b, "scene"));
            useCaptchaTicket(q, phone, ruleScene(scene));
            return send(phone, scene);
        }));

        // register and login
        s.on("POST", A + "register/phone", q -> handle(() -> {
            JsonObject b = q.json();
            String phone = phone(b, "phone_number");
            if (byPhone(phone) != null) {
                throw refuse("AC3_0", "手机号已注册");
            }
            checkCode(phone, "register", str(b, "captcha"));
            Account a = newAccount();
            a.phone = phone;
            a.nickname = defaultNickname(phone);
            if (str(b, "password") != null) {
                strongPassword(str(b, "password"));
                setPassword(a, str(b, "password"));
            }
            sign(a, b.get("agreementIds"));
            return login(q, a);
        }));
        s.on("POST", A + "register/email", q -> handle(() -> {
            JsonObject b = q.json();
            String email = str(b, "email");
            if (email == null || !email.contains("@")) {
                throw refuse("A_5", "参数错误");
            }
            for (Account other : accounts.values()) {
                if (email.equalsIgnoreCase(other.email)) {
                    throw refuse("AC3_0", "邮箱已注册");
                }
            }
            strongPassword(str(b, "password"));
            Account a = newAccount();
            a.email = email;
            a.emailActive = false;
            a.nickname = email.substring(0, email.indexOf('@'));
            setPassword(a, str(b, "password"));
            String code = randomToken();
            emailActivations.put(code, a.id);
            outbox.put(email, code);
            return ok();
        }));
        s.on("POST", A + "email/active", q -> handle(() -> {
            Long id = emailActivations.remove(String.valueOf(str(q.json(), "active_code")));
            if (id == null) {
                throw refuse("AC3_13", "激活码无效");
            }
            accounts.get(id).emailActive = true;
            return ok();
        }));
        s.on("GET", A + "phone/existing", q -> handle(() -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("existing", byPhone(q.query.getOrDefault("phone_number", "")) != null);
            return m;
        }));
        s.on("POST", A + "login/password", q -> handle(() -> {
            JsonObject b = q.json();
            String name = str(b, "account");
            useCaptchaTicket(q, name, "login");
            Account a = byPhone(name);
            if (a == null) {
                a = byUsername(name);
            }
            if (a == null) {
                throw refuse("AC3_3", "用户不存在");
            }
            String password = str(b, "password");
            if (a.passwordHash == null || password == null || !hash(a.salt, password).equals(a.passwordHash)) {
                throw refuse("AC3_2", "账号密码错误");
            }
            return login(q, a);
        }));
        s.on("POST", A + "login/code", q -> handle(() -> {
            JsonObject b = q.json();
            String phone = phone(b, "phone_number");
            Account a = byPhone(phone);
            if (a == null) {
                throw refuse("AC3_1", "手机号暂未注册");
            }
            checkCode(phone, "login", str(b, "captcha"));
            sign(a, b.get("agreementIds"));
            return login(q, a);
        }));
        s.on("POST", A + "login/silent", q -> handle(() -> {
            JsonObject b = q.json();
            String phone = phone(b, "phone_number");
            checkCode(phone, "silent-login", str(b, "captcha"));
            Account a = byPhone(phone);
            boolean first = a == null;
            if (first) {
                a = newAccount();
                a.phone = phone;
                a.nickname = defaultNickname(phone);
            }
            sign(a, b.get("agreementIds"));
            Map<String, Object> m = login(q, a);
            m.put("is_first_login", first);
            return m;
        }));
        s.on("POST", A + "one-click/provider", q -> handle(() -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("provider", "SHANYAN");
            return m;
        }));
        s.on("POST", A + "one-click/token/check", q -> handle(() -> {
            throw refuse("AC3_16", "一键登录token无效");
        }));
        s.on("POST", A + "oauth/(wechat|huawei|bbk)/login", q -> handle(() -> {
            throw refuse("AC3_16", "授权码无效");
        }));
        s.on("POST", A + "oauth/noahedu/login", q -> handle(() -> {
            throw refuse("B_20", "无法得到noahedu用户");
        }));
        s.on("GET", A + "oauth/wechat/qrcode", q -> handle(() -> {
            String nonce = randomToken();
            String timestamp = String.valueOf(now() / 1000);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nonce_str", nonce);
            m.put("time_stamp", timestamp);
            m.put("signature", sha1("noncestr=" + nonce + "&timestamp=" + timestamp));
            return m;
        }));
        s.on("POST", A + "oauth/activate", q -> handle(() -> {
            throw refuse("AC3_18", "不合法的oauth_ticket");
        }));
        s.on("POST", A + "logout", q -> handle(() -> {
            account(q);
            sessions.remove(q.header("authorization"));
            return ok();
        }));

        // the logged-in account
        s.on("GET", A + "profile", q -> handle(() -> userInfo(account(q))));
        s.on("PUT", A + "profile", q -> handle(() -> {
            Account a = account(q);
            JsonObject b = q.json();
            if (b.has("nickname") && !b.get("nickname").isJsonNull()) {
                a.nickname = b.get("nickname").getAsString();
            }
            if (b.has("avatar_url") && !b.get("avatar_url").isJsonNull()) {
                a.avatarUrl = b.get("avatar_url").getAsString();
            }
            if (b.has("sex") && !b.get("sex").isJsonNull()) {
                a.sex = b.get("sex").getAsInt();
            }
            if (b.has("birthday") && !b.get("birthday").isJsonNull()) {
                long birthday = b.get("birthday").getAsLong();
                if (birthday * 1000 > now()) {
                    throw refuse("AC3_4", "不能设置未来的日期");
                }
                a.birthday = birthday;
            }
            return userInfo(a);
        }));
        s.on("GET", A + "privacy", q -> handle(() -> auth(account(q))));
        s.on("PUT", A + "username", q -> handle(() -> {
            Account a = account(q);
            String name = str(q.json(), "username");
            if (name == null || name.isEmpty()) {
                throw refuse("A_5", "参数错误");
            }
            if (a.username != null) {
                throw refuse("AC3_5", "不能重复设置用户名");
            }
            if (byUsername(name) != null) {
                throw refuse("AC3_6", "该用户名已经存在");
            }
            a.username = name;
            return auth(a);
        }));
        s.on("POST", A + "phone", q -> handle(() -> {
            Account a = account(q);
            JsonObject b = q.json();
            String phone = phone(b, "phone_number");
            if (a.phone != null) {
                throw refuse("AC3_14", "用户已经绑定过手机");
            }
            phoneFree(phone, a);
            checkCode(phone, "bind-phone", str(b, "captcha"));
            a.phone = phone;
            return auth(a);
        }));
        s.on("PUT", A + "phone", q -> handle(() -> {
            Account a = account(q);
            JsonObject b = q.json();
            String phone = phone(b, "new_phone_number");
            phoneFree(phone, a);
            checkCode(phone, "update-bind-phone", str(b, "captcha"));
            a.phone = phone;
            return auth(a);
        }));
        s.on("PUT", A + "password", q -> handle(() -> {
            Account a = account(q);
            JsonObject b = q.json();
            if (a.passwordHash == null) {
                throw refuse("AC3_22", "请先绑定手机或者设置用户名及密码");
            }
            if (!hash(a.salt, String.valueOf(str(b, "old_password"))).equals(a.passwordHash)) {
                throw refuse("AC3_9", "错误的旧密码");
            }
            newPassword(a, str(b, "password"), str(b, "confirm_password"));
            return ok();
        }));
        s.on("PUT", A + "password/phone", q -> handle(() -> {
            Account a = account(q);
            JsonObject b = q.json();
            String phone = phone(b, "phone_number");
            if (!phone.equals(a.phone)) {
                throw refuse("AC3_8", "需要用当前绑定手机发验证码");
            }
            checkCode(phone, "update-password", str(b, "captcha"));
            newPassword(a, str(b, "password"), str(b, "password"));
            return ok();
        }));
        s.on("POST", A + "password", q -> handle(() -> {
            Account a = account(q);
            JsonObject b = q.json();
            if (a.passwordHash != null) {
                throw refuse("AC3_11", "初始密码只能设置一次");
            }
            newPassword(a, str(b, "password"), str(b, "confirm_password"));
            return ok();
        }));
        s.on("POST", A + "password/reset/ticket", q -> handle(() -> {
            JsonObject b = q.json();
            String phone = phone(b, "phone_number");
            Account a = byPhone(phone);
            if (a == null) {
                throw refuse("AC3_1", "手机号暂未注册");
            }
            checkCode(phone, "reset-password", str(b, "captcha"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ticket", issue(resetTickets, String.valueOf(a.id), "reset", TICKET_TTL_MS).value);
            return m;
        }));
        s.on("POST", A + "password/reset", q -> handle(() -> {
            JsonObject b = q.json();
            Code ticket = resetTickets.remove(String.valueOf(str(b, "ticket")));
            if (ticket == null || ticket.expiresAt < now()) {
                throw refuse("AC3_27", "错误的ticket");
            }
            newPassword(accounts.get(Long.parseLong(ticket.owner)), str(b, "password"), str(b, "confirm_password"));
            return ok();
        }));
        s.on("PUT", A + "students/password", q -> handle(() -> {
            account(q);
            throw new Refusal(403, "E_3", "用户没有权限");
        }));
        s.on("GET", A + "oauth/status", q -> handle(() -> {
            Account a = account(q);
            List<Object> list = new ArrayList<>();
            for (String kind : new String[]{"wechat", "qq"}) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", kind);
                m.put("is_bound", a.oauthBound.contains(kind));
                list.add(m);
            }
            return list;
        }));
        s.on("POST", A + "oauth/wechat", q -> handle(() -> {
            account(q);
            throw refuse("AC3_16", "授权码无效");
        }));
        s.on("DELETE", A + "oauth/(wechat|qq)", q -> handle(() -> {
            Account a = account(q);
            if (!a.oauthBound.remove(q.group(1))) {
                throw refuse("AC3_16", "未绑定该授权账号");
            }
            return ok();
        }));
        s.on("GET", A + "devices", q -> handle(() -> {
            Account a = account(q);
            int page = Math.max(1, Integer.parseInt(q.query.getOrDefault("page", "1")));
            List<Object> list = new ArrayList<>();
            List<Device> devices = new ArrayList<>(a.devices.values());
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(devices.size(), page * PAGE_SIZE); i++) {
                Device d = devices.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", d.id);
                m.put("device_name", d.name);
                m.put("device_model", d.model);
                m.put("last_login_at", d.lastLoginAt);
                list.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("total", devices.size());
            m.put("list", list);
            return m;
        }));
        s.on("GET", A + "devices/status", q -> handle(() -> {
            Account a = account(q);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", a.devices.size());
            m.put("limit", DEVICE_LIMIT);
            return m;
        }));
        s.on("DELETE", A + "devices/(\\d+)", q -> handle(() -> {
            Account a = account(q);
            long id = Long.parseLong(q.group(1));
            String key = null;
            for (Map.Entry<String, Device> e : a.devices.entrySet()) {
                if (e.getValue().id == id) {
                    key = e.getKey();
                }
            }
            if (key == null) {
                throw refuse("A_5", "参数错误");
            }
            a.devices.remove(key);
            final String removed = key;
            sessions.values().removeIf(session -> session.accountId == a.id && removed.equals(session.deviceKey));
            return ok();
        }));

        // protocols
        s.on("POST", P + "list", q -> handle(() -> {
            JsonObject b = q.json();
            Set<String> wanted = new LinkedHashSet<>();
            if (b.has("codeList") && b.get("codeList").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("codeList")) {
                    wanted.add(e.getAsString());
                }
            }
            List<Object> list = new ArrayList<>();
            for (Protocol p : protocols) {
                if (wanted.contains(p.code)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", p.id);
                    m.put("protocolCode", p.code);
                    m.put("protocolName", p.name);
                    m.put("protocolAddress", link(p));
                    list.add(m);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("protocolList", list);
            return m;
        }));
        s.on("GET", P + "current", q -> handle(() -> protocolInfos(protocols)));
        s.on("GET", P + "unsigned", q -> handle(() -> protocolInfos(unsigned(account(q)))));
        s.on("POST", P + "sign", q -> handle(() -> {
            Account a = account(q);
            List<Protocol> before = unsigned(a);
            sign(a, q.json().get("agreementIds"));
            List<Protocol> signed = new ArrayList<>(before);
            signed.removeAll(unsigned(a));
            return protocolInfos(signed);
        }));
        s.on("GET", P + "page/(\\w+)\\.html", q -> {
            for (Protocol p : protocols) {
                if (p.code.equals(q.group(1))) {
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.name + "</title></head><body><h1>"
                            + p.name + "</h1></body></html>";
                }
            }
            return new StubServer.Reply(404, StubServer.error("no protocol " + q.group(1)));
        });
    }

    // ---- helpers ----

    private interface Body {
        Object get() throws Exception;
    }

    private static Object handle(Body body) throws Exception {
        try {
            return body.get();
        } catch (Refusal r) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", r.code);
            m.put("message", r.getMessage());
            return new StubServer.Reply(r.status, m);
        }
    }

    private static Refusal refuse(String code, String message) {
        return new Refusal(400, code, message);
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", "ok");
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String phone(JsonObject b, String key) throws Refusal {
        String phone = str(b, key);
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw refuse("B_0", "无效的手机号");
        }
        return phone;
    }

    private Account newAccount() {
        Account a = new Account(nextAccountId.getAndIncrement());
        accounts.put(a.id, a);
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account byUsername(String name) {
        for (Account a : accounts.values()) {
            if (name != null && name.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    private void phoneFree(String phone, Account self) throws Refusal {
        Account owner = byPhone(phone);
        if (owner != null && owner != self) {
            throw refuse("AC3_26", "该手机号已被其它帐号绑定");
        }
    }

    private static String defaultNickname(String phone) {
        return "用户" + phone.substring(phone.length() - 4);
    }

    /** The account of the request's session token: 401 E_0 without one, E_1 when unknown or expired. */
    private Account account(StubServer.Request q) throws Refusal {
        String token = q.header("authorization");
        if (token == null || token.isEmpty()) {
            throw new Refusal(401, "E_0", "没有授权的token");
        }
        Session session = sessions.get(token);
        if (session == null || session.expiresAt < now()) {
            sessions.remove(token);
            throw new Refusal(401, "E_1", "token已经过期");
        }
        Account a = accounts.get(session.accountId);
        if (a == null) {
            throw new Refusal(401, "E_1", "token已经过期");
        }
        return a;
    }

    private static Code issue(Map<String, Code> table, String owner, String scene, long ttl) {
        Code c = new Code();
        c.value = randomToken();
        c.owner = owner;
        c.scene = scene;
        c.expiresAt = now() + ttl;
        table.put(c.value, c);
        return c;
    }

    /** The captcha ticket the rule answer gave, for this phone (or account) and scene; used once. */
    private void useCaptchaTicket(StubServer.Request q, String owner, String scene) throws Refusal {
        String value = q.header("Captcha-Ticket");
        Code ticket = value == null ? null : captchaTickets.remove(value);
        if (ticket == null || ticket.expiresAt < now() || !scene.equals(ticket.scene) || !owner.equals(ticket.owner)) {
            throw refuse("AC3_27", "错误的ticket");
        }
    }

    /** The rule scene whose ticket guards an SMS scene. */
    private static String ruleScene(String smsScene) {
        switch (smsScene) {
            case "register":
                return "register";
            case "reset-password":
                return "reset_password";
            case "common":
                return "common";
            default:
                return "login";
        }
    }

    /** The SMS scene of a voice request's scene name. */
    private static String voiceScene(String scene) throws Refusal {
        if (scene == null) {
            throw refuse("A_5", "参数错误");
        }
        switch (scene) {
            case "REGISTER":
                return "register";
            case "LOGIN":
                return "login";
            case "LOGIN_WITH_REGISTER":
                return "silent-login";
            case "RESET_PASSWORD":
                return "reset-password";
            case "COMMON":
                return "common";
            default:
                throw refuse("A_5", "参数错误");
        }
    }

    /** "Sends" a new 6-digit code: keeps it for the check and puts it in the recipient's outbox. */
    private Map<String, Object> send(String phone, String scene) {
        Code c = new Code();
        c.value = String.format("%06d", RANDOM.nextInt(1_000_000));
        c.owner = phone;
        c.scene = scene;
        c.expiresAt = now() + CODE_TTL_MS;
        codes.put(phone + "|" + scene, c);
        outbox.put(phone, c.value);
        return ok();
    }

    /** Checks the code sent to phone for scene; a right code is used up. */
    private void checkCode(String phone, String scene, String value) throws Refusal {
        Code c = codes.get(phone + "|" + scene);
        if (c == null || value == null || !c.value.equals(value)) {
            throw refuse("AC3_13", "验证码错误");
        }
        if (c.expiresAt < now()) {
            throw refuse("AC3_13", "验证码已过期");
        }
        codes.remove(phone + "|" + scene);
    }

    private static void strongPassword(String password) throws Refusal {
        if (password == null || password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) {
            throw refuse("AC3_53", "密码必须大于等于8位，且必须包含字母及数字");
        }
    }

    private void newPassword(Account a, String password, String confirm) throws Refusal {
        if (password == null || !password.equals(confirm)) {
            throw refuse("AC3_10", "密码不一致");
        }
        strongPassword(password);
        setPassword(a, password);
    }

    private static void setPassword(Account a, String password) {
        byte[] salt = new byte[8];
        RANDOM.nextBytes(salt);
        a.salt = Base64.getEncoder().encodeToString(salt);
        a.passwordHash = hash(a.salt, password);
        a.weakPassword = password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*");
    }

    private static String hash(String salt, String password) {
        return digest("SHA-256", salt + ":" + password);
    }

    private static String sha1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private void sign(Account a, JsonElement ids) {
        if (ids == null || !ids.isJsonArray()) {
            return;
        }
        for (JsonElement e : (JsonArray) ids) {
            for (Protocol p : protocols) {
                if (String.valueOf(p.id).equals(e.getAsString())) {
                    a.signedProtocols.add(e.getAsString());
                }
            }
        }
    }

    private List<Protocol> unsigned(Account a) {
        List<Protocol> list = new ArrayList<>();
        for (Protocol p : protocols) {
            if (!a.signedProtocols.contains(String.valueOf(p.id))) {
                list.add(p);
            }
        }
        return list;
    }

    private String link(Protocol p) {
        return "http://127.0.0.1:" + server.port() + "/" + P + "page/" + p.code + ".html";
    }

    private List<Object> protocolInfos(List<Protocol> list) {
        List<Object> out = new ArrayList<>();
        for (Protocol p : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(p.id));
            m.put("name", p.name);
            m.put("link", link(p));
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> auth(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone_number", a.phone);
        m.put("username", a.username);
        m.put("email", a.email);
        m.put("has_password", a.passwordHash != null);
        m.put("is_weak_password", a.passwordHash != null && a.weakPassword);
        return m;
    }

    private static Map<String, Object> userInfo(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("nickname", a.nickname);
        m.put("avatar_url", a.avatarUrl);
        m.put("sex", a.sex);
        m.put("birthday", a.birthday);
        return m;
    }

    /**
     * Starts a session for the account on the request's device (the Device-Data header): a device
     * beyond the limit is refused (AC3_77).
     */
    private Map<String, Object> login(StubServer.Request q, Account a) throws Refusal {
        if (!a.emailActive) {
            throw refuse("AC3_16", "邮箱未激活");
        }
        JsonObject device = deviceData(q.header("Device-Data"));
        String key = str(device, "deviceSn");
        if (key == null || key.isEmpty()) {
            key = str(device, "deviceId");
        }
        if (key == null || key.isEmpty()) {
            key = "unknown";
        }
        Device d = a.devices.get(key);
        if (d == null) {
            if (a.devices.size() >= DEVICE_LIMIT) {
                throw refuse("AC3_77", "登录设备数已达上限");
            }
            d = new Device();
            d.id = nextDeviceId.getAndIncrement();
            a.devices.put(key, d);
        }
        d.name = str(device, "deviceName");
        d.model = str(device, "deviceModel");
        d.lastLoginAt = now() / 1000;
        Session session = new Session();
        session.accountId = a.id;
        session.expiresAt = now() + TOKEN_TTL_MS;
        session.deviceKey = key;
        String token = randomToken();
        sessions.put(token, session);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("auth", auth(a));
        m.put("user_info", userInfo(a));
        m.put("token", token);
        m.put("expires_at", session.expiresAt / 1000);
        return m;
    }

    private static JsonObject deviceData(String header) {
        if (header == null || header.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
