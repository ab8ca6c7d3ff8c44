package com.zenvavan.glocomgo.ui.chat

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.communicatorgo6play.R
import util.VibrationUtils

/**
 * A custom swipe callback for RecyclerView items that allows swiping right to reply to a message.
 *
 * This class handles the visual representation of the swipe gesture by drawing a reply icon
 * behind the swiped item and triggers a callback when the swipe exceeds a specified threshold.
 *
 * The icon position is dynamically adjusted based on the type of message bubble being displayed.
 *
 * Dragging is disabled and only right swipes are allowed.
 *
 * @param width The width from which the swipe threshold is derived.
 * @property context The context used for accessing resources and system services.
 * @property callback A listener for swipe actions that reports the position of the swiped item.
 */
class ReplySwipeCallback(
    width: Float,
    private val context: Context,
    private val vibrationUtils: VibrationUtils,
    private val callback: SwipeActionListener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

    /**
     * Interface for handling swipe actions.
     */
    interface SwipeActionListener {
        /**
         * Called when a swipe gesture exceeds the threshold to trigger the reply action.
         *
         * @param position The adapter position of the swiped view holder.
         */
        fun onSwipeAction(position: Int)
    }

    private var swipedPosition = -1
    private var isSwipeTriggered = false
    private var hasVibrated = false

    private val density = context.resources.displayMetrics.density
    private val replyIcon: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_reply)!!

    /**
     * Drag distance that arms the reply; the drawn offset is also clamped to it. For example,
     * width 1080 gives 216 px.
     */
    private val swipeThreshold: Float = width / 5

    /**
     * A threshold of 1.0 plus an unreachable escape velocity means no drag or fling ever completes
     * a swipe. The item always snaps back, onSwiped stays empty, and the reply fires from
     * onSelectedChanged instead.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return 1.0f
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return Float.MAX_VALUE
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Captures the position at swipe start; it is -1 if there is no holder.
            swipedPosition = viewHolder?.bindingAdapterPosition ?: -1
        }

        // On release, reply only if the drag was still past swipeThreshold. The flag is cleared
        // either way.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (isSwipeTriggered) {
                callback.onSwipeAction(swipedPosition)
                swipedPosition = -1
            }
            isSwipeTriggered = false
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {

        // Assumes the list uses ChatMessagesAdapter; any other adapter makes this cast throw.
        val adapter = recyclerView.adapter as ChatMessagesAdapter
        val messageWrapper = adapter.getMessageAt(viewHolder.bindingAdapterPosition)
        // Zero flags disable swiping for missing, non-replyable, hidden or "event" messages.
        return if (messageWrapper == null || !messageWrapper.message.canReply()
            || messageWrapper.message.isHidden || messageWrapper.message.type == "event") {

            0
        } else {
            super.getMovementFlags(recyclerView, viewHolder)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {

        // We don't support drag and drop
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {

        // Past the threshold the item stops moving and vibrates once per crossing. Dropping back
        // below resets both flags, so releasing there cancels the reply and re-crossing vibrates
        // again.
        val drawDx = if(dX > swipeThreshold) {
            isSwipeTriggered = true

            if(!hasVibrated) {
                hasVibrated = true
                vibrationUtils.vibrate(context)
            }

            swipeThreshold
        } else {
            hasVibrated = false
            isSwipeTriggered = false
            dX
        }

        // The icon appears only after 35 dp, for example 70 px at density 2.0.
        val thresholdPassed = dX > dpToPx(35)

        if (thresholdPassed) {

            // Even types 2–8 anchor the icon to the bubble or actions box; odd types 3–9 use the
            // avatar rule. Other types get an empty rect, so no icon shows.
            val iconBounds = when(viewHolder.itemViewType) {
                2 -> computeActionsIconBounds(viewHolder, drawDx)
                3 -> computeBubbleIconBounds(viewHolder, drawDx)
                4 -> computeActionsIconBounds(viewHolder, drawDx)
                5 -> computeBubbleIconBounds(viewHolder, drawDx)
                6 -> computeActionsIconBounds(viewHolder, drawDx)
                7 -> computeBubbleIconBounds(viewHolder, drawDx)
                8 -> computeActionsIconBounds(viewHolder, drawDx)
                9 -> computeBubbleIconBounds(viewHolder, drawDx)
                else -> IconBounds(0, 0, 0, 0)
            }

            // Only reveal the icon when dX is greater than the threshold
            val alphaFactor = drawDx / swipeThreshold
            val alpha = (alphaFactor * 255).toInt() // Scale alpha from 0 (invisible) to 255 (opaque)

            replyIcon.setBounds(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom)
            replyIcon.alpha = alpha

            // The icon is drawn after the item so it sits on top.
            super.onChildDraw(c, recyclerView, viewHolder, drawDx, dY, actionState, isCurrentlyActive)
            replyIcon.draw(c)
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, drawDx, dY, actionState, isCurrentlyActive)
        }
    }

    private fun computeBubbleIconBounds(viewHolder: RecyclerView.ViewHolder, drawDx: Float) : IconBounds {

        val itemView = viewHolder.itemView
        val avatarImage = itemView.findViewById<View>(R.id.avatarImageView)

        val iconRight: Int
        val iconLeft: Int
        // With the avatar hidden, the icon sits 10 dp left of the message box, shifted by drawDx.
        // Otherwise its right edge follows drawDx from the item's left.
        if(avatarImage.visibility == View.INVISIBLE) {

            iconRight = itemView.findViewById<View>(R.id.msgBox).left +
                    drawDx.toInt() - dpToPx(10)
            iconLeft = iconRight - dpToPx(24)
        } else {

            iconRight = drawDx.toInt()
            iconLeft = (drawDx - dpToPx(24)).toInt()
        }

        // The icon is 24 dp square, centered vertically on the item.
        val iconTop = itemView.top + (itemView.measuredHeight / 2) - dpToPx(12)
        val iconBottom = itemView.top + (itemView.measuredHeight / 2) + dpToPx(12)

        return IconBounds(iconLeft, iconTop, iconRight, bottom = iconBottom)
    }

    private fun computeActionsIconBounds(viewHolder: RecyclerView.ViewHolder, drawDx: Float) : IconBounds {

        val itemView = viewHolder.itemView
        val msgBoxActions = itemView.findViewById<View>(R.id.msgBoxActionsContainer)

        val msgBox = if(itemView.findViewById<View>(R.id.fab_reaction).visibility != View.VISIBLE) {
            itemView.findViewById<View>(R.id.msgBox)
        } else {
            msgBoxActions
        }

        val threadConstraintLayout = itemView.findViewById<View>(R.id.threadConstraintLayout)
        // Some layouts lack threadConstraintLayout, so it may be null.
        val bubble = if(threadConstraintLayout != null && threadConstraintLayout.visibility == View.VISIBLE) {
            itemView.findViewById<View>(R.id.threadConstraintLayout)
        } else {
            msgBox
        }

        val iconRight = (bubble.left + drawDx).toInt() - dpToPx(10)
        val iconLeft = iconRight - dpToPx(24)
        val iconTop = itemView.top + (itemView.measuredHeight / 2) - dpToPx(12)
        val iconBottom = itemView.top + (itemView.measuredHeight / 2) + dpToPx(12)

        return IconBounds(iconLeft, iconTop, iconRight, bottom = iconBottom)
    }

    private fun dpToPx(dp: Int): Int {
        // Rounds to the nearest pixel; 10 dp at density 2.625 gives 26.
        return (dp * density + 0.5f).toInt()
    }

    data class IconBounds(val left: Int, val top: Int, val right: Int, val bottom: Int)
}
