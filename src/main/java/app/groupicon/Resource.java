package app.groupicon;

/**
 * A value handed out once through LiveData: an observer that sees it again (after a
 * configuration change, say) gets null from getContentIfNotHandled and does not act twice.
 */
public class Resource<T> {

    private final T content;
    private boolean handled;

    public Resource(T content) {
        this.content = content;
    }

    /** The value the first time, null afterwards. */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
