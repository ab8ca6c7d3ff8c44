package app.groupicon;

/**
 * The participants of a group chat could not be read.
 */
public class ParticipantListException extends Exception {
}
