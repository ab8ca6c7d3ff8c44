/*
 * Holds two values of one type, assigned only by the constructor.
 */
package app.groupicon;

public class Pair<T> {
    private T first = null;
    private T second = null;

    public Pair(T first, T second) {
        this.first = first;
        this.second = second;
    }
}
