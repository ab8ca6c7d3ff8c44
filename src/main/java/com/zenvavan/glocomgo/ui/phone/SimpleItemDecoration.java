/*
 * Draws the line_divider drawable under every visible row of a RecyclerView, painted over the row
 * content. Each divider sits at the row's bottom plus its bottom margin. It spans from 16 plus 61
 * dp inside the left padding to 16 dp inside the right padding and is as tall as the drawable's
 * intrinsic height.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.utils.Utils;

public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private final int marginLeft = 61;

    public SimpleItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    /**
     * No item offsets are reserved, so each line is drawn over whatever lies at that spot,
     * including the last row's area.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + Utils.dpToPx(16);
        int right = parent.getWidth() - parent.getPaddingRight() - Utils.dpToPx(16);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left + Utils.dpToPx(marginLeft), top, right, bottom);
            mDivider.draw(c);
        }
    }
}
