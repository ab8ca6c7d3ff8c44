package app.groupicon;

/**
 * A group icon needs at least three participants.
 */
public class InvalidParticipantCountException extends Exception {
}
