/*
 * Draws section labels over a RecyclerView. Items that the HeaderProvider marks as headers get
 * headerOffset pixels of top inset, and one reused TextView is filled with that item's header
 * text, measured, and painted centered in the gap above it. The provider is asked by adapter
 * position both for the check and for the text.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface HeaderProvider {
        String getHeaderText(int pos);

        boolean isHeader(int pos);
    }

    /**
     * Top inset in pixels added to each header item.
     */
    private final int headerOffset;
    private final HeaderProvider provider;
    /**
     * Inflated on the first draw and reused for every header, so it is measured again each time
     * its text changes.
     */
    private TextView headerView;

    public StickyHeaderDecoration(int headerHeight, HeaderProvider headerProvider) {
        this.headerOffset = headerHeight;
        this.provider = headerProvider;
    }

    private void drawHeader(Canvas c, View nextChild, View headerView) {
        c.save();
        // Centers the label horizontally and places it 10 px above the child; e.g. a canvas 1080
        // wide and a header 200 wide give x = 440.
        c.translate(c.getWidth() / 2 - headerView.getWidth() / 2, nextChild.getTop() - headerView.getHeight() - 10);
        headerView.draw(c);
        c.restore();
    }

    private void measureAndLayout(View headerView, ViewGroup recyclerView) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
        // Width is fixed to the RecyclerView's width and height is left unspecified so the text
        // decides it; the RecyclerView's padding is subtracted through getChildMeasureSpec.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), headerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), headerView.getLayoutParams().height);
        headerView.measure(childWidth, childHeight);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private TextView createHeaderView(RecyclerView parent) {
        return (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chat_messages_rv_decorator, parent, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (provider.isHeader(adapterPosition)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (headerView == null) {
            headerView = createHeaderView(parent);
        }

        final int numChildren = parent.getChildCount();
        for (int i = 0; i < numChildren; i++) {
            final View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            // Header text is requested for every visible child, but only header positions are
            // drawn.
            String header = provider.getHeaderText(adapterPosition);
            if (provider.isHeader(adapterPosition)) {
                headerView.setText(header);
                measureAndLayout(headerView, parent);
                drawHeader(c, child, headerView);
            }
        }
    }
}
