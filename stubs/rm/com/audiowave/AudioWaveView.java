/*
 * Stand-in for AudioWaveView of the audiowave library (rm.com.audiowave), which no Maven registry
 * serves: shows raw audio bytes as bars with the played part (percent) and reports touches as
 * progress through OnProgressListener. Only the members the app calls are here.
 */
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AudioWaveView extends View {
    private static final int BARS = 64;
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] bars = new float[BARS];
    private float progress;
    private OnProgressListener listener;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playedPaint.setColor(0xFF1976D2);
        restPaint.setColor(0xFFB0BEC5);
    }

    /** Reduces the bytes to one peak per bar, scaled to 0..1. */
    public void setRawData(byte[] data) {
        java.util.Arrays.fill(bars, 0f);
        if (data != null && data.length > 0) {
            int chunk = Math.max(1, data.length / BARS);
            for (int i = 0; i < BARS; i++) {
                int peak = 0;
                for (int j = i * chunk; j < Math.min(data.length, (i + 1) * chunk); j++) {
                    peak = Math.max(peak, Math.abs((int) data[j]));
                }
                bars[i] = peak / 128f;
            }
        }
        invalidate();
    }

    /** The played part, in percent (0..100). */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        if (listener != null) {
            listener.b(this.progress, false);
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        float percent = Math.max(0f, Math.min(100f, event.getX() * 100f / getWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.a(percent);
                break;
            case MotionEvent.ACTION_MOVE:
                progress = percent;
                if (listener != null) listener.b(percent, true);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                progress = percent;
                if (listener != null) {
                    listener.b(percent, true);
                    listener.c(percent);
                }
                invalidate();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barWidth = (float) getWidth() / BARS;
        float played = getWidth() * progress / 100f;
        for (int i = 0; i < BARS; i++) {
            float h = Math.max(2f, getHeight() * bars[i]);
            float left = i * barWidth;
            float top = (getHeight() - h) / 2f;
            canvas.drawRect(left, top, left + barWidth * 0.7f, top + h, left < played ? playedPaint : restPaint);
        }
    }
}
