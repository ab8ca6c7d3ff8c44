/*
 * Runs only the last runnable of a burst: each attempt cancels anything still pending on its
 * private Handler and reposts the new runnable after the fixed interval.
 */
package com.zenvavan.glocomgo.utils;

import android.os.Handler;

public class Debounce {

    private Handler mHandler = new Handler();
    private long mInterval;

    public Debounce(long interval) {
        mInterval = interval;
    }

    public void attempt(Runnable r) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(r, mInterval);
    }
}
