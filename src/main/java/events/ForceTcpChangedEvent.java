package events;

/**
 * Posted on the event bus when the "force TCP" setting changes, so the SIP stack can be restarted
 * with the new transport.
 */
public class ForceTcpChangedEvent {
}
