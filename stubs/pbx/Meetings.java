/*
 * PBX SERVER STAND-IN (not part of the app): the meeting connector of the stand-in server, spoken
 * over the websocket at /ignoows (see PbxServer). A client first gets a nonce (hex of
 * "rot13(random):rot13(iv)"), then logs in with its e-mail and an AES/CBC block keyed by
 * SHA-256(e-mail + random), or with device uid + API token; after that each request
 * {action, action_id, payload} is answered with {action, action_id, payload}; a refusal is the
 * payload {message}. Meetings (status 0 not started, 1 in progress, 2 ended) are kept with their
 * participants and an RRULE recurrence; lists come in pages {data, pagination: {previous, next}};
 * changes are pushed to the participants as createEvent, inviteEvent, addParticipantMultiEvent,
 * startEvent, endEvent and deleteEvent. Only the host changes a meeting.
 * Action names are compared without case and underscores ("list_meetings" = "listMeetings").
 */
package pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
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

    /** The connector's answer when a meeting id or number names no meeting (the app knows this text). */
    static final String NOT_FOUND = "Meeting server returned: 404 Not Found";

    private void request(Client c, JsonObject msg) {
        String action = str(msg, "action", "");
        JsonObject p = msg.has("payload") && msg.get("payload").isJsonObject() ? msg.getAsJsonObject("payload") : new JsonObject();
        String name = action.toLowerCase().replace("_", "");
        JsonObject m = find(str(p, "id", ""));
        JsonElement result;
        if (name.matches("updatemeeting|deletemeeting|startmeeting|endmeeting|addparticipants|updateparticipants|deleteparticipant")
                && m != null && !c.account.extension.equals(str(m, "host_extension", ""))) {
            result = message("Only the host can change this meeting");
        } else if (name.matches("getmeeting|connect|getparticipants|updatemeeting|deletemeeting|startmeeting|endmeeting|addparticipants|updateparticipants|deleteparticipant|listdid")
                && m == null) {
            result = message(NOT_FOUND);
        } else {
            result = answer(c.account, name, p, m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("action", action);
        r.add("action_id", msg.get("action_id"));
        r.add("payload", result);
        c.send(r);
    }

    private JsonElement answer(Pbx.Account me, String name, JsonObject p, JsonObject m) {
        switch (name) {
            case "getsettings": {
                JsonObject s = new JsonObject();
                s.addProperty("enabled", true);
                s.addProperty("meeting_active", true);
                s.addProperty("sms_hidden", me.smsNumber == null);
                return s;
            }
            case "getcalendaruri": {
                JsonObject s = new JsonObject();
                s.addProperty("uri", "webcal://127.0.0.1/meetings/" + me.userId + ".ics");
                return s;
            }
            case "listmeetings":
                return list(me, p);
            case "getmeeting":
            case "connect":
                return view(m);
            case "getparticipants":
                return m.get("participants");
            case "getmeetingbynumber":
                return byNumber(str(p, "id", ""));
            case "createmeeting":
                return create(me, p);
            case "updatemeeting":
                return update(m, p);
            case "deletemeeting": {
                meetings.remove(str(m, "id", ""));
                push(m, "deleteEvent");
                JsonObject r = new JsonObject();
                r.addProperty("count", 1);
                return r;
            }
            case "startmeeting": {
                m.addProperty("status", 1);
                m.addProperty("utc_started_at_time", LocalDateTime.now(ZoneOffset.UTC).format(TIME));
                push(m, "startEvent");
                return fields(m, "id", "utc_started_at_time", "status");
            }
            case "endmeeting":
                m.addProperty("status", next(m).isEmpty() ? 2 : 0); // a recurring meeting waits for its next time
                push(m, "endEvent");
                return fields(m, "id", "status");
            case "addparticipants":
            case "updateparticipants":
            case "deleteparticipant":
                return participants(m, p, name);
            case "listdid": {
                JsonArray dids = new JsonArray();
                if (pbx.settings.has("meeting_dids")) {
                    for (JsonElement d : pbx.settings.getAsJsonArray("meeting_dids")) {
                        JsonObject o = new JsonObject();
                        o.add("number", d);
                        dids.add(o);
                    }
                }
                return dids;
            }
            default:
                return message("Unknown action " + name);
        }
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject fields(JsonObject m, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.add(n, m.get(n));
        return o;
    }

    private JsonObject find(String id) {
        return meetings.get(id);
    }

    /**
     * Joining by number: the app asks with the number only (its second field carries the user's
     * e-mail, not a pin), so anyone with the number may join a meeting that is not over.
     */
    private JsonObject byNumber(String number) {
        for (JsonObject m : meetings.values()) {
            if (!number.equals(str(m, "number", ""))) continue;
            if (m.get("status").getAsInt() == 2) return message("The meeting has ended");
            return fields(m, "id", "number", "name", "join_link");
        }
        return message(NOT_FOUND);
    }

    /** The meeting as the app reads it: the next occurrence as its time and the participant count. */
    private static JsonObject view(JsonObject m) {
        JsonObject v = m.deepCopy();
        String next = next(m);
        if (!next.isEmpty()) v.addProperty("utc_date_time", next);
        if (!str(m, "recurrence", "").isEmpty()) v.addProperty("recurring_meeting_id", str(m, "id", ""));
        v.addProperty("participant_count", m.getAsJsonArray("participants").size());
        v.remove("participants");
        return v;
    }

    /**
     * One page of the user's upcoming or past meetings. The page links end in the query of the
     * page they name; the app sends that query back as the "id" of its next list request.
     */
    private JsonObject list(Pbx.Account me, JsonObject p) {
        String key = str(p, "id", null);
        Map<String, String> q = new LinkedHashMap<>();
        if (key != null && key.contains("=")) {
            q.putAll(PbxServer.form(key));
        } else if (key == null) {
            for (String k : new String[]{"filter", "start_index", "page_size", "sort_by", "sort_order", "time_zone"}) q.put(k, str(p, k, ""));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : meetings.values()) {
            if (key != null && !key.contains("=") && !key.equals(str(m, "id", ""))) continue;
            boolean mine = me.extension.equals(str(m, "host_extension", ""));
            for (JsonElement e : m.getAsJsonArray("participants")) mine |= isMe(me, e.getAsJsonObject());
            boolean past = m.get("status").getAsInt() == 2 || (m.get("status").getAsInt() == 0 && next(m).isEmpty());
            if (mine && (key != null && !key.contains("=") || past == "past".equals(q.get("filter")))) found.add(view(m));
        }
        String sortBy = q.getOrDefault("sort_by", "").isEmpty() ? "utc_date_time" : q.get("sort_by");
        boolean desc = q.getOrDefault("sort_order", "").isEmpty() ? "past".equals(q.get("filter")) : q.get("sort_order").equalsIgnoreCase("desc");
        found.sort((a, b) -> (desc ? -1 : 1) * str(a, sortBy, "").compareTo(str(b, sortBy, "")));
        int start = q.getOrDefault("start_index", "").matches("\\d+") ? Integer.parseInt(q.get("start_index")) : 0;
        int size = q.getOrDefault("page_size", "").matches("\\d+") ? Math.max(1, Integer.parseInt(q.get("page_size"))) : 30;
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) data.add(found.get(i));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("previous", start > 0 ? pageLink(q, Math.max(0, start - size)) : null);
        pagination.addProperty("next", start + size < found.size() ? pageLink(q, start + size) : null);
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.add("pagination", pagination);
        return r;
    }

    private static String pageLink(Map<String, String> q, int start) {
        Map<String, String> page = new LinkedHashMap<>(q);
        page.put("start_index", Integer.toString(start));
        StringBuilder b = new StringBuilder("/meetings?");
        for (Map.Entry<String, String> e : page.entrySet()) {
            if (b.charAt(b.length() - 1) != '?') b.append('&');
            b.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return b.toString();
    }

    private static boolean isMe(Pbx.Account me, JsonObject participant) {
        return me.extension.equals(str(participant, "extension", "")) || me.email.equalsIgnoreCase(str(participant, "email", ""));
    }

    private JsonObject create(Pbx.Account host, JsonObject p) {
        JsonObject m = new JsonObject();
        String id = "mt" + pbx.nextId();
        m.addProperty("id", id);
        m.addProperty("number", Long.toString(700000 + meetings.size() + 1));
        for (String k : new String[]{"name", "pin", "alias", "description", "recurrence", "utc_end_date_time", "date_time", "date_time_location"}) {
            m.addProperty(k, str(p, k, ""));
        }
        m.addProperty("type", p.has("type") && !p.get("type").isJsonNull() ? p.get("type").getAsInt() : 1);
        m.addProperty("duration", p.has("duration") ? p.get("duration").getAsInt() : 30);
        m.addProperty("is_public", p.has("is_public") && !p.get("is_public").isJsonNull() ? p.get("is_public").getAsInt() : 0);
        m.addProperty("host_extension", str(p, "host_extension", "").isEmpty() ? host.extension : str(p, "host_extension", ""));
        m.addProperty("host_email", host.email);
        m.addProperty("status", 0);
        m.addProperty("join_link", "https://127.0.0.1/meet/" + id);
        m.addProperty("utc_date_time", utc(m));
        m.add("co_organizers", new JsonArray());
        m.add("participants", new JsonArray());
        meetings.put(id, m);
        if (p.has("participants") && p.get("participants").isJsonArray()) addParticipants(m, p.getAsJsonArray("participants"));
        push(m, "createEvent");
        push(m, "inviteEvent");
        JsonObject r = fields(m, "id", "number", "name", "join_link");
        r.addProperty("detail", "Meeting " + str(m, "number", "") + " at " + str(m, "utc_date_time", "") + " UTC");
        return r;
    }

    /** A meeting that the account with this e-mail creates from its own client (tests and demos); its number. */
    public String host(String email, JsonObject payload) {
        synchronized (pbx) {
            return str(create(pbx.accounts.get(email), payload), "number", "");
        }
    }

    /** The start in UTC: date_time read in the zone date_time_location names (UTC when none). */
    private static String utc(JsonObject m) {
        try {
            ZoneId zone = str(m, "date_time_location", "").isEmpty() ? ZoneOffset.UTC : ZoneId.of(str(m, "date_time_location", ""));
            return LocalDateTime.parse(str(m, "date_time", ""), TIME).atZone(zone).withZoneSameInstant(ZoneOffset.UTC).format(TIME);
        } catch (RuntimeException e) {
            return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
        }
    }

    private JsonObject update(JsonObject m, JsonObject p) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().matches("id|number|host_email|status|participants|join_link")) m.add(e.getKey(), e.getValue());
        }
        if (p.has("date_time") && !p.has("utc_date_time")) m.addProperty("utc_date_time", utc(m));
        push(m, "inviteEvent");
        return view(m);
    }

    private void addParticipants(JsonObject m, JsonArray given) {
        JsonArray list = m.getAsJsonArray("participants");
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.add("meeting_id", m.get("id"));
            x.addProperty("extension", str(g, "extension", null));
            Pbx.Account a = str(g, "extension", null) == null ? null : pbx.byExtension(str(g, "extension", ""));
            x.addProperty("email", str(g, "email", a != null ? a.email : null));
            x.addProperty("role", g.has("role") && !g.get("role").isJsonNull() ? g.get("role").getAsInt() : 0);
            x.addProperty("uuid", java.util.UUID.randomUUID().toString());
            list.add(x);
        }
    }

    private JsonObject participants(JsonObject m, JsonObject p, String action) {
        JsonArray list = m.getAsJsonArray("participants");
        if (action.equals("deleteparticipant")) {
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject x = list.get(i).getAsJsonObject();
                boolean byExtension = !str(p, "extension", "").isEmpty();
                if (byExtension ? str(x, "extension", "-").equals(str(p, "extension", "")) : str(x, "email", "-").equalsIgnoreCase(str(p, "email", ""))) list.remove(i);
            }
        } else {
            if (action.equals("updateparticipants")) {
                while (list.size() > 0) list.remove(0);
            }
            addParticipants(m, p.has("participants") ? p.getAsJsonArray("participants") : new JsonArray());
            push(m, "addParticipantMultiEvent");
        }
        return view(m);
    }

    /** Sends an event about the meeting to its host and participants that are connected. */
    private void push(JsonObject m, String action) {
        JsonObject ev = new JsonObject();
        ev.addProperty("action", action);
        ev.add("id", m.get("id"));
        ev.add("payload", view(m));
        for (Client c : clients) {
            if (c.account == null) continue;
            boolean concerned = c.account.extension.equals(str(m, "host_extension", ""));
            for (JsonElement e : m.getAsJsonArray("participants")) concerned |= isMe(c.account, e.getAsJsonObject());
            if (concerned) c.send(ev);
        }
    }

    // ---- recurrence ----

    /** The start (UTC, "yyyy-MM-dd HH:mm:ss") of the next occurrence not over yet, or "" when none is left. */
    static String next(JsonObject m) {
        String start = str(m, "utc_date_time", str(m, "date_time", ""));
        if (start.isEmpty()) return "";
        LocalDateTime t;
        try {
            t = LocalDateTime.parse(start.replace('T', ' ').replace("Z", "").substring(0, 19), TIME);
        } catch (RuntimeException e) {
            return "";
        }
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(m.has("duration") ? m.get("duration").getAsInt() : 0);
        Map<String, String> rule = new LinkedHashMap<>();
        for (String part : str(m, "recurrence", "").replace("RRULE:", "").split(";")) {
            if (part.contains("=")) rule.put(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
        }
        String freq = rule.getOrDefault("FREQ", "");
        if (freq.isEmpty()) return t.isBefore(now) ? "" : t.format(TIME);
        int interval = Integer.parseInt(rule.getOrDefault("INTERVAL", "1"));
        int count = Integer.parseInt(rule.getOrDefault("COUNT", "100000"));
        String end = rule.getOrDefault("UNTIL", str(m, "utc_end_date_time", "")); // the app sends a last day apart
        LocalDateTime until = end.isEmpty() ? LocalDateTime.MAX : parseUntil(end);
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
