package app.conference;

/**
 * Asks for a login (PwService connects; the login screen logs in with what its fields hold).
 */
public class LoginRequestEvent {
}
