package app.conference;

/**
 * The login attempt ended; screens close their progress dialog and PwService drops the
 * half-made connection.
 */
public class ProgressDismissEvent {
}
