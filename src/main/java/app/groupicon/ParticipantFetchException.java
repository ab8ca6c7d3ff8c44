package app.groupicon;

/**
 * The server did not give the participants of a group chat.
 */
public class ParticipantFetchException extends Exception {
}
