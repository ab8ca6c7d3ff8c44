package events;

/**
 * Posted when a chat file can no longer be downloaded because the server has removed it, so an
 * open media screen tells the user the file is gone.
 */
public final class RemovedFromServerEvent {
    private final String messageUid;

    public RemovedFromServerEvent(String messageUid) {
        this.messageUid = messageUid;
    }

    public String getMessageUid() {
        return messageUid;
    }

    @Override
    public String toString() {
        return "RemovedFromServerEvent{messageUid='" + messageUid + "'}";
    }
}
