package callevents;

/**
 * Posted by the PW service whenever a SIP call changes state; screens re-read the calls.
 */
public class CallStateChangedEvent {
}
