/*
 * Draws a bold header above each item that starts a group in a RecyclerView backed by
 * MediaAndFilesAdapter, and adds spacing around groups. getItemOffsets reserves the room: a top
 * gap above each group's first item and a 16 px bottom gap after an item whose next neighbour
 * shares its group. onDrawOver inflates a fresh header TextView, then drawHeaders fills, measures
 * and centres it above every visible group start. Group boundaries come from adapter.currentList
 * through isSameGroup. Any other adapter type gets no offsets and no headers.
 */
package app.chat.media

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatMessage
import com.zenvavan.glocomgo.utils.Utils
import com.zenvavan.communicatorgo6play.R

/**
 * The constructor context is used only to format header text; inflation and theme lookups use the
 * RecyclerView's own context.
 */
class MediaAndFilesDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    /**
     * One TextView is reused for every header in a pass: it is refilled, measured and drawn for
     * each group start, and replaced on each onDrawOver.
     */
    private var headerView: TextView? = null
    /**
     * Filled from the theme's listDivider attribute on every onDraw.
     */
    private var divider: Drawable? = null

    /**
     * Returns the text from getRelativeFormattedDate, or an empty string when getItemAt finds no
     * message at that position.
     */
    private fun getHeaderText(adapter: MediaAndFilesAdapter, position: Int): String {
        val message = getItemAt(adapter, position)
        return if (message != null) {
            message.getRelativeFormattedDate(context)
        } else {
            ""
        }
    }

    private fun drawHeaders(c: Canvas, parent: RecyclerView) {
        val count = parent.childCount
        for (i in 0 until count) {
            val view = parent.getChildAt(i)
            val index = parent.getChildAdapterPosition(view)
            // A non-MediaAndFilesAdapter adapter makes every child skip header drawing.
            val adapter = parent.adapter as? MediaAndFilesAdapter ?: continue
            if (isGroupStart(adapter, index)) {
                headerView?.text = getHeaderText(adapter, index)
                headerView?.setTypeface(null, Typeface.BOLD)
                // This is non-null here because onDrawOver calls inflateHeader immediately before
                // drawHeaders.
                val headerView = this.headerView!!
                // The header is never attached to the hierarchy, so without this manual pass its
                // width and height stay 0 and nothing is drawn.
                measureAndLayout(headerView, parent)
                // save and restore keep this translate from shifting headers drawn for later
                // children.
                c.save()
                // The header is centred horizontally: a 1080 px canvas and a 300 px header give
                // left = 540 - 150 = 390.
                val left = (c.width / 2f - headerView.width / 2f)
                // The header's bottom edge lands 10 px below the child's top. For example, child
                // top 200 and header height 60 give top 150, so the header spans 150 to 210 inside
                // the gap reserved by getItemOffsets.
                val top = (view.top - (headerView.height - 10f))
                c.translate(left, top)
                headerView.draw(c)
                c.restore()
            }
        }
    }

    private fun measureAndLayout(view: View, parent: ViewGroup) {
        // An EXACTLY width lets a match_parent header fill the list, while an UNSPECIFIED height
        // lets the text take its natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        // Combines the parent spec, minus padding, with the header's own layout params, as a
        // ViewGroup would for a real child.
        val childW = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childH = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childW, childH)
        // The view is laid out at the origin; its on-screen position comes from the canvas
        // translate in drawHeaders.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun inflateHeader(parent: RecyclerView) {
        // Passing parent with attachToRoot false resolves layout params without adding the view.
        // The cast needs the layout's root to be a TextView.
        headerView = LayoutInflater.from(parent.context).inflate(R.layout.decoration_item_media_and_files, parent, false) as TextView
    }

    private fun loadDivider(parent: RecyclerView) {
        val styledAttributes = parent.context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = styledAttributes.getDrawable(0)
        // The TypedArray is recycled once its single drawable has been read.
        styledAttributes.recycle()
    }

    /**
     * Null when currentList is null or the position is out of range, including NO_POSITION.
     */
    private fun getItemAt(adapter: MediaAndFilesAdapter, pos: Int): ChatMessage? {
        return adapter.currentList?.let {
            if (pos in 0 until it.size) {
                it[pos]
            } else {
                null
            }
        }
    }

    /**
     * Position 0 always starts a group, and a negative position such as NO_POSITION never does.
     * Any other position starts a group only when it and the previous item are both non-null and
     * isSameGroup is false.
     */
    private fun isGroupStart(adapter: MediaAndFilesAdapter, pos: Int): Boolean {
        return adapter.currentList?.let {
            when {
                pos == 0 -> true
                pos > 0 -> {
                    val q1 = it[pos]
                    val q2 = it[pos - 1]
                    q1 != null && q2 != null && !q1.isSameGroup(q2)
                }
                else -> false
            }
        } ?: false
    }

    private fun isGroupEnd(adapter: MediaAndFilesAdapter, pos: Int): Boolean {
        return adapter.currentList?.let {
            // The last item and out-of-range positions give false. With 5 items, pos 4 checks 5 <
            // 5 and returns false.
            if (pos >= 0 && pos + 1 < it.size) {
                val q1 = it[pos]
                val q2 = it[pos + 1]
                q1 != null && q2 != null && q1.isSameGroup(q2)
            } else {
                false
            }
        } ?: false
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (parent.adapter as? MediaAndFilesAdapter)?.let {
            if (isGroupStart(it, parent.getChildAdapterPosition(view))) {
                // This top gap is where drawHeaders paints the header for this item.
                outRect.top = Utils.dpToPx(40)
            }
            if (isGroupEnd(it, parent.getChildAdapterPosition(view))) {
                // spacing is used as raw pixels, so this gap is 8 * 2 = 16 px.
                outRect.bottom = spacing * 2
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The divider drawable is re-read from the theme on every draw pass.
        loadDivider(parent)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Must run before drawHeaders, which force-unwraps headerView.
        inflateHeader(parent)
        drawHeaders(c, parent)
    }

    companion object {
        /**
         * Unlike the top gap, this value is not passed through Utils.dpToPx.
         */
        const val spacing = 8
    }
}
