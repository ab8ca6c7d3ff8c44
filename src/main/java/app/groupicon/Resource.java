package app.groupicon;

/**
 * A result a view model hands to its screen through LiveData.
 */
public class Resource<T> {

    private final T data;

    public Resource(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    private boolean handled;

    /** The data the first time it is asked for, then null: a redelivered result is not acted on twice. */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return data;
    }
}
