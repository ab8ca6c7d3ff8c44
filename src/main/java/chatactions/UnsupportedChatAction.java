package chatactions;

/**
 * A chat action that the PW service does not carry out.
 */
public class UnsupportedChatAction {
}
