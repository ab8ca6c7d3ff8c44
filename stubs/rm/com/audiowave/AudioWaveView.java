// Stand-in for rm.com.audiowave (audiowave-android, not on Maven Central): the voicemail
// waveform view with only the members the app calls.
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the AudioWaveView of rm.com.audiowave (audiowave-android, not served by Maven
 * Central): draws the raw audio bytes as bars, the part before the progress in a darker colour,
 * and lets the user move the progress (0..100) by touch.
 */
public class AudioWaveView extends View {

    private static final int BARS = 64;

    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] rawData = new byte[0];
    private float progress;
    private OnProgressListener onProgressListener;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playedPaint.setColor(Color.DKGRAY);
        restPaint.setColor(Color.LTGRAY);
    }

    public void setRawData(byte[] data) {
        rawData = data == null ? new byte[0] : data;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
        if (onProgressListener != null) {
            onProgressListener.onProgressChanged(this.progress, false);
        }
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rawData.length == 0 || getWidth() == 0) {
            return;
        }
        float barWidth = getWidth() / (float) BARS;
        int chunk = Math.max(1, rawData.length / BARS);
        for (int bar = 0; bar < BARS; bar++) {
            int peak = 0;
            for (int i = bar * chunk; i < Math.min(rawData.length, (bar + 1) * chunk); i++) {
                peak = Math.max(peak, Math.abs(rawData[i]));
            }
            float height = Math.max(2f, getHeight() * peak / 128f);
            float top = (getHeight() - height) / 2f;
            Paint paint = (bar + 1) * 100f / BARS <= progress ? playedPaint : restPaint;
            canvas.drawRect(bar * barWidth + 1, top, (bar + 1) * barWidth - 1, top + height, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touched = Math.max(0f, Math.min(100f, event.getX() * 100f / Math.max(1, getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onProgressListener != null) onProgressListener.onStartTracking(touched);
                break;
            case MotionEvent.ACTION_MOVE:
                progress = touched;
                invalidate();
                if (onProgressListener != null) onProgressListener.onProgressChanged(touched, true);
                break;
            case MotionEvent.ACTION_UP:
                progress = touched;
                invalidate();
                if (onProgressListener != null) {
                    onProgressListener.onProgressChanged(touched, true);
                    onProgressListener.onStopTracking(touched);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }
}
