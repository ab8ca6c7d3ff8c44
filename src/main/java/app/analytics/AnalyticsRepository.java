package app.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import app.groupicon.Logger;
import recording.RecordingAction;

/**
 * Counts the usage events of the app (calls, chat, meetings ...) and writes each one to the log.
 * getTracker() gives the chat/call feature events; the meeting flags tell a report whether a
 * meeting was being created or joined when it was written.
 */
public class AnalyticsRepository {
    private static final String TAG = "Analytics";

    private final Map<String, Integer> counts = new LinkedHashMap<>();
    private final Tracker tracker = new Tracker();
    private boolean meetingCreationInProgress;
    private boolean loading;
    private RecordingAction recordingState;

    /** Feature events of chats and calls. */
    public final class Tracker {
        public void trackCallForwarding() { track("call_forwarding"); }
        public void trackChatMute() { track("chat_mute"); }
        public void trackChatPin() { track("chat_pin"); }
    }

    /** How many times the event was tracked. */
    public synchronized int count(String event) {
        Integer n = counts.get(event);
        return n == null ? 0 : n;
    }

    synchronized void track(String event) {
        counts.put(event, count(event) + 1);
        Logger.debug(TAG, "Analytics: " + event);
    }

    public Tracker getTracker() { return tracker; }

    public void logCallerIdUpdated() { track("caller_id_updated"); }
    public void logCreateMeeting(int duration) { track("create_meeting_" + duration); }
    public void logUpdateMeeting() { track("update_meeting"); }
    public void logCallbackInit() { track("callback_init"); }
    public void callIncomingEvent() { track("call_incoming"); }
    public void trackOutgoingCall(boolean audio, boolean secureMedia) { track("call_outgoing_" + (audio ? "audio" : "video") + (secureMedia ? "_secure" : "")); }
    public void trackThreadCreation() { track("thread_created"); }
    public void trackTransformGroup() { track("group_transformed"); }
    public void trackUpdateGroupIcon() { track("group_icon_updated"); }
    public void trackReaction(int reactionType) { track("reaction_" + reactionType); }
    public void trackTextMessage() { track("message_text"); }
    public void trackVoiceMessage() { track("message_voice"); }
    public void trackFileMessage() { track("message_file"); }
    public void trackPinMessage() { track("message_pin"); }
    public void trackNudge() { track("nudge"); }
    public void trackSendSms() { track("sms_sent"); }
    public void trackStartConference(String origin, boolean started) { track("conference_" + origin + (started ? "_started" : "")); }
    public void trackSwitchDevice() { track("switch_device"); }
    public void trackTransfer(boolean direct) { track("call_transfer_" + (direct ? "direct" : "supervised")); }
    public void trackUnread() { track("mark_unread"); }

    public synchronized void report() {
        Logger.info(TAG, "Analytics report " + counts + " meetingCreation=" + meetingCreationInProgress + " loading=" + loading + " recording=" + recordingState);
    }

    public synchronized void setRecordingState(RecordingAction action) {
        recordingState = action;
        track("recording_" + action);
    }

    public synchronized void setMeetingCreationInProgress(boolean inProgress) {
        meetingCreationInProgress = inProgress;
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }
}
