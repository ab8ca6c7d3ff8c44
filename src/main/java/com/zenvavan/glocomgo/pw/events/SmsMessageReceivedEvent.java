package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * "sms_event_message_received": an SMS came in,
 * {"session_id":...,"msg_id":...,"from":...,"body":...,"timestamp":N,"files":[...]}.
 */
public class SmsMessageReceivedEvent extends BaseEvent implements SmsEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("from")
    private String from;

    @SerializedName("body")
    private String body;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("files")
    private JsonArray files;

    public String getSessionId() {
        return sessionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getBody() {
        return body;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JsonArray getFiles() {
        return files;
    }

    @Override
    public String toString() {
        return "SmsMessageReceivedEvent{sessionId=" + sessionId + ", msgId=" + msgId + ", from=" + from + ", body=" + body + ", timestamp=" + timestamp + ", files=" + files + "}";
    }
}
