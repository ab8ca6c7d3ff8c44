package app.groupicon;

/**
 * A participant's avatar could not be loaded, so the group icon can't be drawn.
 */
public class IconLoadException extends Exception {
}
