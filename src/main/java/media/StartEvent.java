package media;

/**
 * Posted on the EventBus when the upload or download of a chat message's file starts, so the
 * screens showing that message can show its progress.
 */
public class StartEvent {
    private final String messageUid;

    public StartEvent(String messageUid) {
        this.messageUid = messageUid;
    }

    public String getMessageUid() {
        return messageUid;
    }
}
