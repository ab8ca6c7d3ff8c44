/*
 * Splits the recent-calls list into day sections and paints them. It adds space above each day's
 * first row and below rows whose next row shares their day, draws a theme divider under those same
 * rows, and draws a bold date header in the gap above each day's first row. getItemOffsets
 * reserves the space, onDraw paints dividers beneath the rows and onDrawOver paints headers on
 * top. Every section test reads the adapter's current PagedList and compares neighbours with
 * isSameDayAs. Nothing is applied when the adapter is not a RecentAdapter or no list is loaded.
 */
package app.recent;

import app.chat.CallRecord;
import app.chat.RecentCall;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import androidx.paging.PagedList;
public class RecentItemDecoration extends RecyclerView.ItemDecoration {


    private final int topOffset = 40;
    private final int bottomOffset = 16;
    private final int sectionSpacing = 45;
    private Context context;
    private Drawable divider;
    private TextView dateView;

    public RecentItemDecoration(Context context) {
        Logger.debug("RecentItemDecoration", "RecentItemDecoration: ");
        this.context = context;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof RecentAdapter) {
            RecentAdapter adapter = (RecentAdapter) parent.getAdapter();
            // The 40dp top offset leaves the gap that the date header is drawn into by
            // drawDateHeaders.
            if (isFirstInSection(adapter, parent.getChildAdapterPosition(view))) {
                outRect.top = Utils.dpToPx(topOffset); // header height
            }
            if (isLastInSection(adapter, parent.getChildAdapterPosition(view))) {
                outRect.bottom = Utils.dpToPx(bottomOffset);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Logger.debug("RecentItemDecoration", "onDraw: ");
        super.onDraw(c, parent, state);
        // The divider drawable is looked up from the theme's listDivider attribute on every draw
        // pass.
        loadDivider(parent);
        drawDividers(c, parent);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Logger.debug("RecentItemDecoration", "onDrawOver: ");
        super.onDrawOver(c, parent, state);
        // A fresh header view is inflated for each pass and reused for every header drawn in that
        // pass.
        initDateView(parent);
        drawDateHeaders(c, parent);

    }


    private void initDateView(RecyclerView parent) {
        dateView = (TextView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.decoration_item_recent_date, parent, false);
    }

    private void loadDivider(RecyclerView parent) {
        int[] attrs = new int[]{android.R.attr.listDivider};
        TypedArray ta = parent.getContext().obtainStyledAttributes(attrs);
        divider = ta.getDrawable(0);
        ta.recycle();
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);

            if (parent.getAdapter() instanceof RecentAdapter &&
                    isLastInSection((RecentAdapter) parent.getAdapter(), position)) {

                // The divider starts at the row's bottom plus its margin and is inset 61dp from
                // the left and 16dp from the right.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left + dpToPx(61), top, right - dpToPx(16), bottom);
                divider.draw(c);
            }

        }
    }

    private void drawDateHeaders(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);


            if (parent.getAdapter() instanceof RecentAdapter &&
                    isFirstInSection((RecentAdapter) parent.getAdapter(), position)) {

                dateView.setText(dateLabel((RecentAdapter) parent.getAdapter(), position));
                dateView.setTypeface(null, Typeface.BOLD);
                measureAndLayout(dateView, parent);

                c.save();
                // Centres the header horizontally and lifts it so its bottom sits 10px above the
                // row; e.g. a row top of 300 with a 60px header gives a y offset of 230.
                c.translate(
                        c.getWidth() / 2 - dateView.getWidth() / 2,
                        child.getTop() - dateView.getHeight() - 10
                );
                dateView.draw(c);
                c.restore();
            }

        }
    }


    /*
     *  Prepare the header view after creation before usage on canvas
     */
    private void measureAndLayout(View view, ViewGroup parent) {
        // The header is never attached to a window, so it must be measured and laid out by hand
        // before it can draw. Its width is the parent's width less padding and its height is
        // unconstrained.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(),
                View.MeasureSpec.UNSPECIFIED);
        // getLayoutParams is non-null here because initDateView inflates with the parent as root,
        // which generates params for the view.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);
        view.measure(childWidth, childHeight);
        // Laying out at the origin leaves positioning entirely to the canvas translation in
        // drawDateHeaders.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }


    private RecentCall itemAt(RecentAdapter adapter, int position) {
        PagedList<CallRecord> items = adapter.getCurrentList();
        // Negative positions, such as the -1 reported for a child without an adapter position, and
        // indexes past the end give null.
        if (items == null || position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    private String dateLabel(RecentAdapter adapter, int position) {
        RecentCall item = itemAt(adapter, position);
        if (item != null) {
            return item.getDateLabel(context);
        }
        return "";
    }

    /**
     * Position 0 always starts a section, and any later row starts one when its day differs from
     * the previous row's. Negative positions and an unloaded list give false.
     */
    private boolean isFirstInSection(RecentAdapter adapter, int position) {
        PagedList<CallRecord> items = adapter.getCurrentList();
        if (items == null) return false;

        if (position == 0) return true;
        if (position > 0) {
            RecentCall currentItem = items.get(position);
            RecentCall previousItem = items.get(position - 1);
            if (currentItem != null && previousItem != null) {
                return !currentItem.isSameDayAs(previousItem);
            }
        }

        return false;
    }

    /**
     * True only when a following row exists and falls on the same day; the final row, unknown
     * neighbours and day changes give false. Example: rows dated Mon, Mon, Tue give true, false,
     * false.
     */
    private boolean isLastInSection(RecentAdapter adapter, int position) {
        PagedList<CallRecord> items = adapter.getCurrentList();
        if (items == null) return false;

        if (position >= 0 && position + 1 < items.size()) {
            RecentCall current = items.get(position);
            RecentCall next = items.get(position + 1);
            if (current != null && next != null) {
                return current.isSameDayAs(next);
            }
        }
        return false;
    }

    private int dpToPx(int dp) {
        // Example: 61dp on a screen with density 2.0 gives 122px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
        return Math.round(px);
    }

}
