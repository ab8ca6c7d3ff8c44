/*
 * Draws the line_divider drawable under each attached child of a RecyclerView. It spans the padded
 * width minus 16dp on the right, and minus 16dp plus a further 61dp on the left.
 */
package app.conference2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import com.zenvavan.glocomgo.utils.Utils;

public class InsetLineDividerDecoration extends RecyclerView.ItemDecoration {
	private final int insetDp = 61;
	private Drawable divider;

	public InsetLineDividerDecoration(Context context) {
		divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft() + Utils.dpToPx(16);
		int right = parent.getWidth() - parent.getPaddingRight() - Utils.dpToPx(16);

		// Includes the last child, so a line is also drawn after the final row.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The line starts below the child's bottom margin and is as tall as the drawable's
			// intrinsic height. For example, a child ending at 200 with a margin of 4 and a 1px
			// drawable gives a line from 204 to 205.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left + Utils.dpToPx(insetDp), top, right, bottom);
			divider.draw(canvas);
		}
	}
}
