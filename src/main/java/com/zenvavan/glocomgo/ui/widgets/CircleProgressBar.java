package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Round transfer indicator of file messages: a ring filled clockwise to the progress (0..100)
 * around an optional icon (download, retry, cancel ...) drawn in its centre.
 */
public class CircleProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private Drawable innerDrawable;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(25, 118, 210));
    }

    /** Progress in percent; values outside 0..100 are held to the range. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setInnerDrawable(@DrawableRes int resId) {
        innerDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** Removes the centre icon and empties the ring. */
    public void clearInnerDrawable() {
        innerDrawable = null;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(bounds, trackPaint);
        if (progress > 0) {
            canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
        }
        if (innerDrawable != null) {
            int inset = (int) (bounds.width() / 4);
            innerDrawable.setBounds((int) bounds.left + inset, (int) bounds.top + inset,
                    (int) bounds.right - inset, (int) bounds.bottom - inset);
            innerDrawable.draw(canvas);
        }
    }
}
