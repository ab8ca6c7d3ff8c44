/*
 * Holds an old and a new value of the same type side by side, set once in the constructor and read
 * back through two getters.
 */
package com.zenvavan.glocomgo.utils;

public class ChangePayload <T> {
    private T mOldData;
    private T mNewData;

    public ChangePayload(T oldData, T newData) {
        mOldData = oldData;
        mNewData = newData;
    }

    public T getOldData() {
        return mOldData;
    }

    public T getNewData() {
        return mNewData;
    }
}
