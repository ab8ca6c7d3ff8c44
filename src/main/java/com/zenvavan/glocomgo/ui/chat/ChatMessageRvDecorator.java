/*
 * Adds section headers to a RecyclerView by reserving space above each row the callback marks as a
 * section, then painting a label into that space after the rows are drawn. A single TextView is
 * inflated lazily and reused: for each visible section row it gets that row's text, is measured
 * and laid out against the RecyclerView, and is drawn centred horizontally just above the row. The
 * callback alone decides which positions get headers and what they say.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;

public class ChatMessageRvDecorator extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        boolean isSection(int position);

        String getSectionHeader(int position);
    }

    /**
     * Vertical gap in pixels added above each section row; the header is drawn into it.
     */
    private final int headerOffset;
    private final SectionCallback sectionCallback;
    private TextView headerView;

    public ChatMessageRvDecorator(int headerHeight, SectionCallback sectionCallback) {
        this.headerOffset = headerHeight;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a view being
        // removed, and that value is passed to the callback unchanged.
        int pos = parent.getChildAdapterPosition(view);
        if (sectionCallback.isSection(pos)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Created on first draw because inflating needs the parent's context and layout params.
        if (headerView == null) {
            headerView = inflateHeaderView(parent);
        }
        int count = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            final int adapterPos = parent.getChildAdapterPosition(child);
            // The header text is fetched for every visible child but used only when the position
            // is a section.
            String title = sectionCallback.getSectionHeader(adapterPos);

            if (sectionCallback.isSection(adapterPos)) {
                headerView.setText(title);
                fixLayoutSize(headerView, parent);
                drawHeader(c, child, headerView);
            }
        }
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        // Centres the header and places its bottom 10 pixels above the row's top, with integer
        // division: a 1080-wide canvas and a 300-wide header give x = 540 - 150 = 390.
        c.translate(c.getWidth()/2 - headerView.getWidth() / 2, child.getTop() - headerView.getHeight() - 10);
        headerView.draw(c);
        c.restore();
    }

    private TextView inflateHeaderView(RecyclerView parent) {
        return (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_messages_rv_decorator, parent, false);
    }

    /**
     * The header is never attached to the hierarchy, so it must be measured and laid out by hand
     * before it can draw. Width is bounded exactly by the RecyclerView minus its horizontal
     * padding, and height is unspecified so the text can wrap to its natural height.
     */
    private void fixLayoutSize(View view, ViewGroup parent) {
        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        // Laid out at the origin; drawHeader moves it into place by translating the canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
