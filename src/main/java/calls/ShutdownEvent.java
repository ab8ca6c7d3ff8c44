package calls;

/**
 * Asks the PW service to close its connection: a logged-in user keeps the service and only its
 * session state is cleared, otherwise the service stops.
 */
public class ShutdownEvent {
}
