package com.zenvavan.glocomgo.ui.chat.mediapicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Always as tall as it is wide, for example 120 px wide measures 120 px high, whatever height the
 * layout asks for.
 */
public class SquareImageView extends AppCompatImageView {
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// By overriding this method we do the following:
		// Discard the provided heightMeasureSpec
		// Apply the provided widthMeasureSpec to the heightMeasureSpec too
		// This will result with forcing height == width
		// The image will be scaled as necessary
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
