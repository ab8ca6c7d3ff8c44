/*
 * PBX SERVER STAND-IN (not part of the app): the meeting connector of the stand-in server, spoken
 * over the websocket at /ignoows (see PbxServer). A client first gets a nonce (hex of
 * "rot13(random):rot13(iv)"), then logs in with its e-mail and an AES/CBC block keyed by
 * SHA-256(e-mail + random), or with device uid + API token; after that each request
 * {action, action_id, payload} is answered with {action, action_id, payload}. Meetings are kept
 * with their participants and an RRULE recurrence; changes are pushed to the participants as
 * createEvent, inviteEvent, addParticipantMultiEvent, startEvent, endEvent and deleteEvent.
 * Action names are compared without case and underscores ("list_meetings" = "listMeetings").
 */
package pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static pbx.Pbx.str;

public class Meetings {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One websocket client. */
    public final class Client {
        final Consumer<String> out;
        final Closeable connection;
        String random, iv;
        Pbx.Account account;

        Client(Consumer<String> out, Closeable connection) {
            this.out = out;
            this.connection = connection;
        }

        public void onText(String text) {
            synchronized (pbx) {
                JsonObject msg;
                try {
                    msg = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                if (account == null) login(this, msg);
                else request(this, msg);
            }
        }

        void send(JsonObject o) {
            out.accept(o.toString());
        }
    }

    private final Pbx pbx;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> meetings = new LinkedHashMap<>();

    Meetings(Pbx pbx) {
        this.pbx = pbx;
    }

    Client open(Consumer<String> out, Closeable connection) {
        Client c = new Client(out, connection);
        clients.add(c);
        return c;
    }

    void close(Client c) {
        clients.remove(c);
    }

    void closeAll() {
        for (Client c : clients) {
            try {
                c.connection.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    // ---- nonce log-in ----

    private static String rot13(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= 'a' && c <= 'z') b.append((char) ('a' + (c - 'a' + 13) % 26));
            else if (c >= 'A' && c <= 'Z') b.append((char) ('A' + (c - 'A' + 13) % 26));
            else b.append(c);
        }
        return b.toString();
    }

    private void login(Client c, JsonObject msg) {
        if (c.random != null) {
            List<String> values = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : msg.entrySet()) {
                if (!e.getKey().equals("action") && e.getValue().isJsonPrimitive()) values.add(e.getValue().getAsString());
            }
            Pbx.Account a = null;
            for (String keyPart : values) {
                for (String blob : values) {
                    if (a == null && blob.matches("([0-9a-fA-F]{32})+")) a = check(c, keyPart, blob);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("action", "api_token_auth".equals(str(msg, "action", "")) ? "api_token_auth" : "auth");
            r.addProperty("success", a != null ? 1 : 0);
            if (a != null) {
                c.account = a;
                r.addProperty("token", Pbx.randomHex(16));
            }
            c.send(r);
            return;
        }
        c.random = Pbx.randomHex(8);
        c.iv = Pbx.randomHex(8);
        JsonObject nonce = new JsonObject();
        nonce.addProperty("action", "get_nonce");
        nonce.addProperty("nonce", Pbx.hex((rot13(c.random) + ":" + rot13(c.iv)).getBytes(StandardCharsets.UTF_8)));
        c.send(nonce);
    }

    /** The account if the block decrypts with the e-mail's (or device uid's) key to its password or an API token. */
    private Pbx.Account check(Client c, String keyPart, String blob) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest((keyPart + c.random).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(c.iv.getBytes(StandardCharsets.UTF_8)));
            byte[] raw = new byte[blob.length() / 2];
            for (int i = 0; i < raw.length; i++) raw[i] = (byte) Integer.parseInt(blob.substring(2 * i, 2 * i + 2), 16);
            JsonObject payload = JsonParser.parseString(new String(cipher.doFinal(raw), StandardCharsets.UTF_8)).getAsJsonObject();
            Pbx.Account a = pbx.accounts.get(keyPart.toLowerCase());
            if (a != null) return a.password.equals(str(payload, "password", null)) ? a : null;
            for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
                Pbx.Account owner = pbx.tokenOwner(e.getValue().getAsString());
                if (owner != null) return owner;
            }
        } catch (Exception ignored) {
            // wrong key or not an encrypted log-in
        }
        return null;
    }

    // ---- requests ----

    private void request(Client c, JsonObject msg) {
        String action = str(msg, "action", "");
        JsonObject p = msg.has("payload") && msg.get("payload").isJsonObject() ? msg.getAsJsonObject("payload") : msg;
        JsonElement result;
        switch (action.toLowerCase().replace("_", "")) {
            case "getsettings": {
                JsonObject s = new JsonObject();
                s.addProperty("enabled", true);
                s.addProperty("meeting_active", true);
                s.addProperty("sms_hidden", c.account.smsNumber == null);
                result = s;
                break;
            }
            case "getcalendaruri": {
                JsonObject s = new JsonObject();
                s.addProperty("uri", "webcal://127.0.0.1/meetings/" + c.account.userId + ".ics");
                result = s;
                break;
            }
            case "listmeetings":
                result = list(c.account, str(p, "id", str(p, "meeting_id", null)));
                break;
            case "getmeeting":
            case "connect":
            case "getmeetingbynumber":
                result = find(p);
                break;
            case "getparticipants": {
                JsonObject m = find(p);
                result = m == null ? null : m.get("participants");
                break;
            }
            case "createmeeting":
                result = create(c.account, p);
                break;
            case "updatemeeting":
                result = update(find(p), p);
                break;
            case "deletemeeting":
            case "endmeeting":
            case "startmeeting":
                result = state(find(p), action.toLowerCase().replace("_", ""));
                break;
            case "addparticipants":
            case "updateparticipants":
            case "deleteparticipant":
                result = participants(find(p), p, action.toLowerCase().replace("_", ""));
                break;
            case "listdid": {
                JsonArray dids = new JsonArray();
                for (Pbx.Account a : pbx.accounts.values()) if (a.smsNumber != null) dids.add(a.smsNumber);
                result = dids;
                break;
            }
            default:
                result = null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("action", action);
        r.add("action_id", msg.get("action_id"));
        r.add("payload", result);
        if (result == null) r.addProperty("error", "not found");
        c.send(r);
    }

    private JsonObject find(JsonObject p) {
        String id = str(p, "id", str(p, "meeting_id", str(p, "meet_id", "")));
        JsonObject m = meetings.get(id);
        if (m == null) {
            for (JsonObject x : meetings.values()) {
                if (id.equals(str(x, "number", "")) && str(p, "pin", str(x, "pin", "")).equals(str(x, "pin", ""))) m = x;
            }
        }
        if (m != null) m.addProperty("next_occurrence", next(m));
        return m;
    }

    private JsonObject list(Pbx.Account me, String only) {
        JsonArray items = new JsonArray();
        for (JsonObject m : meetings.values()) {
            if (only != null && !only.equals(str(m, "id", ""))) continue;
            boolean mine = me.extension.equals(str(m, "host_extension", ""));
            for (JsonElement e : m.getAsJsonArray("participants")) mine |= isMe(me, e.getAsJsonObject());
            if (!mine) continue;
            m.addProperty("next_occurrence", next(m));
            items.add(m);
        }
        JsonObject r = new JsonObject();
        r.add("items", items);
        r.addProperty("total", items.size());
        return r;
    }

    private static boolean isMe(Pbx.Account me, JsonObject participant) {
        return me.extension.equals(str(participant, "extension", "")) || me.email.equalsIgnoreCase(str(participant, "email", ""));
    }

    private JsonObject create(Pbx.Account host, JsonObject p) {
        JsonObject m = p.deepCopy();
        String id = "mt" + pbx.nextId();
        m.addProperty("id", id);
        m.addProperty("number", Long.toString(700000 + meetings.size() + 1));
        if (!m.has("host_extension") || str(m, "host_extension", "").isEmpty()) m.addProperty("host_extension", host.extension);
        m.addProperty("host_email", host.email);
        m.addProperty("status", "scheduled");
        m.addProperty("join_link", "https://127.0.0.1/meet/" + id);
        if (!m.has("participants")) m.add("participants", new JsonArray());
        meetings.put(id, m);
        m.addProperty("next_occurrence", next(m));
        push(m, "createEvent");
        push(m, "inviteEvent");
        return m;
    }

    private JsonObject update(JsonObject m, JsonObject p) {
        if (m == null) return null;
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("action")) m.add(e.getKey(), e.getValue());
        }
        m.addProperty("next_occurrence", next(m));
        push(m, "inviteEvent");
        return m;
    }

    private JsonObject state(JsonObject m, String action) {
        if (m == null) return null;
        switch (action) {
            case "startmeeting":
                m.addProperty("status", "active");
                push(m, "startEvent");
                break;
            case "endmeeting":
                m.addProperty("status", next(m).isEmpty() ? "ended" : "scheduled");
                push(m, "endEvent");
                break;
            default:
                meetings.remove(str(m, "id", ""));
                push(m, "deleteEvent");
        }
        return m;
    }

    private JsonObject participants(JsonObject m, JsonObject p, String action) {
        if (m == null) return null;
        JsonArray list = m.getAsJsonArray("participants");
        JsonArray given = p.has("participants") ? p.getAsJsonArray("participants") : new JsonArray();
        if (action.equals("deleteparticipant")) {
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject x = list.get(i).getAsJsonObject();
                if (str(x, "extension", "-").equals(str(p, "extension", "")) || str(x, "email", "-").equalsIgnoreCase(str(p, "email", ""))) list.remove(i);
            }
        } else {
            if (action.equals("updateparticipants")) {
                while (list.size() > 0) list.remove(0);
            }
            given.forEach(list::add);
            push(m, "addParticipantMultiEvent");
        }
        return m;
    }

    /** Sends an event about the meeting to its host and participants that are connected. */
    private void push(JsonObject m, String action) {
        JsonObject ev = new JsonObject();
        ev.addProperty("action", action);
        ev.add("id", m.get("id"));
        ev.add("payload", m);
        for (Client c : clients) {
            if (c.account == null) continue;
            boolean concerned = c.account.extension.equals(str(m, "host_extension", ""));
            for (JsonElement e : m.getAsJsonArray("participants")) concerned |= isMe(c.account, e.getAsJsonObject());
            if (concerned) c.send(ev);
        }
    }

    // ---- recurrence ----

    /** The next start (UTC, "yyyy-MM-dd HH:mm:ss") at or after now, or "" when none is left. */
    static String next(JsonObject m) {
        String start = str(m, "utc_date_time", str(m, "date_time", ""));
        if (start.isEmpty()) return "";
        LocalDateTime t;
        try {
            t = LocalDateTime.parse(start.replace('T', ' ').replace("Z", "").substring(0, 19), TIME);
        } catch (RuntimeException e) {
            return "";
        }
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        Map<String, String> rule = new LinkedHashMap<>();
        for (String part : str(m, "recurrence", "").replace("RRULE:", "").split(";")) {
            if (part.contains("=")) rule.put(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
        }
        String freq = rule.getOrDefault("FREQ", "");
        if (freq.isEmpty()) return t.isBefore(now) ? "" : t.format(TIME);
        int interval = Integer.parseInt(rule.getOrDefault("INTERVAL", "1"));
        int count = Integer.parseInt(rule.getOrDefault("COUNT", "100000"));
        LocalDateTime until = rule.containsKey("UNTIL") ? parseUntil(rule.get("UNTIL")) : LocalDateTime.MAX;
        List<DayOfWeek> days = new ArrayList<>();
        if (freq.equals("WEEKLY") && rule.containsKey("BYDAY")) {
            for (String d : rule.get("BYDAY").split(",")) {
                for (DayOfWeek w : DayOfWeek.values()) if (w.name().startsWith(d.replaceAll("[^A-Z]", ""))) days.add(w);
            }
        }
        int n = 0;
        for (LocalDateTime period = t; n < count && !period.isAfter(until); ) {
            List<LocalDateTime> starts = new ArrayList<>();
            if (days.isEmpty()) {
                starts.add(period);
            } else {
                LocalDateTime monday = period.minusDays(period.getDayOfWeek().getValue() - 1);
                for (DayOfWeek d : days) starts.add(monday.plusDays(d.getValue() - 1));
                starts.sort(null);
            }
            for (LocalDateTime s : starts) {
                if (s.isBefore(t) || n >= count || s.isAfter(until)) continue;
                n++;
                if (!s.isBefore(now)) return s.format(TIME);
            }
            period = freq.equals("DAILY") ? period.plusDays(interval) : freq.equals("WEEKLY") ? period.plusWeeks(interval) : period.plusMonths(interval);
        }
        return "";
    }

    private static LocalDateTime parseUntil(String s) {
        String d = s.replaceAll("[^0-9]", "");
        d = (d + "000000").substring(0, 14);
        return LocalDateTime.parse(d, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }
}
