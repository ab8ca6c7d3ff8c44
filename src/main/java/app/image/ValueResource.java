/*
 * Wraps one fixed value as a v_2 resource, with a constant size of 1.
 */
package app.image;

import ed.v_2;

import yd.j_2;

public class ValueResource<T> implements v_2<T> {

    protected final T data;

    public ValueResource(T data) {
        this.data = j_2.d(data);
    }

    @Override
    public void a() {
        // no-op
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<T> d() {
        // This is the runtime class of data, which may be a subclass of T.
        return (Class<T>) data.getClass();
    }

    @Override
    public final T get() {
        return data;
    }

}
