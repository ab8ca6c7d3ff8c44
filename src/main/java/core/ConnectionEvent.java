package core;

/**
 * A change of the PW connection that the service itself does not act on.
 */
public class ConnectionEvent {
}
