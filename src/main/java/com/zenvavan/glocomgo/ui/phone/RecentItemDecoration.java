/*
 * Decorates the paged recents list with centered day headers and thin dividers between entries of
 * the same day. getItemOffsets reserves the space: a top gap above the first entry of each day,
 * and a bottom gap below any entry followed by one from the same day. onDraw paints the dividers
 * beneath the rows, and onDrawOver paints the headers on top, inside those gaps. Every decision
 * reads the RecentAdapter's current PagedList and compares neighbouring entries with isOnSameDay;
 * with any other adapter nothing is offset or drawn.
 */
package com.zenvavan.glocomgo.ui.phone;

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

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.roomdb.Recent;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;

public class RecentItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "RecentItemDecoration";

    /**
     * Gap sizes in dp: dateMargin is the space above a day's first entry, and margin is the space
     * below a same-day entry and also the divider's right inset.
     */
    private final int dateMargin = 40;
    private final int margin = 16;
    private final int footerMarginLeft = 45;

    private Drawable recentDividerDrawable;
    /**
     * Reinflated on every onDrawOver and reused for each header drawn in that pass.
     */
    private TextView dateDividerTextView;

    private Context context;

    public RecentItemDecoration(Context context) {
        Logger.debug(TAG, "RecentItemDecoration: ");
        this.context = context;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Logger.debug(TAG, "onDraw: ");
        super.onDraw(c, parent, state);
        initRecentDivider(parent);

        drawFooter(c, parent);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        Logger.debug(TAG, "onDrawOver: ");
        super.onDrawOver(c, parent, state);
        initDateDivider(parent);

        drawHeader(c, parent);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets are computed only for RecentAdapter; other adapters get no extra space.
        if (parent.getAdapter() instanceof RecentAdapter) {
            RecentAdapter recentAdapter = (RecentAdapter) parent.getAdapter();
            // Example: entries Mon, Mon, Tue give the first Mon and the Tue a top gap, and only
            // the first Mon a bottom gap, because only it is followed by an entry from the same
            // day.
            if (shouldAddDateDivider(recentAdapter, parent.getChildAdapterPosition(view))) {
                outRect.top = Utils.dpToPx(dateMargin);
            }
            if (shouldAddRecentDivider(recentAdapter, parent.getChildAdapterPosition(view))) {
                outRect.bottom = Utils.dpToPx(margin);
            }
        }
    }

    /**
     * Reads listDivider from the RecyclerView's theme on every onDraw; the TypedArray is recycled
     * right after index 0 is read.
     */
    private void initRecentDivider(RecyclerView parent) {
        final TypedArray a = parent.getContext()
                .obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        recentDividerDrawable = a.getDrawable(0);
        a.recycle();
    }

    private void initDateDivider(RecyclerView parent) {
        dateDividerTextView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_item_recent_date, parent, false);
    }

    private void drawFooter(@NonNull Canvas canvas, @NonNull RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            if (parent.getAdapter() instanceof RecentAdapter
                    && shouldAddRecentDivider((RecentAdapter) parent.getAdapter(), position)) {
                // The divider starts just below the row's bottom margin, inside the gap reserved
                // by getItemOffsets, and is as tall as the drawable's intrinsic height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + recentDividerDrawable.getIntrinsicHeight();

                // Horizontally the divider is inset 61 dp from the left padding and margin dp from
                // the right padding.
                recentDividerDrawable.setBounds(left + dpToPx(61), top, right - dpToPx(margin), bottom);
                recentDividerDrawable.draw(canvas);
            }
        }
    }

    private void drawHeader(@NonNull Canvas canvas, @NonNull RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (parent.getAdapter() instanceof RecentAdapter) {
                RecentAdapter recentAdapter = (RecentAdapter) parent.getAdapter();
                if (shouldAddDateDivider(recentAdapter, position)) {
                    dateDividerTextView.setText(createDateTitle(recentAdapter, position));
                    dateDividerTextView.setTypeface(null, Typeface.BOLD);
                    // The inflated header is never attached to the RecyclerView, so it has no size
                    // until it is measured and laid out here; without this it would draw nothing.
                    fixLayoutSize(dateDividerTextView, parent);

                    // The save and restore pair keeps each header's translation from shifting the
                    // next header or later drawing.
                    canvas.save();

                    // Centers the header on the canvas and places its bottom 10 px above the row's
                    // top, inside the dateMargin gap. Example: a canvas 1080 px wide and a header
                    // 200 px wide give x = 540 - 100 = 440.
                    canvas.translate(canvas.getWidth() / 2 - dateDividerTextView.getWidth() / 2, child.getTop() - dateDividerTextView.getHeight() - 10);
                    dateDividerTextView.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Returns null for a missing list or an out-of-range position, and createDateTitle then uses
     * an empty title.
     */
    private Recent retrieveRecent(RecentAdapter recentAdapter, int position) {
        PagedList<GroupedRecent> grecents = recentAdapter.getCurrentList();
        if (grecents == null || position < 0 || position >= grecents.size())
            return null;

        return grecents.get(position);
    }

    private String createDateTitle(RecentAdapter recentAdapter, int position) {
        Recent recent = retrieveRecent(recentAdapter, position);

        // getRelativeFormatedDate receives the context passed to the constructor.
        return recent != null ? recent.getRelativeFormatedDate(context) : "";
    }

    private void fixLayoutSize(View view, ViewGroup parent) {
        // Width is forced to the RecyclerView's width and height is left unconstrained; both are
        // then narrowed by the parent's padding and the header's own layout params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        // Lays the view out at the origin; the canvas translation in drawHeader supplies its real
        // position.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private int dpToPx(int dp) {
        // Converts dp to px with the display metrics of the constructor's context; used for the
        // divider insets.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Position 0 always starts a day. A later position starts one when the previous entry falls on
     * a different day. A null neighbour, a missing list or position -1 (a view with no adapter
     * position) yields false.
     */
    private boolean shouldAddDateDivider(RecentAdapter recentAdapter, int position) {
        PagedList<GroupedRecent> grecents = recentAdapter.getCurrentList();
        if (grecents == null)
            return false;

        if (position == 0)
            return true;
        else if (position > 0) {
            Recent current = grecents.get(position);
            Recent previous = grecents.get(position - 1);
            if (current != null && previous != null)
                return !current.isOnSameDay(previous);

            return false;
        }

        return false;
    }

    /**
     * True only when a following entry exists and shares the current entry's day, so the last
     * entry of a day and the last loaded entry get no divider.
     */
    private boolean shouldAddRecentDivider(RecentAdapter recentAdapter, int position) {
        PagedList<GroupedRecent> grecents = recentAdapter.getCurrentList();
        if (grecents == null)
            return false;

        if (position >= 0 && position + 1 < grecents.size()) {
            Recent current = grecents.get(position);
            Recent next = grecents.get(position + 1);
            if (current != null && next != null)
                return current.isOnSameDay(next);

            return false;
        }

        return false;
    }
}
