package session;

/**
 * Posted by the PW service once a log-out has been carried out.
 */
public class LogoutCompletedEvent {
}
