package app.savedstate;

/**
 * Setter and lookup both use this id; changing it for only one side breaks lookups.
 */
public final class ViewTagIds {
    // View tag id under which a view's saved-state owner is stored
    public static final int viewTagId = 2131363849;
}
