/*
 * RecyclerView decoration that draws a horizontal line drawable below every attached child, drawn
 * over the item views and inset 16dp from each padded side.
 */
package app.conference2;

import com.zenvavan.glocomgo.utils.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Drawable loaded once in the constructor; its intrinsic height sets the thickness of every
     * line.
     */
    private Drawable divider;

    // Constructor
    public LineDividerDecoration(Context context) {
        // Load the line divider drawable from resources
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Horizontal span of the line: with width 1080, no padding and dpToPx(16) giving 48, the
        // line runs from x 48 to x 1032.
        int left = parent.getPaddingLeft() + Utils.dpToPx(16);
        int right = parent.getWidth() - parent.getPaddingRight() - Utils.dpToPx(16);

        int childCount = parent.getChildCount();
        // Only children currently attached are visited, so the last visible item also gets a line
        // below it.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line begins just under the child's bottom margin. getBottom ignores translation,
            // so during item animations the line stays at the child's layout position.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
