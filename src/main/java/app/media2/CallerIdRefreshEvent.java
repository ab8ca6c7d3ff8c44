package app.media2;

/**
 * Posted on the EventBus when the outgoing caller id settings changed (set from the caller id
 * dialog or answered by the PBX), so the screens showing the caller id read it again.
 */
public final class CallerIdRefreshEvent {
}
