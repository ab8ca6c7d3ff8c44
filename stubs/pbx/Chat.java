/*
 * PBX SERVER STAND-IN (not part of the app): chat and SMS of the stand-in server (see PbxServer).
 * Chat sessions (one-to-one "chat" and "group_chat"), their members and messages are stored here,
 * each message is delivered to the other members' connections and marked delivered and seen as
 * they report it. SMS conversations belong to an account's SMS number; a message to another
 * account's SMS number is delivered to it, any other number counts as sent out by the gateway.
 * Chat and SMS times are in nanoseconds, as the app keeps them.
 */
package pbx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static pbx.Pbx.error;
import static pbx.Pbx.event;
import static pbx.Pbx.nanos;
import static pbx.Pbx.ok;
import static pbx.Pbx.str;

public class Chat {
    /** A chat session; members are user ids. */
    static final class Session {
        String id, type, name = "", admin = "", groupType = "standard";
        final Set<String> members = new LinkedHashSet<>(), left = new HashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();
        final Set<String> muted = new HashSet<>(), markedUnread = new HashSet<>(), hiddenFor = new HashSet<>();
        final Map<String, Long> pinned = new HashMap<>();
        JsonObject pinEvent;
        final Map<String, JsonObject> threads = new LinkedHashMap<>(); // id -> id, origin, name, deleted
        final Map<String, Set<String>> threadMuted = new HashMap<>();
        long modified = nanos();
    }

    /** An SMS conversation of one SMS number with a remote number. */
    static final class SmsConversation {
        String id, owner, number;
        boolean deleted;
        long modified = nanos();
        final List<JsonObject> messages = new ArrayList<>();
    }

    private static final Set<String> READ_ONLY = Set.of("chat_action_get_session", "chat_action_participants", "chat_action_messages",
            "chat_action_modified_messages", "chat_action_fetch_message", "chat_action_fetch_thread_message", "chat_action_message_info",
            "chat_action_thread_messages", "chat_action_modified_thread_messages", "chat_action_get_thread", "chat_action_sync_session_msgs",
            "chat_action_sync_thread_msgs", "chat_action_typing");

    private final Pbx pbx;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, SmsConversation> sms = new LinkedHashMap<>();
    private final List<JsonObject> oldSmsEvents = new ArrayList<>();
    private final Map<String, List<JsonObject>> pendingOldSms = new HashMap<>();
    private int smsCount;

    Chat(Pbx pbx) {
        this.pbx = pbx;
    }

    JsonObject handle(Pbx.Link link, JsonObject req) {
        Pbx.Account me = link.account;
        String action = str(req, "action", "");
        if (action.startsWith("sms_")) return handleSms(link, req);
        switch (action) {
            case "chat_action_create_session":
                return createSession(req, me);
            case "chat_action_create_group":
            case "chat_action_create_shared_group":
                return createGroup(req, me);
            case "chat_action_sessions":
                return sessionList(req, me);
            case "chat_action_sync":
                return syncFile(req, me);
            default:
                break;
        }
        Session s = sessions.get(str(req, "session_id", ""));
        if (s == null && action.equals("chat_action_sessions_delete")) return deleteSessions(req, me);
        if (s == null || !s.members.contains(me.userId) && !(s.left.contains(me.userId) && action.equals("chat_action_get_session"))) {
            return error(req, 404, "No such session");
        }
        if (!READ_ONLY.contains(action)) s.modified = nanos(); // a later sessions/sync request with modified_since sees it
        switch (action) {
            case "chat_action_get_session": {
                JsonObject r = ok(req);
                r.add("session", sessionJson(s, me.userId, 0));
                return r;
            }
            case "chat_action_participants": {
                JsonObject r = ok(req);
                JsonArray ps = new JsonArray();
                for (String u : s.members) ps.add(participant(u, s));
                r.add("participants", ps);
                r.addProperty("session_id", s.id);
                return r;
            }
            case "chat_action_send_msg":
            case "chat_action_send_subtype_msg":
            case "chat_action_send_thread_msg":
            case "chat_action_send_subtype_thread_msg":
                if (req.has("thread_id") && thread(s, req) == null) return error(req, 404, "No such thread");
                return send(link, req, s);
            case "chat_action_thread_messages":
            case "chat_action_modified_thread_messages":
            case "chat_action_get_thread":
            case "chat_action_mute_thread":
            case "chat_action_delete_conversation_thread":
                if (thread(s, req) == null) return error(req, 404, "No such thread");
                return threadAction(req, s, me, action);
            case "chat_action_create_thread":
                return createThread(req, s, me);
            case "chat_action_sync_session_msgs":
            case "chat_action_sync_thread_msgs":
                return rangeFile(req, s, me);
            case "chat_action_messages":
                return messages(req, s, me);
            case "chat_action_modified_messages":
                return modified(req, s, me);
            case "chat_action_fetch_message":
            case "chat_action_fetch_thread_message":
            case "chat_action_message_info": {
                JsonObject m = find(s, str(req, "msg_id", ""));
                if (m == null) return error(req, 404, "No such message");
                JsonObject r = ok(req);
                r.add("message", fetched(m, me.userId));
                r.add("delivered", userTimes(m.getAsJsonObject("delivered_to")));
                r.add("seen", userTimes(m.getAsJsonObject("seen_by")));
                return r;
            }
            case "chat_action_delivered":
            case "chat_action_list_delivered":
                return delivered(req, s, me);
            case "chat_action_seen":
                return seen(link, req, s, me);
            case "chat_action_typing": {
                JsonObject ev = sessionEvent("chat_event_typing", s);
                ev.addProperty("user_id", me.userId);
                ev.addProperty("extension", me.extension);
                toMembers(s, ev, me.userId);
                return ok(req);
            }
            case "chat_action_mute": {
                boolean muted = req.get("muted").getAsBoolean();
                if (muted) s.muted.add(me.userId);
                else s.muted.remove(me.userId);
                JsonObject ev = sessionEvent("chat_event_session_muted", s);
                ev.addProperty("muted", muted);
                pbx.notify(me, ev);
                return ok(req);
            }
            case "chat_action_pin_session":
            case "chat_action_pin_reorder_session": {
                long at = req.has("timestamp") ? req.get("timestamp").getAsLong() : nanos();
                s.pinned.put(me.userId, at);
                JsonObject ev = sessionEvent("chat_event_session_pinned", s);
                ev.addProperty("pinned_at", at);
                ev.addProperty("timestamp", at);
                pbx.notify(me, ev);
                return ok(req);
            }
            case "chat_action_unpin_session":
                s.pinned.remove(me.userId);
                pbx.notify(me, sessionEvent("chat_event_session_unpinned", s));
                return ok(req);
            case "chat_action_unread_session":
                s.markedUnread.add(me.userId);
                pbx.notify(me, sessionEvent("chat_event_session_unread", s));
                return ok(req);
            case "chat_action_pin_message":
            case "chat_action_unpin_message": {
                boolean pin = action.equals("chat_action_pin_message");
                JsonObject m = pin ? find(s, str(req, "msg_id", "")) : null;
                if (pin && m == null) return error(req, 404, "No such message");
                if (!pin && s.pinEvent == null) return error(req, 404, "No pinned message");
                String msgId = pin ? m.get("id").getAsString() : s.pinEvent.get("msg_id").getAsString();
                JsonObject e = addEventMessage(s, me.userId, pin ? "message_pinned" : "message_unpinned", "msg_id", msgId);
                JsonObject ev = sessionEvent(pin ? "chat_event_message_pinned" : "chat_event_message_unpinned", s);
                ev.add("id", e.get("id"));
                ev.addProperty("msg_id", msgId);
                ev.addProperty("user_id", me.userId);
                ev.add("timestamp", e.get("timestamp"));
                if (pin) ev.add("message", fetched(m, me.userId));
                s.pinEvent = pin ? ev : null;
                toMembers(s, ev, null);
                return ok(req);
            }
            case "chat_action_msg_reaction":
                return reaction(req, s, me);
            case "chat_action_msgs_delete":
                return deleteMessages(req, s, me);
            case "chat_action_sessions_delete":
                return deleteSessions(req, me);
            default:
                return group(req, s, me, action);
        }
    }

    boolean isMember(String sessionId, Pbx.Account a) {
        Session s = sessions.get(sessionId);
        return s != null && s.members.contains(a.userId);
    }

    // ---- sessions ----

    private JsonObject createSession(JsonObject req, Pbx.Account me) {
        String remote = str(req, "remote", "");
        Pbx.Account other = pbx.byUserId(remote);
        if (other == null) other = pbx.byExtension(remote);
        if (other == null) return error(req, 404, "No such user");
        Session s = null;
        for (Session x : sessions.values()) {
            if (x.type.equals("chat") && x.members.contains(me.userId) && x.members.contains(other.userId)) s = x;
        }
        boolean created = s == null;
        if (created) {
            s = new Session();
            s.id = "s" + pbx.nextId();
            s.type = "chat";
            s.members.add(me.userId);
            s.members.add(other.userId);
            sessions.put(s.id, s);
        }
        s.hiddenFor.remove(me.userId);
        JsonObject mine = sessionEvent("chat_event_session_created", s);
        mine.addProperty("remote", other.userId);
        pbx.notify(me, mine);
        if (created && other != me) {
            JsonObject theirs = sessionEvent("chat_event_remote_session_created", s);
            theirs.addProperty("remote", me.userId);
            pbx.notify(other, theirs);
        }
        JsonObject r = ok(req);
        r.addProperty("session_id", s.id);
        return r;
    }

    private JsonObject createGroup(JsonObject req, Pbx.Account me) {
        Session s = new Session();
        s.id = "g" + pbx.nextId();
        s.type = "group_chat";
        s.name = str(req, "name", "Group");
        s.admin = me.userId;
        if (str(req, "action", "").equals("chat_action_create_shared_group")) s.groupType = "shared";
        s.members.add(me.userId);
        if (req.has("participants")) {
            for (JsonElement p : req.getAsJsonArray("participants")) {
                Pbx.Account a = pbx.byUserId(p.getAsString());
                if (a == null) a = pbx.byExtension(p.getAsString());
                if (a != null) s.members.add(a.userId);
            }
        }
        sessions.put(s.id, s);
        JsonObject m = addEventMessage(s, me.userId, "group_created", "name", s.name, "admin", s.admin);
        toMembers(s, groupEvent("chat_event_group_created", s, m), null);
        JsonObject r = ok(req);
        r.addProperty("session_id", s.id);
        return r;
    }

    private JsonObject group(JsonObject req, Session s, Pbx.Account me, String action) {
        if (!s.type.equals("group_chat")) return error(req, 1000, "Action not supported: " + action);
        switch (action) {
            case "chat_action_rename_group": {
                s.name = str(req, "name", s.name);
                JsonObject m = addEventMessage(s, me.userId, "group_renamed", "name", s.name);
                toMembers(s, groupEvent("chat_event_group_renamed", s, m), null);
                return ok(req);
            }
            case "chat_action_update_group_icon": {
                JsonObject m = addEventMessage(s, me.userId, "group_icon_updated", "icon", str(req, "body", ""));
                JsonObject ev = groupEvent("chat_event_group_icon_updated", s, m);
                ev.addProperty("body", str(req, "body", ""));
                toMembers(s, ev, null);
                return ok(req);
            }
            case "chat_action_leave_group":
            case "chat_action_kick_participant": {
                boolean kick = action.equals("chat_action_kick_participant");
                String who = kick ? str(req, "participant", "") : me.userId;
                if (kick && !s.admin.equals(me.userId)) return error(req, 403, "Only the group admin can remove members");
                if (!s.members.contains(who)) return error(req, 404, "Not a member");
                JsonObject m = addEventMessage(s, me.userId, kick ? "participant_kicked" : "participant_left", "participant", who);
                JsonObject ev = groupEvent(kick ? "chat_event_participant_kicked" : "chat_event_participant_left", s, m);
                ev.addProperty("participant", who);
                toMembers(s, ev, null);
                s.members.remove(who);
                s.left.add(who);
                if (who.equals(s.admin) && !s.members.isEmpty()) s.admin = s.members.iterator().next();
                return ok(req);
            }
            case "chat_action_add_participants": {
                JsonArray added = new JsonArray();
                for (JsonElement p : req.getAsJsonArray("participants")) {
                    Pbx.Account a = pbx.byUserId(p.getAsString());
                    if (a != null && s.members.add(a.userId)) added.add(a.userId);
                    if (a != null) s.left.remove(a.userId);
                }
                JsonObject m = addEventMessage(s, me.userId, "participants_joined", "participants", added);
                JsonObject joined = groupEvent("chat_event_participants_joined", s, m);
                joined.add("participants", added);
                joined.addProperty("from", me.userId);
                for (String u : s.members) {
                    Pbx.Account a = pbx.byUserId(u);
                    if (a == null) continue;
                    if (!added.contains(new JsonPrimitive(u))) {
                        pbx.notify(a, joined);
                        continue;
                    }
                    JsonObject ev = groupEvent("chat_event_added", s, m);
                    ev.addProperty("from", me.userId);
                    ev.add("session", sessionJson(s, u, 0));
                    pbx.notify(a, ev);
                }
                return ok(req);
            }
            case "chat_action_assign_admin": {
                if (!s.admin.equals(me.userId)) return error(req, 403, "Only the group admin can assign an admin");
                String to = str(req, "user_id", "");
                if (!s.members.contains(to)) return error(req, 404, "Not a member");
                s.admin = to;
                toMembers(s, groupEvent("chat_event_admin_assigned", s, null), null);
                return ok(req);
            }
            case "chat_action_transform_group": {
                if (!s.admin.equals(me.userId)) return error(req, 403, "Only the group admin can change the group");
                s.groupType = s.groupType.equals("shared") ? "standard" : "shared";
                JsonObject m = addEventMessage(s, me.userId, "group_transformed", "group_type", s.groupType);
                toMembers(s, groupEvent("chat_event_group_transformed", s, m), null);
                return ok(req);
            }
            default:
                return error(req, 1000, "Action not supported: " + action);
        }
    }

    private JsonObject deleteSessions(JsonObject req, Pbx.Account me) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("sessions")) {
            Session s = sessions.get(e.getAsString());
            if (s != null && (s.members.contains(me.userId) || s.left.contains(me.userId))) { // a former member may delete it too
                s.hiddenFor.add(me.userId); // and its history so far is gone for this user
                for (JsonObject m : s.messages) m.getAsJsonArray("deleted_for").add(me.userId);
                s.unread.remove(me.userId);
                s.modified = nanos();
                ids.add(s.id);
            }
        }
        JsonObject ev = event("chat_event_sessions_deleted");
        ev.add("sessions", ids);
        pbx.notify(me, ev);
        return ok(req);
    }

    private JsonObject sessionList(JsonObject req, Pbx.Account me) {
        long since = req.has("modified_since") ? req.get("modified_since").getAsLong() : 0;
        JsonArray list = new JsonArray(), deleted = new JsonArray();
        for (Session s : sessions.values()) {
            if (s.modified < since) continue;
            if (s.hiddenFor.contains(me.userId)) deleted.add(s.id);
            else if (s.members.contains(me.userId) || s.left.contains(me.userId)) list.add(sessionJson(s, me.userId, 0));
        }
        JsonObject r = ok(req);
        r.add("sessions", list);
        r.add("deleted_sessions", deleted);
        r.addProperty("timestamp", nanos());
        return r;
    }

    /** The sync file: a zip holding content.json with the sessions and their latest messages. */
    private JsonObject syncFile(JsonObject req, Pbx.Account me) {
        long since = req.has("modified_since") ? req.get("modified_since").getAsLong() : 0;
        int count = req.has("count") ? req.get("count").getAsInt() : 50;
        JsonArray list = new JsonArray(), deleted = new JsonArray();
        for (Session s : sessions.values()) {
            if (s.modified < since) continue;
            if (s.hiddenFor.contains(me.userId)) deleted.add(s.id);
            else if (s.members.contains(me.userId) || s.left.contains(me.userId)) list.add(sessionJson(s, me.userId, count));
        }
        JsonObject content = new JsonObject();
        content.add("sessions", list);
        content.add("deleted_sessions", deleted);
        return zipReply(req, content);
    }

    /** messages > 0 puts the latest that many messages in "messages"; 0 puts the last in "message". */
    private JsonObject sessionJson(Session s, String me, int messages) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("type", s.type);
        o.addProperty("unread", s.unread.getOrDefault(me, 0));
        List<JsonObject> visible = visible(s, me, null);
        if (messages > 0) {
            JsonArray ms = new JsonArray();
            for (JsonObject m : visible.subList(Math.max(0, visible.size() - messages), visible.size())) ms.add(fetched(m, me));
            o.add("messages", ms);
        } else if (!visible.isEmpty()) {
            o.add("message", fetched(visible.get(visible.size() - 1), me));
        }
        for (String u : s.members) if (!u.equals(me) && s.type.equals("chat")) o.addProperty("remote", u);
        if (s.type.equals("group_chat")) o.add("group", groupJson(s, me));
        String lastDelivered = null;
        for (JsonObject m : s.messages) {
            if (m.get("from").getAsString().equals(me) && m.getAsJsonObject("delivered_to").size() > 0) lastDelivered = m.get("id").getAsString();
        }
        o.addProperty("last_delivered_msg_id", lastDelivered);
        o.addProperty("pinned_timestamp", s.pinned.getOrDefault(me, 0L));
        o.addProperty("marked_unread", s.markedUnread.contains(me));
        if (s.pinEvent != null) o.add("pinned_message", s.pinEvent);
        JsonArray deleted = new JsonArray(), deletedInThreads = new JsonArray(), threads = new JsonArray(), deletedThreads = new JsonArray();
        for (JsonObject m : s.messages) if (m.get("deleted").getAsBoolean()) (m.has("thread_id") ? deletedInThreads : deleted).add(m.get("id"));
        for (JsonObject t : s.threads.values()) {
            if (t.get("deleted").getAsBoolean()) {
                deletedThreads.add(t.get("id"));
            } else if (messages > 0) {
                JsonObject tw = new JsonObject();
                tw.add("thread", threadJson(s, t, me));
                JsonArray ms = new JsonArray();
                for (JsonObject m : visible(s, me, t.get("id").getAsString())) ms.add(fetched(m, me));
                tw.add("messages", ms);
                tw.add("deleted_thread_messages", new JsonArray());
                threads.add(tw);
            } else {
                threads.add(threadJson(s, t, me));
            }
        }
        o.add("deleted_messages", deleted);
        o.add("threads", threads);
        o.add("deleted_threads", deletedThreads);
        o.add("deleted_thread_messages", deletedInThreads);
        return o;
    }

    private JsonObject groupJson(Session s, String me) {
        JsonObject g = new JsonObject();
        g.addProperty("participant_count", s.members.size());
        g.addProperty("muted", s.muted.contains(me));
        g.addProperty("name", s.name);
        g.addProperty("admin", s.admin);
        g.addProperty("active", s.members.contains(me));
        g.addProperty("group_type", s.groupType);
        g.addProperty("participants_hash", Integer.toHexString(s.members.hashCode()));
        return g;
    }

    private JsonObject participant(String userId, Session s) {
        Pbx.Account a = pbx.byUserId(userId);
        JsonObject p = new JsonObject();
        p.addProperty("user_id", userId);
        p.addProperty("extension", a != null ? a.extension : "");
        p.addProperty("name", a != null ? a.name : userId);
        p.addProperty("admin", userId.equals(s.admin));
        return p;
    }

    private JsonObject sessionEvent(String name, Session s) {
        JsonObject ev = event(name);
        ev.addProperty("session_id", s.id);
        return ev;
    }

    /** A group event; with the group's event message its id and timestamp. */
    private JsonObject groupEvent(String name, Session s, JsonObject message) {
        JsonObject ev = sessionEvent(name, s);
        ev.addProperty("name", s.name);
        ev.addProperty("admin", s.admin);
        ev.addProperty("group_type", s.groupType);
        ev.addProperty("participant_count", s.members.size());
        ev.addProperty("participants_hash", Integer.toHexString(s.members.hashCode()));
        JsonArray ps = new JsonArray();
        s.members.forEach(ps::add);
        ev.add("participants", ps);
        ev.add("id", message != null ? message.get("id") : new JsonPrimitive("ev" + pbx.nextId()));
        ev.add("timestamp", message != null ? message.get("timestamp") : new JsonPrimitive(nanos()));
        return ev;
    }

    /** Sends to every member's connections, except the user given. */
    private void toMembers(Session s, JsonObject ev, String except) {
        for (String u : s.members) {
            Pbx.Account a = pbx.byUserId(u);
            if (a != null && !u.equals(except)) pbx.notify(a, ev);
        }
    }

    // ---- threads (a thread hangs off a message of the session; its messages carry thread_id) ----

    private JsonObject thread(Session s, JsonObject req) {
        JsonObject t = s.threads.get(str(req, "thread_id", ""));
        return t == null || t.get("deleted").getAsBoolean() ? null : t;
    }

    private JsonObject threadJson(Session s, JsonObject t, String me) {
        String id = t.get("id").getAsString();
        List<JsonObject> ms = visible(s, me, id);
        int unread = 0;
        for (JsonObject m : ms) if (!m.get("from").getAsString().equals(me) && !m.getAsJsonObject("seen_by").has(me)) unread++;
        JsonObject o = new JsonObject();
        o.add("id", t.get("id"));
        o.add("name", t.get("name"));
        o.addProperty("unread", unread);
        o.addProperty("muted", s.threadMuted.getOrDefault(id, Set.of()).contains(me));
        o.addProperty("session_id", s.id);
        o.add("origin", t.get("origin"));
        if (!ms.isEmpty()) o.add("message", fetched(ms.get(ms.size() - 1), me));
        return o;
    }

    private JsonObject createThread(JsonObject req, Session s, Pbx.Account me) {
        String id = str(req, "thread_id", "");
        JsonObject root = find(s, id);
        if (id.isEmpty() || root == null) return error(req, 404, "No such message to start a thread from");
        if (!s.threads.containsKey(id)) {
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("origin", id);
            String body = root.get("body").getAsString();
            t.addProperty("name", body.length() > 40 ? body.substring(0, 40) : body);
            t.addProperty("deleted", false);
            s.threads.put(id, t);
            s.modified = nanos();
            for (String u : s.members) {
                Pbx.Account a = pbx.byUserId(u);
                if (a == null) continue;
                JsonObject ev = sessionEvent("chat_event_thread_created", s);
                ev.addProperty("thread_id", id);
                ev.addProperty("from", me.userId);
                ev.add("thread", threadJson(s, t, u));
                pbx.notify(a, ev);
            }
        }
        return ok(req);
    }

    private JsonObject threadAction(JsonObject req, Session s, Pbx.Account me, String action) {
        JsonObject t = thread(s, req);
        String id = t.get("id").getAsString();
        switch (action) {
            case "chat_action_get_thread": {
                JsonObject r = ok(req);
                r.add("thread", threadJson(s, t, me.userId));
                return r;
            }
            case "chat_action_thread_messages":
                return messages(req, s, me);
            case "chat_action_modified_thread_messages":
                return modified(req, s, me);
            case "chat_action_mute_thread": {
                boolean muted = req.get("muted").getAsBoolean();
                Set<String> set = s.threadMuted.computeIfAbsent(id, k -> new HashSet<>());
                if (muted) set.add(me.userId);
                else set.remove(me.userId);
                JsonObject ev = sessionEvent("chat_event_thread_muted", s);
                ev.addProperty("thread_id", id);
                ev.addProperty("muted", muted);
                pbx.notify(me, ev);
                return ok(req);
            }
            default: { // chat_action_delete_conversation_thread
                t.addProperty("deleted", true);
                s.modified = nanos();
                JsonObject ev = sessionEvent("chat_event_conversation_thread_deleted", s);
                ev.addProperty("thread_id", id);
                toMembers(s, ev, null);
                return ok(req);
            }
        }
    }

    /** The messages from start_msg_id to end_msg_id (of a thread with thread_id) as a zipped content.json. */
    private JsonObject rangeFile(JsonObject req, Session s, Pbx.Account me) {
        List<JsonObject> ms = visible(s, me.userId, str(req, "thread_id", null));
        JsonArray list = new JsonArray();
        boolean in = false;
        for (JsonObject m : ms) {
            String id = m.get("id").getAsString();
            in |= id.equals(str(req, "start_msg_id", ""));
            if (in) list.add(fetched(m, me.userId));
            if (id.equals(str(req, "end_msg_id", ""))) in = false;
        }
        JsonObject content = new JsonObject();
        content.add("messages", list);
        return zipReply(req, content);
    }

    private JsonObject zipReply(JsonObject req, JsonObject content) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("content.json"));
            z.write(content.toString().getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            return error(req, 1002, "Sync file failed");
        }
        JsonObject r = ok(req);
        r.add("file", pbx.storeFile("chat_sync.zip", zip.toByteArray()));
        r.addProperty("timestamp", nanos());
        return r;
    }

    // ---- messages ----

    private JsonObject newMessage(Session s, String id, String from, String type, String body) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("session_id", s.id);
        m.addProperty("from", from);
        m.addProperty("msg_type", type);
        m.addProperty("body", body);
        m.addProperty("timestamp", nanos());
        m.addProperty("modified", nanos());
        m.addProperty("deleted", false);
        m.add("deleted_for", new JsonArray());
        m.add("delivered_to", new JsonObject()); // user id -> time
        m.add("seen_by", new JsonObject());
        m.add("reactions", new JsonObject()); // user id -> {type, timestamp}
        s.messages.add(m);
        s.modified = nanos();
        s.hiddenFor.clear();
        return m;
    }

    /** A group event kept as a message; its body holds event, status, from and the given key/value pairs. */
    private JsonObject addEventMessage(Session s, String from, String kind, Object... pairs) {
        JsonObject body = new JsonObject();
        body.addProperty("event", kind);
        body.addProperty("status", "sent");
        body.addProperty("from", from);
        body.addProperty("user_id", from);
        body.addProperty("participant_count", s.members.size());
        for (int i = 0; i < pairs.length; i += 2) body.add((String) pairs[i], Pbx.GSON.toJsonTree(pairs[i + 1]));
        JsonObject m = newMessage(s, "e" + pbx.nextId(), from, "event", "");
        m.add("event_body", body);
        return m;
    }

    /** The message as fetched: type text, file or event, with the body object the app parses. */
    private static JsonObject fetched(JsonObject m, String me) {
        String t = m.get("msg_type").getAsString();
        JsonObject f = new JsonObject();
        f.add("id", m.get("id"));
        f.addProperty("type", t.equals("file") || t.equals("voice") ? "file" : t.equals("event") ? "event" : "text");
        f.add("subtype", m.get("msg_type"));
        f.add("session_id", m.get("session_id"));
        f.add("timestamp", m.get("timestamp"));
        if (m.has("thread_id")) f.add("thread_id", m.get("thread_id"));
        if (m.has("reply_msg_id")) f.add("reply_msg_id", m.get("reply_msg_id"));
        if (m.has("payload")) f.add("payload", m.get("payload"));
        JsonObject body = m.has("event_body") ? m.getAsJsonObject("event_body").deepCopy() : new JsonObject();
        body.add("from", m.get("from"));
        body.addProperty("status", m.getAsJsonObject("seen_by").size() > 0 ? "seen" : m.getAsJsonObject("delivered_to").size() > 0 ? "delivered" : "sent");
        body.add("content", m.get("deleted").getAsBoolean() ? new JsonPrimitive("") : m.get("body"));
        body.add("deleted", m.get("deleted"));
        f.add("body", body);
        Map<Integer, JsonObject> byType = new LinkedHashMap<>(); // as Reaction: reaction_type, users [{user_id, timestamp}]
        JsonObject summary = new JsonObject(); // as MessageReaction: reaction_count, reaction_type, my_reaction_type
        summary.addProperty("reaction_count", m.getAsJsonObject("reactions").size());
        summary.addProperty("my_reaction_type", 0);
        for (Map.Entry<String, JsonElement> r : m.getAsJsonObject("reactions").entrySet()) {
            int type = r.getValue().getAsJsonObject().get("type").getAsInt();
            JsonObject user = new JsonObject();
            user.addProperty("user_id", r.getKey());
            user.add("timestamp", r.getValue().getAsJsonObject().get("timestamp"));
            byType.computeIfAbsent(type, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("reaction_type", k);
                o.add("users", new JsonArray());
                return o;
            }).getAsJsonArray("users").add(user);
            summary.addProperty("reaction_type", type);
            if (r.getKey().equals(me)) summary.addProperty("my_reaction_type", type);
        }
        JsonArray reactions = new JsonArray();
        byType.values().forEach(reactions::add);
        f.add("reactions", reactions);
        f.add("reaction", summary);
        f.addProperty("outgoing", m.get("from").getAsString().equals(me));
        return f;
    }

    /** The flat form of chat_event_msg and chat_event_msg_sent. */
    private static JsonObject messageEvent(String name, JsonObject m, String me) {
        JsonObject ev = event(name);
        ev.add("session_id", m.get("session_id"));
        ev.add("msg_id", m.get("id"));
        ev.add("msg_type", m.get("msg_type"));
        ev.add("body", m.get("body"));
        ev.add("from", m.get("from"));
        ev.add("timestamp", m.get("timestamp"));
        if (m.has("thread_id")) ev.add("thread_id", m.get("thread_id"));
        if (m.has("reply_msg_id")) ev.add("reply_msg_id", m.get("reply_msg_id"));
        if (m.has("payload")) ev.add("payload", m.get("payload"));
        ev.add("message", fetched(m, me));
        return ev;
    }

    /** The messages the user sees, of the main conversation (threadId null) or of one thread. */
    private static List<JsonObject> visible(Session s, String me, String threadId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.messages) {
            if (!m.getAsJsonArray("deleted_for").contains(new JsonPrimitive(me))
                    && Objects.equals(threadId, str(m, "thread_id", null))) list.add(m);
        }
        return list;
    }

    /** {user id: time} as [{user_id, timestamp}]. */
    private static JsonArray userTimes(JsonObject times) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : times.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", e.getKey());
            o.add("timestamp", e.getValue());
            list.add(o);
        }
        return list;
    }

    private static JsonObject find(Session s, String id) {
        for (JsonObject m : s.messages) if (m.get("id").getAsString().equals(id)) return m;
        return null;
    }

    private JsonObject send(Pbx.Link link, JsonObject req, Session s) {
        Pbx.Account me = link.account;
        String id = str(req, "msg_id", "");
        if (id.isEmpty()) id = "m" + pbx.nextId();
        JsonObject m = find(s, id);
        if (m == null) {
            m = newMessage(s, id, me.userId, str(req, "msg_type", "text"), str(req, "body", ""));
            if (req.has("thread_id")) m.add("thread_id", req.get("thread_id"));
            if (req.has("reply_msg_id")) m.add("reply_msg_id", req.get("reply_msg_id"));
            if (req.has("payload")) m.add("payload", req.get("payload"));
            if (!m.has("thread_id")) {
                for (String u : s.members) if (!u.equals(me.userId)) s.unread.merge(u, 1, Integer::sum);
                s.markedUnread.clear();
            }
            for (String u : s.members) {
                Pbx.Account a = pbx.byUserId(u);
                if (a == null) continue;
                boolean inThread = m.has("thread_id");
                if (a != me) {
                    pbx.notify(a, messageEvent(inThread ? "chat_event_thread_msg" : "chat_event_msg", m, u));
                } else {
                    for (Pbx.Link l : pbx.links) {
                        if (l.account == me && l != link && pbx.listening(l)) {
                            l.send(messageEvent(inThread ? "chat_event_thread_carbon_copy" : "chat_event_carbon_copy", m, u));
                        }
                    }
                }
            }
        }
        JsonObject r = ok(req);
        r.addProperty("session_id", s.id);
        r.addProperty("msg_id", id);
        r.add("timestamp", m.get("timestamp"));
        link.send(r);
        link.send(messageEvent("chat_event_msg_sent", m, me.userId));
        return null;
    }

    private JsonObject messages(JsonObject req, Session s, Pbx.Account me) {
        int count = req.has("count") ? req.get("count").getAsInt() : 50;
        boolean up = !"down".equals(str(req, "direction", "up"));
        String last = str(req, "last_msg_id", null);
        List<JsonObject> visible = visible(s, me.userId, str(req, "thread_id", null));
        int at = visible.size();
        for (int i = 0; last != null && i < visible.size(); i++) if (visible.get(i).get("id").getAsString().equals(last)) at = i;
        List<JsonObject> page = up ? visible.subList(Math.max(0, at - count), at)
                : visible.subList(Math.min(visible.size(), last == null ? 0 : at + 1), Math.min(visible.size(), (last == null ? 0 : at + 1) + count));
        JsonArray list = new JsonArray();
        for (JsonObject m : page) list.add(fetched(m, me.userId));
        JsonObject r = ok(req);
        r.addProperty("session_id", s.id);
        r.add("messages", list);
        return r;
    }

    private JsonObject modified(JsonObject req, Session s, Pbx.Account me) {
        long since = req.has("modified_since") ? req.get("modified_since").getAsLong() : 0;
        int count = req.has("count") ? req.get("count").getAsInt() : 50;
        JsonArray list = new JsonArray();
        long last = since;
        for (JsonObject m : visible(s, me.userId, str(req, "thread_id", null))) {
            if (m.get("modified").getAsLong() > since && list.size() < count) {
                list.add(fetched(m, me.userId));
                last = Math.max(last, m.get("modified").getAsLong());
            }
        }
        JsonObject r = ok(req);
        r.addProperty("session_id", s.id);
        r.add("messages", list);
        r.addProperty("last_timestamp", last);
        return r;
    }

    private JsonObject delivered(JsonObject req, Session s, Pbx.Account me) {
        List<String> ids = new ArrayList<>();
        if (req.has("msg_ids")) req.getAsJsonArray("msg_ids").forEach(e -> ids.add(e.getAsString()));
        else ids.add(str(req, "msg_id", ""));
        boolean list = str(req, "action", "").equals("chat_action_list_delivered");
        boolean thread = req.has("thread_id");
        Map<String, JsonArray> bySender = new LinkedHashMap<>();
        for (String id : ids) {
            JsonObject m = find(s, id);
            if (m == null || m.get("from").getAsString().equals(me.userId)) continue;
            JsonObject to = m.getAsJsonObject("delivered_to");
            if (!to.has(me.userId)) to.addProperty(me.userId, nanos());
            m.addProperty("modified", nanos());
            bySender.computeIfAbsent(m.get("from").getAsString(), k -> new JsonArray()).add(id);
        }
        for (Map.Entry<String, JsonArray> e : bySender.entrySet()) {
            Pbx.Account sender = pbx.byUserId(e.getKey());
            if (sender == null) continue;
            JsonObject ev = sessionEvent(list ? (thread ? "chat_event_list_delivered_thread_messages" : "chat_event_list_delivered")
                    : thread ? "chat_event_thread_msg_delivered" : "chat_event_delivered", s);
            if (thread) ev.add("thread_id", req.get("thread_id"));
            ev.addProperty("user_id", me.userId);
            ev.addProperty("from", me.userId);
            ev.addProperty("timestamp", nanos());
            if (list) ev.add("msg_ids", e.getValue());
            else ev.add("msg_id", e.getValue().get(0));
            pbx.notify(sender, ev);
        }
        return ok(req);
    }

    private JsonObject seen(Pbx.Link link, JsonObject req, Session s, Pbx.Account me) {
        JsonObject upTo = find(s, str(req, "msg_id", ""));
        if (upTo == null) return error(req, 404, "No such message");
        long until = upTo.get("timestamp").getAsLong();
        String threadId = str(upTo, "thread_id", null);
        Set<String> senders = new LinkedHashSet<>();
        for (JsonObject m : s.messages) {
            if (m.get("timestamp").getAsLong() > until || m.get("from").getAsString().equals(me.userId)
                    || !Objects.equals(threadId, str(m, "thread_id", null))) continue;
            JsonObject by = m.getAsJsonObject("seen_by");
            if (!by.has(me.userId)) {
                by.addProperty(me.userId, nanos());
                m.addProperty("modified", nanos());
                senders.add(m.get("from").getAsString());
            }
        }
        if (threadId == null) {
            s.unread.put(me.userId, 0);
            s.markedUnread.remove(me.userId);
        }
        for (String u : senders) {
            Pbx.Account sender = pbx.byUserId(u);
            if (sender == null) continue;
            JsonObject ev = sessionEvent(threadId != null ? "chat_event_thread_msg_seen" : "chat_event_seen", s);
            if (threadId != null) ev.addProperty("thread_id", threadId);
            ev.add("msg_id", upTo.get("id"));
            ev.addProperty("user_id", me.userId);
            ev.addProperty("from", me.userId);
            ev.add("timestamp", upTo.get("timestamp"));
            pbx.notify(sender, ev);
        }
        JsonObject carbon = sessionEvent(threadId != null ? "chat_event_thread_carbon_seen" : "chat_event_carbon_seen", s);
        if (threadId != null) carbon.addProperty("thread_id", threadId);
        carbon.add("msg_id", upTo.get("id"));
        carbon.add("timestamp", upTo.get("timestamp"));
        for (Pbx.Link l : pbx.links) if (l.account == me && l != link && pbx.listening(l)) l.send(carbon);
        return ok(req);
    }

    private JsonObject reaction(JsonObject req, Session s, Pbx.Account me) {
        JsonObject m = find(s, str(req, "msg_id", ""));
        if (m == null) return error(req, 404, "No such message");
        JsonObject reactions = m.getAsJsonObject("reactions");
        boolean delete = req.has("reaction_status") && req.get("reaction_status").getAsInt() == 2; // 0 new, 1 update, 2 delete
        if (delete) {
            reactions.remove(me.userId);
        } else {
            JsonObject r = new JsonObject();
            r.add("type", req.get("reaction_type"));
            r.addProperty("timestamp", nanos());
            reactions.add(me.userId, r);
        }
        m.addProperty("modified", nanos());
        JsonObject ev = sessionEvent(m.has("thread_id") ? "chat_event_thread_msg_reaction" : "chat_event_msg_reaction", s);
        if (m.has("thread_id")) ev.add("thread_id", m.get("thread_id"));
        ev.add("msg_id", m.get("id"));
        ev.addProperty("from", me.userId);
        ev.add("reaction_type", req.get("reaction_type"));
        ev.add("reaction_status", req.get("reaction_status"));
        ev.addProperty("timestamp", nanos());
        toMembers(s, ev, null);
        return ok(req);
    }

    private JsonObject deleteMessages(JsonObject req, Session s, Pbx.Account me) {
        boolean everyone = req.has("everyone") && req.get("everyone").getAsBoolean();
        JsonArray done = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("msg_ids")) {
            JsonObject m = find(s, e.getAsString());
            if (m == null) continue;
            if (everyone) {
                if (!m.get("from").getAsString().equals(me.userId)) return error(req, 403, "Only the sender can delete a message for everyone");
                m.addProperty("deleted", true);
            } else {
                m.getAsJsonArray("deleted_for").add(me.userId);
            }
            m.addProperty("modified", nanos());
            done.add(e);
        }
        JsonObject ev = sessionEvent(req.has("thread_id") ? "chat_event_thread_msgs_deleted" : "chat_event_msgs_deleted", s);
        if (req.has("thread_id")) ev.add("thread_id", req.get("thread_id"));
        ev.add("msg_ids", done);
        ev.add("message_ids", done);
        ev.addProperty("everyone", everyone);
        if (everyone) toMembers(s, ev, null);
        else pbx.notify(me, ev);
        return ok(req);
    }

    // ---- SMS ----

    private JsonObject handleSms(Pbx.Link link, JsonObject req) {
        Pbx.Account me = link.account;
        if (me.smsNumber == null) return error(req, 179, "SMS is not enabled for this extension");
        String action = str(req, "action", "");
        switch (action) {
            case "sms_action_sync_snapshot": {
                JsonObject r = ok(req);
                r.addProperty("timestamp", 0);
                return r;
            }
            case "sms_action_sync_conversations": {
                long since = req.has("timestamp") ? req.get("timestamp").getAsLong() : 0;
                JsonArray list = new JsonArray();
                for (SmsConversation c : sms.values()) {
                    if (c.owner.equals(me.smsNumber) && c.modified >= since) list.add(conversationJson(c));
                }
                JsonObject r = ok(req);
                r.add("conversations", list);
                r.addProperty("timestamp", nanos());
                return r;
            }
            case "sms_action_create_session": {
                String number = str(req, "number", "");
                if (number.isEmpty()) return error(req, 400, "No number");
                JsonObject r = ok(req);
                r.add("conversation", conversationJson(conversation(me.smsNumber, number)));
                return r;
            }
            case "sms_action_delete_conversation": {
                JsonArray ids = req.getAsJsonArray("session_ids");
                for (JsonElement id : ids) {
                    SmsConversation c = sms.get(id.getAsString());
                    if (c == null || !c.owner.equals(me.smsNumber)) return error(req, 404, "No such conversation");
                    c.deleted = true;
                    c.modified = nanos();
                }
                JsonObject ev = event("sms_event_conversations_deleted");
                ev.add("session_ids", ids);
                pbx.notify(me, ev);
                return ok(req);
            }
            default:
                break;
        }
        SmsConversation c = sms.get(str(req, "session_id", ""));
        if (c == null || !c.owner.equals(me.smsNumber)) return error(req, 404, "No such conversation");
        switch (action) {
            case "sms_action_message_updates": {
                long since = req.has("timestamp") ? req.get("timestamp").getAsLong() : 0;
                int page = req.has("next_page") ? req.get("next_page").getAsInt() : 0;
                List<JsonObject> changed = new ArrayList<>();
                for (JsonObject m : c.messages) if (m.get("modified").getAsLong() >= since) changed.add(m);
                int size = 50, from = page * size;
                JsonArray list = new JsonArray();
                for (JsonObject m : changed.subList(Math.min(from, changed.size()), Math.min(from + size, changed.size()))) list.add(smsJson(m, me));
                JsonObject r = ok(req);
                r.addProperty("session_id", c.id);
                r.add("messages", list);
                if (from + size < changed.size()) r.addProperty("next_page", page + 1);
                return r;
            }
            case "sms_action_send_sms":
                return sendSms(link, req, c);
            case "sms_action_messages_delivered":
            case "sms_action_messages_seen": {
                boolean seen = action.endsWith("seen");
                long until = req.has("timestamp") ? req.get("timestamp").getAsLong() : Long.MAX_VALUE;
                Set<String> ids = new HashSet<>();
                if (req.has("message_ids")) req.getAsJsonArray("message_ids").forEach(e -> ids.add(e.getAsString()));
                JsonArray changed = new JsonArray();
                for (JsonObject m : c.messages) {
                    boolean mine = m.get("direction").getAsInt() == 1;
                    if (!mine || (seen ? m.get("sent_timestamp").getAsLong() > until : !ids.contains(m.get("uid").getAsString()))) continue;
                    m.addProperty(seen ? "seen" : "delivered", true);
                    m.addProperty("modified", nanos());
                    changed.add(m.get("uid"));
                }
                c.modified = nanos();
                JsonObject ev = event(seen ? "sms_event_messages_seen" : "sms_event_messages_delivered");
                ev.addProperty("session_id", c.id);
                ev.add("message_ids", changed);
                if (seen) ev.addProperty("timestamp", until == Long.MAX_VALUE ? nanos() : until); // read up to here
                pbx.notify(me, ev);
                return ok(req);
            }
            case "sms_action_delete_message": {
                Set<String> ids = new HashSet<>();
                req.getAsJsonArray("message_ids").forEach(e -> ids.add(e.getAsString()));
                JsonArray done = new JsonArray();
                for (JsonObject m : c.messages) {
                    if (ids.contains(m.get("uid").getAsString()) && !m.get("deleted").getAsBoolean()) {
                        m.addProperty("deleted", true);
                        m.addProperty("modified", nanos());
                        done.add(m.get("uid"));
                    }
                }
                c.modified = nanos();
                JsonObject ev = event("sms_event_messages_deleted");
                ev.addProperty("session_id", c.id);
                ev.add("message_ids", done);
                pbx.notify(me, ev);
                return ok(req);
            }
            default:
                return error(req, 1000, "Action not supported: " + action);
        }
    }

    private SmsConversation conversation(String owner, String number) {
        for (SmsConversation c : sms.values()) {
            if (c.owner.equals(owner) && c.number.equals(number)) {
                c.deleted = false;
                return c;
            }
        }
        SmsConversation c = new SmsConversation();
        c.id = "sms" + pbx.nextId();
        c.owner = owner;
        c.number = number;
        sms.put(c.id, c);
        return c;
    }

    private JsonObject conversationJson(SmsConversation c) {
        JsonObject o = new JsonObject();
        o.addProperty("session_id", c.id);
        o.addProperty("number", c.number);
        Pbx.Account other = pbx.byNumber(c.number);
        o.addProperty("name", other != null ? other.name : "");
        o.addProperty("extension_user_id", other != null ? other.userId : null);
        o.addProperty("deleted", c.deleted);
        int unread = 0;
        JsonObject last = null;
        for (JsonObject m : c.messages) {
            if (m.get("deleted").getAsBoolean()) continue;
            last = m;
            if (m.get("direction").getAsInt() == 1 && !m.get("seen").getAsBoolean()) unread++;
        }
        o.addProperty("unread_count", unread);
        if (last != null) o.add("last_message", smsJson(last, null));
        return o;
    }

    /** direction 1 incoming, 2 outgoing (as the owner sees it); status 0 failed, 1 sending, 2 sent, 3 delivered. */
    private static JsonObject smsJson(JsonObject m, Pbx.Account me) {
        JsonObject o = m.deepCopy();
        o.remove("modified");
        o.addProperty("is_incoming", m.get("direction").getAsInt() == 1);
        // the names the app's SMS sync reads (dto.SmsMessageDto)
        o.add("msg_id", m.get("uid"));
        o.add("text", m.get("message"));
        o.add("timestamp", m.get("sent_timestamp"));
        o.addProperty("is_deleted", m.get("deleted").getAsBoolean() ? 1 : 0);
        return o;
    }

    private JsonObject sendSms(Pbx.Link link, JsonObject req, SmsConversation c) {
        String uid = str(req, "uid", "");
        JsonObject m = deliverSms(link.account, c, uid.isEmpty() ? "u" + pbx.nextId() : uid, str(req, "message", ""),
                str(req, "message_type", "SMS"), req.has("files") ? req.getAsJsonArray("files") : new JsonArray());
        JsonObject r = ok(req);
        r.add("uid", m.get("uid"));
        r.addProperty("session_id", c.id);
        r.add("message", smsJson(m, link.account));
        return r;
    }

    /**
     * Stores an outgoing SMS; to another account's SMS number it is delivered there at once. Both
     * the sms_event_* set and the older event_sms_* set are sent; the app listens to one of them.
     */
    private JsonObject deliverSms(Pbx.Account me, SmsConversation c, String uid, String text, String type, JsonArray files) {
        JsonObject m = smsMessage(uid, c, text, type, files, me.userId, 2);
        m.addProperty("status", 2);
        JsonObject sent = event("sms_event_message_sent");
        sent.addProperty("session_id", c.id);
        sent.addProperty("msg_id", uid);
        sent.add("timestamp", m.get("sent_timestamp"));
        pbx.notify(me, sent);
        JsonObject oldSent = event("event_sms_sent");
        oldSent.addProperty("glocom_id", uid);
        oldSent.add("id", m.get("id"));
        pbx.notify(me, oldSent);
        Pbx.Account to = pbx.byNumber(c.number);
        if (to == null) return m;
        SmsConversation theirs = conversation(to.smsNumber, me.smsNumber);
        JsonObject in = smsMessage("u" + pbx.nextId(), theirs, text, type, files, me.userId, 1);
        in.addProperty("status", 2);
        JsonObject ev = event("sms_event_message_received");
        ev.addProperty("session_id", theirs.id);
        ev.add("msg_id", in.get("uid"));
        ev.addProperty("from", me.smsNumber);
        ev.addProperty("body", text);
        ev.add("timestamp", in.get("sent_timestamp"));
        ev.add("files", files);
        pbx.notify(to, ev);
        JsonObject old = event("event_sms_received");
        old.addProperty("event_id", oldSmsEvents.size() + 1);
        old.add("id", in.get("id"));
        old.addProperty("from", me.smsNumber);
        old.addProperty("to", to.smsNumber);
        old.addProperty("text", text);
        old.addProperty("type", type);
        old.add("files", files);
        old.addProperty("timestamp", Pbx.now() / 1000);
        oldSmsEvents.add(old);
        pendingOldSms.computeIfAbsent(to.userId, k -> new ArrayList<>()).add(old);
        pbx.notify(to, old);
        m.addProperty("status", 3);
        JsonObject status = event("sms_event_message_status_change");
        status.addProperty("session_id", c.id);
        status.addProperty("msg_id", uid);
        status.addProperty("status", 3);
        pbx.notify(me, status);
        JsonObject delivered = event("event_sms_delivered");
        delivered.add("id", m.get("id"));
        pbx.notify(me, delivered);
        return m;
    }

    /** The older SMS commands: cmd_send_sms, cmd_get_sms (received SMS not yet acknowledged) and cmd_sms_ack. */
    JsonObject handleOldSms(Pbx.Link link, JsonObject req) {
        Pbx.Account me = link.account;
        if (me.smsNumber == null) return error(req, 179, "SMS is not enabled for this extension");
        List<JsonObject> pending = pendingOldSms.computeIfAbsent(me.userId, k -> new ArrayList<>());
        switch (str(req, "action", "")) {
            case "cmd_send_sms": {
                String to = str(req, "to", "");
                if (to.isEmpty()) return error(req, 400, "No number");
                JsonObject m = deliverSms(me, conversation(me.smsNumber, to), str(req, "glocom_id", "u" + pbx.nextId()),
                        str(req, "message", ""), str(req, "type", "SMS"), req.has("files") ? req.getAsJsonArray("files") : new JsonArray());
                JsonObject r = ok(req);
                r.add("id", m.get("id"));
                r.add("glocom_id", m.get("uid"));
                return r;
            }
            case "cmd_get_sms": {
                JsonObject r = ok(req);
                r.add("messages", fetchedOldSms(pending));
                return r;
            }
            default: { // cmd_sms_ack
                Set<Integer> acked = new HashSet<>();
                req.getAsJsonArray("event_ids").forEach(e -> acked.add(e.getAsInt()));
                pending.removeIf(e -> acked.contains(e.get("event_id").getAsInt()));
                return ok(req);
            }
        }
    }

    /** The held events as cmd_get_sms answers them: {"id": event id, "data": the event's JSON text}. */
    private static JsonArray fetchedOldSms(List<JsonObject> pending) {
        JsonArray list = new JsonArray();
        for (JsonObject e : pending) {
            JsonObject o = new JsonObject();
            o.add("id", e.get("event_id"));
            o.addProperty("data", e.toString());
            list.add(o);
        }
        return list;
    }

    private JsonObject smsMessage(String uid, SmsConversation c, String text, String type, JsonArray files, String sender, int direction) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("id", ++smsCount);
        m.addProperty("session_id", c.id);
        m.addProperty("message", text);
        m.addProperty("type", type);
        m.add("attachments", files);
        m.addProperty("sender_user_id", sender);
        m.addProperty("direction", direction);
        m.addProperty("status", 1);
        m.addProperty("sent_timestamp", nanos());
        m.addProperty("delivered", false);
        m.addProperty("seen", false);
        m.addProperty("deleted", false);
        m.addProperty("modified", nanos());
        c.messages.add(m);
        c.modified = nanos();
        c.deleted = false;
        return m;
    }
}
