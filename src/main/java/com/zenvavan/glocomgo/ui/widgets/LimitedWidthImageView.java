package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Thumbnail of a media message: at most 240dp wide (or the width its parent allows) and as high
 * as the image's aspect ratio asks, so the bubble keeps its size before the picture has loaded.
 */
public class LimitedWidthImageView extends AppCompatImageView {

    private static final int MAX_WIDTH_DP = 240;
    private int imageWidth;
    private int imageHeight;

    public LimitedWidthImageView(Context context) {
        super(context);
    }

    public LimitedWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The size of the image to be shown, in pixels; 0 or less leaves the default measuring. */
    public void setDimensions(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    /** The aspect ratio as a width and a height. */
    public void setRatio(int width, int height) {
        setDimensions(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int maxWidth = (int) (MAX_WIDTH_DP * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            maxWidth = Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec));
        }
        int width = Math.min(maxWidth, Math.max(imageWidth, maxWidth / 2));
        int height = (int) ((long) width * imageHeight / imageWidth);
        setMeasuredDimension(width, height);
    }
}
