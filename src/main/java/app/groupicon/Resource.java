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
}
