package com.zenvavan.glocomgo.pw.events;


/**
 * A chat or thread screen is to close because its session or thread went away.
 */
public class SessionClosedEvent {

    private long chatId;

    private String threadId;

    private String value;

    public SessionClosedEvent(long chatId, String threadId, String value) {
        this.chatId = chatId;
        this.threadId = threadId;
        this.value = value;
    }

    public long getChatId() {
        return chatId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SessionClosedEvent{chatId=" + chatId + ", threadId=" + threadId + ", value=" + value + "}";
    }
}
