/*
 * PBX SERVER STAND-IN (not part of the app): the in-memory state and the PW proxy commands of the
 * stand-in server (see PbxServer). Accounts and extensions come from pbx.json; login (password,
 * two-factor with TOTP, SSO through the server's SSO page, refused on a wrong user or password),
 * the init batch, extensions and presence, calls and call history, conferences, voicemail boxes,
 * dashboard figures from the own call history, and the account settings live here. Chat and SMS
 * are in Chat, meetings in Meetings.
 */
package pbx;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Pbx implements org.pjsip.SipServer {
    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A user of the PBX: login, extension and the state kept for it. */
    public static final class Account {
        String email, password, extension, name, userId, tfaSecret, smsNumber, avatar = "";
        int statusCode = ExtensionStatus.AVAILABLE, blockCallerId = 2;
        String statusMessage = "";
        long expires;
        boolean dnd, forwarding;
        String forwardingNumber = "";
        JsonElement mobilePhones = new JsonArray();
        final Set<String> rememberedDevices = new HashSet<>();
        final Set<String> tokens = new HashSet<>();
        boolean sso; // signs in through the server's SSO page instead of a password
        final Set<String> ssoTokens = new HashSet<>();
        final Set<String> pushTokens = new HashSet<>();
        final Map<String, String> pushKeys = new LinkedHashMap<>(); // public key sent with each push token
        boolean newPasswordRequired; // the next password login must set a new password
        final List<JsonObject> history = new ArrayList<>();
        long historyCleared;
        final Map<String, List<JsonObject>> voicemail = new LinkedHashMap<>();
    }

    /** One PW connection of the app. */
    public static final class Link {
        final Socket socket;
        final OutputStream out;
        Account account;
        Account pendingTfa;
        String deviceUid = "";
        boolean events = true, initDone;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public void send(JsonObject o) {
            synchronized (out) {
                try {
                    out.write((o.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static final class HttpReply {
        final int status;
        final String type;
        final byte[] body;
        String location; // of a redirect

        HttpReply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static HttpReply json(int status, Object o) {
            return new HttpReply(status, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    final JsonObject settings;
    final Map<String, Account> accounts = new LinkedHashMap<>(); // by email
    final List<JsonObject> otherExtensions = new ArrayList<>();
    final Map<String, JsonObject> presenceOfOthers = new LinkedHashMap<>();
    final List<Link> links = new CopyOnWriteArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, JsonObject> calls = new LinkedHashMap<>();
    final Map<String, Long> answered = new LinkedHashMap<>(); // SIP calls by uid: when answered
    final Map<String, JsonObject> conferences = new LinkedHashMap<>();
    final Map<String, Map.Entry<org.pjsip.Pjsua, Integer>> phones = new LinkedHashMap<>(); // registered SIP accounts by extension
    final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    final long started = now(); // the phonebook from pbx.json is as new as the server
    final Chat chat = new Chat(this);
    final Meetings meetings = new Meetings(this);

    public Pbx(JsonObject settings) {
        this.settings = settings;
        for (JsonElement e : settings.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.email = o.get("email").getAsString();
            a.password = o.get("password").getAsString();
            a.extension = o.get("extension").getAsString();
            a.name = str(o, "name", a.extension);
            a.userId = str(o, "user_id", "u" + a.extension);
            a.tfaSecret = str(o, "tfa_secret", null);
            a.smsNumber = str(o, "sms_number", null);
            a.sso = o.has("sso") && o.get("sso").getAsBoolean();
            if (o.has("voicemail")) {
                for (JsonElement v : o.getAsJsonArray("voicemail")) {
                    JsonObject vm = v.getAsJsonObject().deepCopy();
                    String folder = str(vm, "folder", "new");
                    vm.remove("folder");
                    vm.addProperty("file_name", "msg" + nextId() + ".wav");
                    vm.addProperty("timestamp", now() / 1000 - vm.get("age_minutes").getAsLong() * 60);
                    vm.remove("age_minutes");
                    a.voicemail.computeIfAbsent(folder, f -> new ArrayList<>()).add(vm);
                }
            }
            accounts.put(a.email.toLowerCase(), a);
        }
        if (settings.has("extensions")) {
            for (JsonElement e : settings.getAsJsonArray("extensions")) {
                JsonObject o = e.getAsJsonObject();
                otherExtensions.add(o);
                presenceOfOthers.put(o.get("extension").getAsString(),
                        presence(o.get("extension").getAsString(), o.get("status_code").getAsInt(), str(o, "status_message", ""), 0,
                                o.has("online") && o.get("online").getAsBoolean(), false, false));
            }
        }
    }

    /** pbx.json from a file path; with null, the class path resource pbx/pbx.json, else stubs/pbx/pbx.json. */
    public static JsonObject loadSettings(String path) {
        InputStream res = path == null ? Pbx.class.getResourceAsStream("/pbx/pbx.json") : null;
        try (Reader r = res != null ? new InputStreamReader(res, StandardCharsets.UTF_8)
                : new FileReader(path != null ? path : "stubs/pbx/pbx.json", StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("pbx.json not found", e);
        }
    }

    public Meetings meetings() {
        return meetings;
    }

    public Chat chat() {
        return chat;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    private static final AtomicLong LAST_NANOS = new AtomicLong();

    /** Wall-clock time in nanoseconds, rising with each call (chat and SMS times). */
    static long nanos() {
        return LAST_NANOS.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1_000_000L));
    }

    String nextId() {
        return Long.toString(ids.incrementAndGet(), 36);
    }

    static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    Account byUserId(String userId) {
        for (Account a : accounts.values()) if (a.userId.equals(userId)) return a;
        return null;
    }

    Account byExtension(String ext) {
        for (Account a : accounts.values()) if (a.extension.equals(ext)) return a;
        return null;
    }

    Account byNumber(String number) {
        for (Account a : accounts.values()) if (number.equals(a.smsNumber)) return a;
        return null;
    }

    /** Events go to connections that finished init (the app reads events only after it) and want them. */
    boolean listening(Link l) {
        return l.account != null && l.initDone && l.events;
    }

    /** Sends an event to every listening connection of the account. */
    void notify(Account a, JsonObject event) {
        for (Link l : links) if (l.account == a && listening(l)) l.send(event);
    }

    void notifyAll(JsonObject event) {
        for (Link l : links) if (listening(l)) l.send(event);
    }

    static JsonObject event(String name) {
        JsonObject e = new JsonObject();
        e.addProperty("type", "event");
        e.addProperty("event", name);
        return e;
    }

    static JsonObject ok(JsonObject req) {
        JsonObject r = new JsonObject();
        r.addProperty("type", "response");
        r.addProperty("action", str(req, "action", ""));
        if (req.has("actionid")) r.add("actionid", req.get("actionid"));
        r.addProperty("success", 1);
        return r;
    }

    static JsonObject error(JsonObject req, int code, String message) {
        JsonObject r = ok(req);
        r.addProperty("success", 0);
        r.addProperty("error_code", code);
        r.addProperty("message", message);
        r.addProperty("error_message", message);
        return r;
    }

    // ---- the PW connection ----

    void serveLines(Socket s, InputStream in) throws IOException {
        Link link = new Link(s);
        links.add(link);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isBlank()) continue;
                JsonObject req;
                try {
                    req = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                JsonObject resp;
                synchronized (this) {
                    try {
                        resp = handle(link, req);
                    } catch (RuntimeException e) {
                        resp = error(req, 400, "Malformed request: " + e);
                    }
                }
                if (resp != null) link.send(resp);
            }
        } finally {
            links.remove(link);
            s.close();
            synchronized (this) {
                if (link.account != null) presenceChanged(link.account);
            }
        }
    }

    void closeAll() {
        for (Link l : links) {
            try {
                l.socket.close();
            } catch (IOException ignored) {
            }
        }
        meetings.closeAll();
    }

    /** Answers one request; events to others are sent from inside. */
    JsonObject handle(Link link, JsonObject req) {
        String action = str(req, "action", "");
        switch (action) {
            case "auth":
                return auth(link, req);
            case "tfa_auth":
                return tfaAuth(link, req);
            case "tfa_verify_otp":
                return verifyOtp(link, req);
            case "sso_auth":
                return ssoAuth(link, req);
            default:
                break;
        }
        Account a = link.account;
        if (a == null) return error(req, 102, "Not authenticated");
        if (action.startsWith("chat_") || action.startsWith("sms_")) return chat.handle(link, req);
        switch (action) {
            case "init":
                return init(link, req);
            case "extensions":
                return extensions(req);
            case "sys_info": {
                JsonObject r = ok(req);
                r.addProperty("api_version", settings.get("api_version").getAsInt());
                r.addProperty("license", settings.get("license").getAsString());
                r.addProperty("pbxware_version", settings.get("pbxware_version").getAsString());
                return r;
            }
            case "cmd_sys_features": {
                JsonObject r = ok(req);
                r.add("features", settings.get("features"));
                return r;
            }
            case "cmd_pbxware_config":
                return pbxwareConfig(req);
            case "cmd_get_enhanced_services": {
                JsonObject r = ok(req);
                r.add("enabled", settings.get("enhanced_services"));
                return r;
            }
            case "cmd_get_sms_permissions": {
                JsonObject r = ok(req);
                r.addProperty("permissions", a.smsNumber != null ? 2 : 0);
                r.addProperty("sms_number", a.smsNumber);
                return r;
            }
            case "cmd_get_mobile_phones": {
                JsonObject r = ok(req);
                r.add("list", a.mobilePhones); // [{number: label}]
                return r;
            }
            case "cmd_set_mobile_phones": {
                a.mobilePhones = req.get("phones");
                JsonObject ev = event("event_mobile_phones_changed");
                ev.addProperty("extension", a.extension);
                ev.add("phones", a.mobilePhones);
                notify(a, ev);
                JsonObject r = ok(req);
                r.add("list", a.mobilePhones);
                return r;
            }
            case "cmd_get_presence":
                return presenceList(req, a);
            case "cmd_change_status": {
                a.statusCode = req.get("status_code").getAsInt();
                a.statusMessage = str(req, "status_message", "");
                long exp = req.has("expiration") ? req.get("expiration").getAsLong() : 0;
                a.expires = exp <= 0 ? 0 : exp < 1_000_000_000L ? now() / 1000 + exp * 60 : exp; // minutes or a time
                presenceChanged(a);
                return ok(req);
            }
            case "cmd_dnd": {
                a.dnd = "1".equals(str(req, "dnd", "0"));
                JsonObject ev = event("event_dnd");
                ev.addProperty("dnd", a.dnd ? "on" : "off");
                ev.addProperty("extension", a.extension);
                notify(a, ev);
                presenceChanged(a); // the dot shows do not disturb
                return ok(req);
            }
            case "cmd_call_forwarding": {
                a.forwarding = req.get("on").getAsInt() == 1;
                if (req.has("cf_number")) a.forwardingNumber = req.get("cf_number").getAsString();
                if (a.forwarding && a.forwardingNumber.isEmpty()) return error(req, 120, "No forwarding number");
                JsonObject ev = event("event_call_forwarding");
                ev.addProperty("status", a.forwarding ? "on" : "off");
                ev.addProperty("extension", a.extension);
                ev.addProperty("number", a.forwardingNumber);
                notify(a, ev);
                return ok(req);
            }
            case "cmd_get_call_forwarding_status": {
                JsonObject r = ok(req);
                r.addProperty("on", a.forwarding ? 1 : 0);
                r.addProperty("number", a.forwardingNumber);
                return r;
            }
            case "cmd_block_callerid": {
                a.blockCallerId = req.get("block").getAsInt();
                JsonObject ev = event("event_block_callerid");
                ev.addProperty("status", a.blockCallerId == 1 ? "on" : "off");
                ev.addProperty("extension", a.extension);
                notify(a, ev);
                return ok(req);
            }
            case "cmd_get_callerid_numbers": {
                JsonObject r = ok(req);
                JsonArray numbers = new JsonArray();
                numbers.add(numberEntry(a.extension, a.name)); // [{number: label}]
                if (a.smsNumber != null) numbers.add(numberEntry(a.smsNumber, "SMS"));
                r.add("numbers", numbers);
                r.addProperty("selected", a.blockCallerId == 1 ? "" : a.extension);
                return r;
            }
            case "cmd_set_avatar":
                return setAvatar(req, a);
            case "cmd_pns_register_token":
                return registerPushToken(req, a);
            case "cmd_pns_delete_token":
            case "cmd_pns_stop_notifications":
                a.pushTokens.remove(str(req, "token", ""));
                return ok(req);
            case "tfa_remove_device":
            case "sso_remove_device":
                a.rememberedDevices.remove(link.deviceUid);
                return ok(req);
            case "cmd_start_stop_events":
                link.events = req.get("start").getAsInt() == 1;
                return ok(req);
            case "user_event": {
                Account to = byUserId(str(req, "to", ""));
                if (to == null) to = byExtension(str(req, "to", ""));
                if (to == null) return error(req, 404, "Unknown recipient");
                JsonObject ev = event(str(req, "event", "user_event"));
                ev.addProperty("from", str(req, "from", a.userId));
                ev.addProperty("to", str(req, "to", ""));
                notify(to, ev);
                return ok(req);
            }
            case "cmd_send_sms":
            case "cmd_get_sms":
            case "cmd_sms_ack":
                return chat.handleOldSms(link, req);
            case "cmd_meetme_list": {
                JsonObject r = ok(req);
                r.add("list", settings.get("conference_rooms"));
                return r;
            }
            case "cmd_calls":
                return callsList(req, a);
            case "call":
                return placeCall(req, a);
            case "hangup":
                return hangup(req, a);
            case "switch_device":
                return calls.containsKey(str(req, "call_id", "")) ? ok(req) : error(req, 404, "No such call");
            case "cmd_record_start":
            case "cmd_record_pause":
            case "cmd_record_resume":
            case "cmd_record_stop":
                return record(req, a, action.substring("cmd_record_".length()));
            case "start_conf":
                return startConference(req, a);
            case "add_into_call":
                return addIntoCall(req, a);
            case "kick":
            case "mute":
                return conferenceMember(req, action);
            case "cmd_get_call_history":
                return callHistory(req, a);
            case "cmd_clear_call_history": {
                a.history.clear();
                a.historyCleared = now() / 1000;
                JsonObject ev = event("event_call_history_cleared");
                ev.addProperty("timestamp", a.historyCleared);
                notify(a, ev);
                return ok(req);
            }
            case "cmd_call_history_seen": {
                for (JsonObject h : a.history) h.addProperty("seen", true);
                JsonObject ev = event("event_missed_calls_count");
                ev.addProperty("count", 0);
                notify(a, ev);
                return ok(req);
            }
            case "cmd_get_dashboard_data":
                return dashboard(req, a);
            case "cmd_vm_list":
                return voicemailList(req, a);
            case "cmd_vm_get_file":
                return voicemailFile(req, a);
            case "cmd_vm_delete":
            case "cmd_vm_move_to_folder":
                return voicemailMove(req, a, action.equals("cmd_vm_delete") ? null : str(req, "to_folder", "old"));
            default:
                return error(req, 1000, "Action not supported: " + action);
        }
    }

    // ---- login ----

    private JsonObject auth(Link link, JsonObject req) {
        Account a = accounts.get(str(req, "email", "").toLowerCase());
        if (a == null || !a.password.equals(str(req, "password", null))) {
            return error(req, 110, "Wrong e-mail address or password");
        }
        if (a.newPasswordRequired || req.has("new_password")) return newPassword(link, req, a);
        link.deviceUid = str(req, "device_uid", "");
        if (a.tfaSecret != null && !a.rememberedDevices.contains(link.deviceUid)) {
            link.pendingTfa = a;
            JsonObject r = loginResponse(req, a);
            r.addProperty("tfa_required", true);
            return r;
        }
        return login(link, req, a);
    }

    /**
     * Login of an account that must set a new password first: without new_password the server
     * answers 104 (first login); with it the password is replaced and the login goes on with it.
     */
    private JsonObject newPassword(Link link, JsonObject req, Account a) {
        String next = str(req, "new_password", "");
        if (next.isEmpty()) return error(req, 104, "A new password must be set");
        if (next.equals(a.password)) return error(req, 105, "The new password must differ from the old one");
        a.password = next;
        a.newPasswordRequired = false;
        JsonObject again = req.deepCopy();
        again.remove("new_password");
        again.addProperty("password", next);
        return auth(link, again);
    }

    /** The next password login of the account must set a new password (as an administrator asks). */
    public synchronized void requireNewPassword(String email) {
        accounts.get(email.toLowerCase()).newPasswordRequired = true;
    }

    /** Keeps the push token with the public key the server seals this device's pushes with. */
    private JsonObject registerPushToken(JsonObject req, Account a) {
        String token = str(req, "token", "");
        a.pushTokens.add(token);
        a.pushKeys.put(token, str(req, "public_key", ""));
        return ok(req);
    }

    /** The public keys the account's devices registered with their push tokens. */
    public synchronized List<String> pushKeys(String email) {
        Account a = accounts.get(email.toLowerCase());
        List<String> keys = new ArrayList<>();
        for (String token : a.pushTokens) keys.add(a.pushKeys.get(token));
        return keys;
    }

    private JsonObject verifyOtp(Link link, JsonObject req) {
        Account a = link.pendingTfa;
        if (a == null) return error(req, 186, "Two-factor device not found");
        if (!totpMatches(a.tfaSecret, str(req, "otp_code", ""))) return error(req, 184, "Invalid code");
        if (req.has("remember_device") && req.get("remember_device").getAsBoolean()) a.rememberedDevices.add(link.deviceUid);
        String token = randomHex(16);
        a.tokens.add(token);
        link.pendingTfa = null;
        JsonObject r = login(link, req, a);
        r.addProperty("api_token", token);
        return r;
    }

    /** Log-in with a token from tfa_verify_otp: tfa_token = HMAC-SHA256(token + "." + timestamp, token), hex or base64. */
    private JsonObject tfaAuth(Link link, JsonObject req) {
        Account a = accounts.get(str(req, "email", "").toLowerCase());
        if (a == null) return error(req, 110, "Wrong e-mail address or password");
        long ts = Long.parseLong(str(req, "timestamp", "0"));
        if (ts < now() / 1000) return error(req, 197, "Time is not in sync");
        String sent = str(req, "tfa_token", "");
        for (String token : a.tokens) {
            byte[] mac = mac(token + "." + ts, token);
            if (hex(mac).equalsIgnoreCase(sent) || Base64.getEncoder().encodeToString(mac).equals(sent)
                    || Base64.getUrlEncoder().withoutPadding().encodeToString(mac).equals(sent.replace("=", ""))) {
                if (req.has("otp_code") && !totpMatches(a.tfaSecret, req.get("otp_code").getAsString())) {
                    return error(req, 184, "Invalid code");
                }
                link.deviceUid = str(req, "device_uid", "");
                return login(link, req, a);
            }
        }
        return error(req, 185, "Two-factor token not valid");
    }

    /** Log-in with a token from the SSO page: sso_token = HMAC-SHA256(token + "." + timestamp, token) in hex. */
    private JsonObject ssoAuth(Link link, JsonObject req) {
        long ts = Long.parseLong(str(req, "timestamp", "0"));
        if (ts < now() / 1000) return error(req, 197, "Time is not in sync");
        for (Account a : accounts.values()) {
            for (String token : a.ssoTokens) {
                if (!hex(mac(token + "." + ts, token)).equalsIgnoreCase(str(req, "sso_token", ""))) continue;
                link.deviceUid = str(req, "device_uid", "");
                return login(link, req, a);
            }
        }
        return error(req, 196, "Single sign-on token not valid");
    }

    private JsonObject login(Link link, JsonObject req, Account a) {
        link.account = a;
        presenceChanged(a);
        return loginResponse(req, a);
    }

    private JsonObject loginResponse(JsonObject req, Account a) {
        JsonObject r = ok(req);
        r.addProperty("chat_user_id", a.userId);
        r.addProperty("extension", a.extension);
        r.addProperty("email", a.email);
        r.addProperty("secret", hex(mac(a.userId, a.password)).substring(0, 16));
        r.addProperty("license", settings.get("license").getAsString());
        r.addProperty("editions", settings.get("editions").getAsString());
        r.addProperty("pbxware_version", settings.get("pbxware_version").getAsString());
        r.addProperty("protocol_version", settings.get("protocol_version").getAsDouble());
        r.addProperty("tenant_code", settings.get("tenant_code").getAsString());
        r.addProperty("pin", "");
        r.addProperty("tfa_required", false);
        return r;
    }

    static byte[] mac(String value, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RFC 6238 code (30 s steps, 6 digits, HMAC-SHA1) of a base32 secret. */
    public static String totp(String base32Secret, long epochSeconds) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : base32Secret.toUpperCase().replace("=", "").toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                key.write(buffer >> (bits - 8));
                bits -= 8;
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(epochSeconds / 30).array());
            int o = h[h.length - 1] & 0xf;
            int code = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1000000;
            return String.format("%06d", code);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean totpMatches(String secret, String code) {
        long t = now() / 1000;
        for (long d = -30; d <= 30; d += 30) if (totp(secret, t + d).equals(code)) return true;
        return false;
    }

    // ---- init and the answers it batches ----

    private JsonObject init(Link link, JsonObject req) {
        JsonObject begin = ok(req);
        begin.addProperty("state", "begin");
        link.send(begin);
        for (JsonElement e : req.getAsJsonArray("actions")) {
            JsonObject sub = handle(link, e.getAsJsonObject());
            if (sub != null) link.send(sub);
        }
        JsonObject end = ok(req);
        end.addProperty("state", "end");
        link.send(end);
        link.initDone = true;
        JsonObject features = event("chat_event_features");
        JsonArray flags = new JsonArray();
        for (int id = 1; id <= 25; id++) { // every chat feature the app knows (ChatEventType 1..25) is served
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("enabled", true);
            flags.add(f);
        }
        features.add("flags", flags);
        link.send(features);
        JsonObject chatUp = event("chat_event_connection_state");
        chatUp.addProperty("connected", 1);
        link.send(chatUp);
        if (link.account.smsNumber != null) {
            JsonObject smsUp = event("sms_event_connection_state");
            smsUp.addProperty("connected", 1);
            link.send(smsUp);
        }
        return null;
    }

    private JsonObject pbxwareConfig(JsonObject req) {
        JsonObject r = ok(req);
        JsonArray fields = new JsonArray();
        for (Map.Entry<String, JsonElement> f : settings.getAsJsonObject("pbxware_config").entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", f.getKey());
            o.add("value", f.getValue());
            fields.add(o);
        }
        r.add("fields", fields);
        r.add("additional_options", new JsonObject());
        return r;
    }

    JsonObject extensionJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.userId);
        o.addProperty("extension", a.extension);
        o.addProperty("name", a.name);
        o.addProperty("email", a.email);
        o.addProperty("protocol", "sip");
        o.addProperty("description", "");
        o.addProperty("voicemail", "1");
        o.addProperty("avatar", a.avatar);
        o.addProperty("dnd", a.dnd ? 1 : 0);
        o.add("departments", new JsonArray());
        o.add("mobile_phones", new JsonArray());
        o.addProperty("sms_did", a.smsNumber);
        o.addProperty("show_in_app", 1);
        return o;
    }

    JsonArray allExtensions() {
        JsonArray list = new JsonArray();
        for (Account a : accounts.values()) list.add(extensionJson(a));
        for (JsonObject o : otherExtensions) {
            JsonObject e = new JsonObject();
            e.addProperty("user_id", "u" + o.get("extension").getAsString());
            for (String k : new String[]{"extension", "name", "email"}) e.addProperty(k, str(o, k, ""));
            e.addProperty("protocol", "sip");
            e.addProperty("description", "");
            e.addProperty("voicemail", "1");
            e.addProperty("avatar", "");
            e.addProperty("dnd", 0);
            e.add("departments", new JsonArray());
            e.add("mobile_phones", new JsonArray());
            e.addProperty("show_in_app", 1);
            list.add(e);
        }
        return list;
    }

    private JsonObject extensions(JsonObject req) {
        JsonArray list = allExtensions();
        String checksum;
        try {
            checksum = hex(MessageDigest.getInstance("SHA-1").digest(list.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JsonObject r = ok(req);
        r.addProperty("checksum", checksum);
        if (checksum.equals(str(req, "checksum", ""))) {
            r.addProperty("checksum_result", 1);
            return r;
        }
        r.addProperty("checksum_result", 0);
        r.add("extensions", list);
        r.add("archived", new JsonArray());
        return r;
    }

    // ---- presence ----

    /** The status codes the app knows (status_code). */
    static final class ExtensionStatus {
        static final int AVAILABLE = 0, BUSY = 1, DND = 2, AWAY = 3;
    }

    /** The dot the app draws (status_icon): 1 available, 2 busy, 3 do not disturb, 4 offline, 5 away. */
    static int statusIcon(int code, boolean online, boolean dnd, boolean onCall) {
        if (!online) return 4;
        if (dnd || code == ExtensionStatus.DND) return 3;
        if (onCall || code == ExtensionStatus.BUSY) return 2;
        return code == ExtensionStatus.AWAY ? 5 : 1;
    }

    static JsonObject presence(String extension, int code, String message, long expires, boolean online, boolean dnd, boolean onCall) {
        JsonObject p = new JsonObject();
        p.addProperty("extension", extension);
        p.addProperty("status_code", code);
        p.addProperty("status_message", message);
        p.addProperty("online_status", online ? 1 : 0);
        p.addProperty("desktop_status", 0);
        p.addProperty("mobile_status", online ? 1 : 0);
        p.addProperty("web_status", 0);
        p.addProperty("status_icon", statusIcon(code, online, dnd, onCall));
        p.addProperty("ringing", onCall ? 1 : 0);
        p.addProperty("expires", expires);
        p.addProperty("expiry", expires);
        return p;
    }

    JsonObject presenceOf(Account a) {
        boolean online = false;
        for (Link l : links) online |= l.account == a;
        if (a.expires > 0 && a.expires < now() / 1000) {
            a.statusCode = ExtensionStatus.AVAILABLE;
            a.statusMessage = "";
            a.expires = 0;
        }
        boolean onCall = false;
        for (JsonObject c : calls.values()) onCall |= a.extension.equals(str(c, "from", "")) || a.extension.equals(str(c, "number", ""));
        return presence(a.extension, a.statusCode, a.statusMessage, a.expires, online, a.dnd, onCall);
    }

    private JsonObject presenceList(JsonObject req, Account me) {
        JsonArray list = new JsonArray();
        for (Account a : accounts.values()) list.add(presenceOf(a));
        presenceOfOthers.values().forEach(list::add);
        JsonObject r = ok(req);
        r.add("extensions", list);
        r.add("statuses", settings.get("presence_statuses"));
        r.addProperty("my_expiry", me.expires);
        return r;
    }

    void presenceChanged(Account a) {
        JsonObject ev = event("event_presence_changed");
        ev.add("info", presenceOf(a));
        notifyAll(ev);
    }

    private JsonObject setAvatar(JsonObject req, Account a) {
        String data = str(req, "data", "");
        if (data.isEmpty()) {
            a.avatar = "";
        } else {
            a.avatar = "avatar_" + a.extension + "_" + nextId() + "." + str(req, "format", "jpg");
            files.put(a.avatar, Base64.getMimeDecoder().decode(data));
        }
        JsonObject ev = event("event_avatar_changed");
        ev.addProperty("from", a.extension);
        ev.addProperty("file_name", a.avatar);
        notifyAll(ev);
        return ok(req);
    }

    // ---- calls, conferences, call history ----

    private JsonObject callsList(JsonObject req, Account a) {
        JsonArray mine = new JsonArray();
        for (JsonObject c : calls.values()) {
            if (a.extension.equals(str(c, "from", "")) || a.extension.equals(str(c, "number", ""))) mine.add(c);
        }
        JsonObject r = ok(req);
        r.add("calls", mine);
        JsonArray confs = new JsonArray();
        conferences.values().forEach(confs::add);
        r.add("conferences", confs);
        r.add("parked_calls", new JsonArray());
        return r;
    }

    /** A callback call: the PBX rings the caller's phone, then the number. */
    private JsonObject placeCall(JsonObject req, Account a) {
        String number = str(req, "number", "");
        if (number.isEmpty()) return error(req, 121, "No number to call");
        JsonObject c = new JsonObject();
        String uid = "call-" + nextId();
        c.addProperty("uid", uid);
        c.addProperty("cdr_uid", uid);
        c.addProperty("from", a.extension);
        c.addProperty("number", number);
        c.addProperty("from_number", str(req, "from_number", "")); // the phone the PBX calls back first
        c.addProperty("connectedNum", number);
        Account callee = byExtension(number);
        c.addProperty("connectedName", callee != null ? callee.name : number);
        c.addProperty("ctype", 1);
        c.addProperty("state", 1);
        c.addProperty("pbx_user", 1);
        c.addProperty("callrecord", 0);
        calls.put(uid, c);
        JsonObject ev = event("event_call_started");
        ev.addProperty("extension", a.extension);
        ev.add("call", c);
        notify(a, ev);
        presenceChanged(a);
        if (callee != null) notify(callee, ev);
        if (callee != null) presenceChanged(callee);
        JsonObject r = ok(req);
        r.addProperty("call_id", uid);
        return r;
    }

    private JsonObject hangup(JsonObject req, Account a) {
        JsonObject c = calls.remove(str(req, "call_id", ""));
        if (c == null) return error(req, 404, "No such call");
        Account caller = byExtension(str(c, "from", ""));
        Account callee = byExtension(str(c, "number", ""));
        JsonObject ev = event("event_call_finished");
        ev.addProperty("extension", str(c, "from", ""));
        ev.add("call", c);
        if (caller != null) notify(caller, ev);
        if (callee != null) notify(callee, ev);
        if (caller != null) presenceChanged(caller);
        if (callee != null) presenceChanged(callee);
        callHappened(str(c, "from", ""), str(c, "number", ""), 0); // nobody answers a callback call here
        return ok(req);
    }

    /**
     * A SIP call of the phone stand-in (org.pjsip.Pjsua) as the PBX sees its dialog, announced to the
     * account that placed or took it: event_call_started when it is placed or comes in,
     * event_call_connected and event_call_updated (state 3, up) when it is answered,
     * event_call_finished when it ends, and then it enters both parties' call history. The call
     * carries the dialog's sip_call_id.
     */
    @Override
    public synchronized void onCallState(String localUri, String remoteUri, String sipCallId, boolean incoming, int state) {
        Account a = byExtension(sipUser(localUri));
        if (a == null) return;
        JsonObject c = null;
        for (JsonObject k : calls.values()) if (sipCallId.equals(str(k, "sip_call_id", ""))) c = k;
        if (c == null && state != org.pjsip.Pjsua.INV_STATE_DISCONNECTED) {
            String other = sipUser(remoteUri), uid = "call-" + nextId();
            Account o = byExtension(other);
            c = new JsonObject();
            c.addProperty("uid", uid);
            c.addProperty("cdr_uid", uid);
            c.addProperty("from", incoming ? other : a.extension);
            c.addProperty("number", incoming ? a.extension : other);
            c.addProperty("sip_call_id", sipCallId);
            c.addProperty("connectedNum", other);
            c.addProperty("connectedName", o != null ? o.name : other);
            c.addProperty("ctype", 1);
            c.addProperty("state", 1);
            c.addProperty("pbx_user", 1);
            c.addProperty("callrecord", 0);
            c.addProperty("confid", "");
            calls.put(uid, c);
            notify(a, callEvent("event_call_started", a, c));
        } else if (c != null && state == org.pjsip.Pjsua.INV_STATE_CONFIRMED) {
            c.addProperty("state", 3);
            answered.put(str(c, "uid", ""), now());
            notify(a, callEvent("event_call_connected", a, c));
            notify(a, callUpdated(a, c));
        } else if (c != null && state == org.pjsip.Pjsua.INV_STATE_DISCONNECTED) {
            calls.remove(str(c, "uid", ""));
            notify(a, callEvent("event_call_finished", a, c));
            Long at = answered.remove(str(c, "uid", ""));
            callHappened(str(c, "from", ""), str(c, "number", ""), at == null ? 0 : (now() - at) / 1000 + 1); // started seconds
        }
    }

    @Override
    public synchronized void onRegistered(String accUri, org.pjsip.Pjsua phone, int accountId) {
        phones.put(sipUser(accUri), Map.entry(phone, accountId));
    }

    /** The PBX calls the extension's registered phone from "from", to be answered at once (answer-after=0). */
    void ring(String extension, String from) {
        Map.Entry<org.pjsip.Pjsua, Integer> phone = phones.get(extension);
        if (phone == null) return;
        new Thread(() -> { // off the PBX's lock: the phone's calls take its own lock, then the PBX's
            try {
                phone.getKey().receiveCall(phone.getValue(), from, "Call-Info: answer-after=0");
            } catch (org.pjsip.utils.PjSipException ignored) { // the phone is gone
            }
        }).start();
    }

    private static JsonObject callEvent(String name, Account a, JsonObject c) {
        JsonObject ev = event(name);
        ev.addProperty("extension", a.extension);
        ev.add("call", c.deepCopy());
        return ev;
    }

    /** event_call_updated: the call's fields, flat. */
    private static JsonObject callUpdated(Account a, JsonObject c) {
        JsonObject ev = event("event_call_updated");
        ev.addProperty("extension", a.extension);
        for (String k : new String[]{"uid", "number", "state", "ctype", "connectedName", "connectedNum", "sip_call_id", "callrecord", "confid"}) {
            ev.add(k, c.get(k));
        }
        return ev;
    }

    /** The user part of a SIP URI or remote info: "\"Bob\" <sip:1002@pbx>" gives 1002. */
    static String sipUser(String uri) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("sips?:([^@>;]+)").matcher(uri == null ? "" : uri);
        return m.find() ? m.group(1) : "";
    }

    /**
     * A call the PBX carried (e.g. a SIP call of the phone stand-in): written to both parties'
     * call history; 0 seconds means it was not answered (missed for the callee).
     */
    public synchronized void callHappened(String fromNumber, String toNumber, long seconds) {
        Account caller = byExtension(fromNumber), callee = byExtension(toNumber);
        if (caller != null) addHistory(caller, toNumber, callee != null ? callee.name : "", 2, seconds);
        if (callee != null) addHistory(callee, fromNumber, caller != null ? caller.name : "", seconds > 0 ? 0 : 1, seconds);
    }

    /** direction as the app reads it: 0 incoming, 1 missed, 2 outgoing; timestamp in seconds. */
    void addHistory(Account a, String number, String name, int direction, long duration) {
        JsonObject h = new JsonObject();
        h.addProperty("id", "h-" + nextId());
        h.addProperty("remoteNumber", number);
        h.addProperty("remoteName", name);
        h.addProperty("duration", duration);
        h.addProperty("timestamp", now() / 1000);
        h.addProperty("direction", direction);
        h.addProperty("type", byExtension(number) != null ? 0 : 1);
        h.addProperty("seen", direction != 1);
        a.history.add(h);
        JsonObject ev = event("event_new_call_history_item");
        ev.add("item", h);
        notify(a, ev);
        if (direction == 1) {
            JsonObject count = event("event_missed_calls_count");
            count.addProperty("count", missed(a));
            notify(a, count);
        }
    }

    private static int missed(Account a) {
        int n = 0;
        for (JsonObject h : a.history) if (!h.get("seen").getAsBoolean()) n++;
        return n;
    }

    private JsonObject callHistory(JsonObject req, Account a) {
        long since = req.has("last_fetch") ? req.get("last_fetch").getAsLong() : 0;
        if (since > 100_000_000_000L) since /= 1000; // given in milliseconds
        int limit = req.has("limit") ? req.get("limit").getAsInt() : 200;
        JsonArray list = new JsonArray();
        for (int i = a.history.size() - 1; i >= 0 && list.size() < limit; i--) {
            if (a.history.get(i).get("timestamp").getAsLong() >= since) list.add(a.history.get(i));
        }
        JsonObject r = ok(req);
        r.add("calls", list);
        r.addProperty("last_deleted", a.historyCleared);
        r.addProperty("missed_calls_count", missed(a));
        r.addProperty("sync_timestamp", now() / 1000);
        return r;
    }

    private JsonObject record(JsonObject req, Account a, String what) {
        JsonObject c = calls.get(str(req, "call_id", ""));
        if (c == null) return error(req, 404, "No such call");
        int status = what.equals("start") || what.equals("resume") ? 1 : what.equals("pause") ? 2 : 0; // recording, paused, off
        c.addProperty("callrecord", status);
        JsonObject ev = event("event_call_record_status");
        ev.addProperty("call_id", str(c, "uid", ""));
        ev.addProperty("state", status);
        notify(a, ev);
        return ok(req);
    }

    private JsonObject startConference(JsonObject req, Account a) {
        String number = str(req, "number", "");
        if (number.isEmpty()) {
            long s = now() / 1000; // numbered by the second, each its own number
            while (conferences.containsKey(Long.toString(s))) s++;
            number = Long.toString(s);
        }
        JsonObject conf = conferences.get(number);
        boolean started = conf == null;
        if (started) {
            conf = new JsonObject();
            conf.addProperty("uid", "conf-" + nextId());
            conf.addProperty("number", number);
            conf.addProperty("name", str(req, "name", "Conference " + number));
            conf.addProperty("dynamic_conf", req.has("numbers") ? 1 : 0);
            conf.add("participants", new JsonArray());
            conferences.put(number, conf);
            JsonObject ev = event("event_conf_started");
            for (String k : new String[]{"uid", "number", "name", "dynamic_conf"}) ev.add(k, conf.get(k));
            notifyAll(ev);
        }
        join(conf, a.extension, a.name);
        if ("3".equals(str(req, "device", ""))) ring(a.extension, "\"" + str(conf, "name", "") + "\" <sip:" + number + "@pbx>"); // the PBX calls the user's phone into it
        if (req.has("numbers")) {
            for (JsonElement n : req.getAsJsonArray("numbers")) {
                Account o = byExtension(n.getAsString());
                join(conf, n.getAsString(), o != null ? o.name : n.getAsString());
            }
        }
        JsonObject r = ok(req);
        r.addProperty("conf_number", number);
        return r;
    }

    private void join(JsonObject conf, String cid, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", "p-" + nextId());
        p.addProperty("cid", cid);
        p.addProperty("cid_name", name);
        p.addProperty("muted", 0);
        p.addProperty("talking", "0");
        conf.getAsJsonArray("participants").add(p);
        notifyAll(confEvent("event_conf_join", conf, p));
    }

    private static JsonObject confEvent(String name, JsonObject conf, JsonObject p) {
        JsonObject ev = event(name);
        ev.add("uid", conf.get("uid"));
        ev.add("participant_uid", p.get("uid"));
        ev.add("name", p.get("cid_name"));
        ev.add("num", p.get("cid"));
        ev.add("mute", p.get("muted"));
        ev.add("talking", p.get("talking"));
        return ev;
    }

    /**
     * The call and the numbers go into a new conference; for a call already in a conference, the
     * numbers join that one. A SIP call of the phone stays up, in the conference now (ctype 2,
     * confid); each added number's progress is announced (4: completed).
     */
    private JsonObject addIntoCall(JsonObject req, Account a) {
        JsonObject c = calls.remove(str(req, "call_id", ""));
        if (c == null) return error(req, 404, "No such call");
        JsonObject start = new JsonObject();
        start.addProperty("action", "start_conf");
        JsonArray numbers = req.getAsJsonArray("numbers").deepCopy();
        numbers.add(str(c, "connectedNum", str(c, "number", "")));
        start.add("numbers", numbers);
        JsonObject conf = null;
        for (JsonObject k : conferences.values()) if (str(k, "uid", "").equals(str(c, "confid", ""))) conf = k;
        String confNumber;
        if (conf != null) {
            for (JsonElement n : req.getAsJsonArray("numbers")) {
                Account o = byExtension(n.getAsString());
                join(conf, n.getAsString(), o != null ? o.name : n.getAsString());
            }
            confNumber = str(conf, "number", "");
        } else {
            confNumber = startConference(start, a).get("conf_number").getAsString();
        }
        for (JsonElement n : req.getAsJsonArray("numbers")) {
            JsonObject done = event("event_async_req_status");
            done.addProperty("action", "add_into_call");
            done.addProperty("status_code", 1); // success
            done.addProperty("conf_number", confNumber);
            done.addProperty("participant_number", n.getAsString());
            done.addProperty("participant_status", 4);
            done.addProperty("participant_status_text", "Completed");
            notify(a, done);
        }
        if (!str(c, "sip_call_id", "").isEmpty()) {
            c.addProperty("ctype", 2);
            c.add("confid", conferences.get(confNumber).get("uid"));
            calls.put(str(c, "uid", ""), c);
            notify(a, callUpdated(a, c));
        }
        JsonObject reply = ok(req);
        reply.addProperty("conf_number", confNumber);
        return reply;
    }

    private JsonObject conferenceMember(JsonObject req, String action) {
        for (JsonObject conf : conferences.values()) {
            if (!str(conf, "uid", "").equals(str(req, "bridge_uid", ""))) continue;
            JsonArray ps = conf.getAsJsonArray("participants");
            for (int i = 0; i < ps.size(); i++) {
                JsonObject p = ps.get(i).getAsJsonObject();
                if (!str(p, "uid", "").equals(str(req, "participant_uid", ""))) continue;
                if (action.equals("kick")) {
                    ps.remove(i);
                    notifyAll(confEvent("event_conf_leave", conf, p));
                    if (ps.size() == 0) {
                        conferences.remove(str(conf, "number", ""));
                        JsonObject ev = event("event_conf_finished");
                        ev.addProperty("uid", str(conf, "uid", ""));
                        ev.addProperty("number", str(conf, "number", ""));
                        notifyAll(ev);
                    }
                } else {
                    p.addProperty("muted", "1".equals(str(req, "mute", "0")) ? 1 : 0);
                    notifyAll(confEvent("event_conf_mute", conf, p));
                }
                return ok(req);
            }
        }
        return error(req, 404, "No such participant");
    }

    // ---- dashboard ----

    private JsonObject dashboard(JsonObject req, Account a) {
        int total = 0, answered = 0;
        long seconds = 0, today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        for (JsonObject h : a.history) {
            if (h.get("timestamp").getAsLong() < today) continue; // today's calls
            total++;
            if (h.get("direction").getAsInt() != 1) answered++;
            seconds += h.get("duration").getAsLong();
        }
        JsonObject r = ok(req);
        r.addProperty("total_calls", Integer.toString(total));
        r.addProperty("answered_calls", Integer.toString(answered));
        r.addProperty("time_on_call", Long.toString(seconds)); // seconds, as the dashboard reads it
        r.addProperty("voicemail", Integer.toString(a.voicemail.getOrDefault("new", List.of()).size()));
        r.addProperty("dnd", a.dnd ? "1" : "0");
        r.addProperty("caller_id_blocked", a.blockCallerId == 1 ? "1" : "0");
        r.addProperty("call_forwarding", a.forwarding ? "1" : "0");
        r.addProperty("call_forwarding_number", a.forwardingNumber);
        r.addProperty("billing", "0");
        r.addProperty("total_bill", "0.00");
        JsonObject info = new JsonObject();
        info.addProperty("protocol", "sip");
        JsonArray contacts = new JsonArray();
        for (Link l : links) {
            if (l.account != a) continue;
            JsonObject c = new JsonObject();
            c.addProperty("contact", "sip:" + a.extension + "@127.0.0.1");
            c.addProperty("ip", l.socket.getInetAddress().getHostAddress());
            c.addProperty("iso_code", "");
            c.addProperty("online", true);
            c.addProperty("port", l.socket.getPort());
            c.addProperty("ua", "glocom_android");
            contacts.add(c);
        }
        info.addProperty("online", contacts.size() > 0);
        info.add("contacts", contacts);
        r.add("ext_info", info);
        return r;
    }

    // ---- voicemail ----

    /** How many messages the extension's box holds in the folder ("new" or "old"). */
    public synchronized int voicemailCount(String extension, String folder) {
        Account a = byExtension(extension);
        return a == null ? 0 : a.voicemail.getOrDefault(folder, List.of()).size();
    }

    private JsonObject voicemailList(JsonObject req, Account a) {
        JsonObject r = ok(req);
        for (String folder : new String[]{"new", "old"}) {
            JsonArray list = new JsonArray();
            a.voicemail.getOrDefault(folder, List.of()).forEach(list::add);
            r.add(folder, list);
        }
        return r;
    }

    private JsonObject voicemailFile(JsonObject req, Account a) {
        String folder = str(req, "folder", "new");
        for (JsonObject vm : a.voicemail.getOrDefault(folder, List.of())) {
            if (!vm.get("file_name").getAsString().equals(str(req, "file", ""))) continue;
            JsonObject r = ok(req);
            r.addProperty("file", Base64.getEncoder().encodeToString(wav(vm.get("duration").getAsInt())));
            r.addProperty("file_name", vm.get("file_name").getAsString());
            r.addProperty("folder", folder);
            r.addProperty("status", folder);
            return r;
        }
        return error(req, 404, "No such voicemail");
    }

    /** A silent 8 kHz mono 16-bit WAV of the message's length. */
    private static byte[] wav(int seconds) {
        int data = 8000 * 2 * Math.max(seconds, 1);
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return b.array();
    }

    private JsonObject voicemailMove(JsonObject req, Account a, String toFolder) {
        String from = str(req, "from_folder", "new");
        Set<String> names = new HashSet<>();
        for (JsonElement f : req.getAsJsonArray("files")) names.add(f.getAsString());
        List<JsonObject> source = a.voicemail.getOrDefault(from, new ArrayList<>());
        List<JsonObject> moved = new ArrayList<>();
        source.removeIf(vm -> names.contains(vm.get("file_name").getAsString()) && moved.add(vm));
        if (moved.isEmpty()) return error(req, 404, "No such voicemail");
        if (toFolder != null) a.voicemail.computeIfAbsent(toFolder, f -> new ArrayList<>()).addAll(moved);
        JsonObject ev = event("event_voicemail_message_waiting");
        ev.addProperty("ext", a.extension);
        ev.addProperty("new", a.voicemail.getOrDefault("new", List.of()).size());
        ev.addProperty("old", a.voicemail.getOrDefault("old", List.of()).size());
        notify(a, ev);
        JsonObject r = ok(req);
        r.addProperty("folder", from);
        return r;
    }

    // ---- HTTP: SSO check, phonebook, files, branding ----

    HttpReply http(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
        synchronized (this) {
            if (path.equals("/sso/enabled")) {
                return ssoAccounts() ? HttpReply.json(200, new JsonObject()) : HttpReply.json(404, new JsonObject());
            }
            if (path.equals("/sso/auth")) return ssoPage(method, body);
            if (path.equals("/password-recovery/") && method.equals("POST")) {
                Account a = accounts.get(PbxServer.form(new String(body, StandardCharsets.UTF_8)).getOrDefault("email", "").toLowerCase());
                if (a == null || a.sso) return HttpReply.json(404, message("No account with this e-mail address"));
                System.out.println("PBX stand-in: password reset link for " + a.email + ": https://127.0.0.1/password-recovery/" + randomHex(16));
                return HttpReply.json(200, message("A reset link was sent to " + a.email));
            }
            if (path.equals("/glocom_directory") && method.equals("POST")) {
                Map<String, String> f = PbxServer.form(new String(body, StandardCharsets.UTF_8));
                Account a = accounts.get(f.getOrDefault("username", "").toLowerCase());
                boolean known = a != null ? a.password.equals(f.get("password")) : tokenOwner(f.get("api_token")) != null;
                if (!known) return HttpReply.json(401, new JsonObject());
                String since = f.getOrDefault("last_fetched", "");
                if (since.matches("\\d+") && Long.parseLong(since) >= started / 1000) return new HttpReply(304, "application/json", new byte[0]);
                return HttpReply.json(200, settings.getAsJsonObject("phonebook"));
            }
            if (path.startsWith("/avatars/")) {
                byte[] data = files.get(path.substring("/avatars/".length()));
                return data == null ? HttpReply.json(404, new JsonObject()) : new HttpReply(200, "image/jpeg", data);
            }
            if (path.equals("/fss/file") || path.equals("/fss/group-icon")) {
                Account user = basicUser(headers.get("authorization"));
                if (user == null) return HttpReply.json(401, new JsonObject());
                if (path.equals("/fss/group-icon") && !chat.isMember(query.getOrDefault("session_id", ""), user)) {
                    return HttpReply.json(403, new JsonObject());
                }
                if (method.equals("POST")) return HttpReply.json(200, storeFile(query.getOrDefault("name", "file"), body));
                byte[] data = files.get(query.getOrDefault("id", ""));
                return data == null ? HttpReply.json(404, new JsonObject()) : new HttpReply(200, "application/octet-stream", data);
            }
            if (path.startsWith("/branding/") && settings.has("branding")) {
                return HttpReply.json(200, settings.get("branding"));
            }
            return HttpReply.json(404, new JsonObject());
        }
    }

    private static JsonObject numberEntry(String number, String label) {
        JsonObject o = new JsonObject();
        o.addProperty(number, label);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private boolean ssoAccounts() {
        for (Account a : accounts.values()) if (a.sso) return true;
        return false;
    }

    /**
     * The server's SSO page (the identity provider's part): GET shows a sign-in form; POST with an
     * SSO account's e-mail and password redirects to the app (glocom://sso_login) with a new
     * sso_token. Accounts not set up for SSO are refused.
     */
    private HttpReply ssoPage(String method, byte[] body) {
        if (!ssoAccounts()) return HttpReply.json(404, message("Single sign-on is not enabled on this server"));
        if (method.equals("POST")) {
            Map<String, String> f = PbxServer.form(new String(body, StandardCharsets.UTF_8));
            Account a = accounts.get(f.getOrDefault("email", "").toLowerCase());
            if (a == null || !a.sso || !a.password.equals(f.get("password"))) {
                return new HttpReply(403, "text/html", "<p>Wrong e-mail address or password, or no single sign-on for this account.</p>".getBytes(StandardCharsets.UTF_8));
            }
            String token = randomHex(16);
            a.ssoTokens.add(token);
            HttpReply r = new HttpReply(302, "text/html", new byte[0]);
            r.location = "glocom://sso_login?sso_token=" + token;
            return r;
        }
        String html = "<form method=post>" // posts back to this address, device_uid and all
                + "<input name=email placeholder=E-mail><input name=password type=password placeholder=Password>"
                + "<button>Sign in</button></form>";
        return new HttpReply(200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }

    JsonObject storeFile(String name, byte[] data) {
        String id = "f" + nextId();
        files.put(id, data);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("name", name);
        info.addProperty("size", data.length);
        String lower = name.toLowerCase();
        info.addProperty("type", lower.matches(".*\\.(jpg|jpeg|png|gif|webp)") ? "image"
                : lower.matches(".*\\.(mp4|3gp|mov)") ? "video" : lower.matches(".*\\.(m4a|aac|mp3|wav|ogg)") ? "audio" : "file");
        return info;
    }

    Account tokenOwner(String token) {
        for (Account a : accounts.values()) if (token != null && (a.tokens.contains(token) || a.ssoTokens.contains(token))) return a;
        return null;
    }

    private Account basicUser(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String[] up = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        Account a = accounts.get(up[0].toLowerCase());
        return a != null && up.length == 2 && a.password.equals(up[1]) ? a : null;
    }
}
