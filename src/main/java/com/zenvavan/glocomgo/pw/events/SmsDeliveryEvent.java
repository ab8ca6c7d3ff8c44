package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import java.util.List;

import sms.SmsMessage;
import sms2.SmsRepository;

/**
 * An SMS was delivered to the user (the SMS sync service's stack):
 * {"session_id":...,"msg_id":...,"from":...,"body":...,"timestamp":N,"files":[...]}. It is stored in
 * its conversation (made when new), its delivery is reported and it is posted for its notification.
 */
public class SmsDeliveryEvent extends BaseEvent implements SmsEvent {

    public static final int STATUS_DELIVERED = 3;
    public static final int DIRECTION_INCOMING = 1;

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

    public SmsMessage toSmsMessage() {
        return new SmsMessage(msgId, sessionId, STATUS_DELIVERED, body == null ? "" : body, timestamp,
                files != null && files.size() > 0 ? 1 : 0, from == null ? "" : from, DIRECTION_INCOMING, false);
    }

    public final void process(SmsRepository repository) {
        List<FileUploadResponse> uploads = files == null ? null
                : App.getInstance().gson.fromJson(files, new TypeToken<List<FileUploadResponse>>() { }.getType());
        repository.execute(() -> repository.handleSmsReceivedEvent(toSmsMessage(), from, uploads, true));
    }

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
        return "SmsDeliveryEvent{sessionId=" + sessionId + ", msgId=" + msgId + ", from=" + from + ", timestamp=" + timestamp + ", files=" + files + "}";
    }
}
