// Stand-in for com.masoudss:waveformSeekBar (JitPack only, not on Maven Central): the voice
// message waveform with only the members the app calls.
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the WaveformSeekBar view (com.github.massoudss:waveformSeekBar, served only by
 * JitPack, not Maven Central): draws the amplitude bars given by setSampleFrom, the part before
 * the progress (0..100) in a second colour. Only the members the chat screen calls.
 */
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
        restPaint.setColor(0xFFBDBDBD);
    }

    public void setSampleFrom(int[] samples) {
        sample = samples != null ? samples.clone() : new int[0];
        invalidate();
    }

    public int[] getSample() {
        return sample;
    }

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
        float mid = getHeight() / 2f;
        float playedX = getWidth() * progress / 100f;
        for (int i = 0; i < sample.length; i++) {
            float half = mid * Math.abs(sample[i]) / max;
            float left = i * barWidth;
            canvas.drawRect(left, mid - half, left + barWidth * 0.7f, mid + half, left < playedX ? playedPaint : restPaint);
        }
    }
}
