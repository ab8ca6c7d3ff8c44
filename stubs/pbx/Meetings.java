/*
 * PBX SERVER STAND-IN (not part of the app): the meeting connector of the stand-in server, spoken
 * over the websocket at /ignoows (see PbxServer). A client first gets a nonce (hex of
 * "rot13(random):rot13(iv)"), then logs in with its e-mail and an AES/CBC block keyed by
 * SHA-256(e-mail + random), or with device uid + API token; after that each request
 * {action, action_id, payload} is answered with {action, action_id, payload}; a refusal is the
 * payload {message}. This PBX has no meeting licence: its settings say meeting_active false, and
 * every request that starts, schedules or views meetings is refused with the connector's
 * no-licence message. A meeting held on the meeting service (pbx.json "meetings") is still found
 * by its number, to be joined.
 * Action names are compared without case and underscores ("list_meetings" = "listMeetings").
 */
package pbx;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static pbx.Pbx.str;

public class Meetings {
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

    /** The connector's answer to starting, scheduling or viewing meetings on a PBX without the meeting licence. */
    static final String NO_LICENCE = "No meeting licence, please check with your admin. You can still join a meeting with a meeting"
            + " number, but you can not start, schedule or view meetings.";

    private void request(Client c, JsonObject msg) {
        String action = str(msg, "action", "");
        JsonObject p = msg.has("payload") && msg.get("payload").isJsonObject() ? msg.getAsJsonObject("payload") : new JsonObject();
        String name = action.toLowerCase().replace("_", "");
        JsonObject result;
        if (name.equals("getsettings")) {
            result = new JsonObject();
            result.addProperty("enabled", true);
            result.addProperty("meeting_active", false);
            result.addProperty("sms_hidden", c.account.smsNumber == null);
        } else if (name.equals("getmeetingbynumber")) {
            result = byNumber(str(p, "id", ""));
        } else if (name.matches("getcalendaruri|listmeetings|getmeeting|connect|getparticipants|createmeeting|updatemeeting|deletemeeting"
                + "|startmeeting|endmeeting|addparticipants|updateparticipants|deleteparticipant|listdid")) {
            result = message(NO_LICENCE);
        } else {
            result = message("Unknown action " + name);
        }
        JsonObject r = new JsonObject();
        r.addProperty("action", action);
        r.add("action_id", msg.get("action_id"));
        r.add("payload", result);
        c.send(r);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /**
     * Joining by number: the app asks with the number only (its second field carries the user's
     * e-mail, not a pin), so anyone with the number may join.
     */
    private JsonObject byNumber(String number) {
        if (pbx.settings.has("meetings")) {
            for (JsonElement e : pbx.settings.getAsJsonArray("meetings")) {
                JsonObject m = e.getAsJsonObject();
                if (!number.equals(str(m, "number", ""))) continue;
                JsonObject r = m.deepCopy();
                r.addProperty("join_link", "https://127.0.0.1/meet/" + str(m, "id", ""));
                return r;
            }
        }
        return message(NOT_FOUND);
    }
}
