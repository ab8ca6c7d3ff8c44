/*
 * Stand-in for the WaveformSeekBar view of com.github.massoudss:waveformSeekBar, which no Maven
 * registry serves. It keeps the samples and the progress (0..100) set by the app and draws them as
 * plain bars; only the members the app calls are here.
 */
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveformSeekBar extends View {
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] sample = new int[0];
    private float progress;

    public WaveformSeekBar(Context context) {
        this(context, null);
    }

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        playedPaint.setColor(0xFF1976D2);
        restPaint.setColor(0xFFB0BEC5);
    }

    public void setSampleFrom(int[] samples) {
        this.sample = samples != null ? samples.clone() : new int[0];
        invalidate();
    }

    public int[] getSample() {
        return sample.clone();
    }

    /** The played part, in percent (0..100). */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sample.length == 0 || getWidth() == 0) {
            return;
        }
        int max = 1;
        for (int s : sample) {
            max = Math.max(max, Math.abs(s));
        }
        float barWidth = (float) getWidth() / sample.length;
        float played = getWidth() * progress / 100f;
        for (int i = 0; i < sample.length; i++) {
            float h = getHeight() * Math.abs(sample[i]) / (float) max;
            float left = i * barWidth;
            float top = (getHeight() - h) / 2f;
            canvas.drawRect(left, top, left + barWidth * 0.7f, top + h, left < played ? playedPaint : restPaint);
        }
    }
}
