package session;

/**
 * Posted by the PW service when the network came back and the connection is being restored.
 */
public class NetworkRestoredEvent {
}
