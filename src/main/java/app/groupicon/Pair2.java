package app.groupicon;

/**
 * Holds two values that must share the same type T.
 */
public class Pair2<T> {
    private T first = null;
    private T second = null;

    public Pair2(T first, T second) {
        this.first = first;
        this.second = second;
    }
}
