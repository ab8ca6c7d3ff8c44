/*
 * Shows a paged list of chat messages as a RecyclerView, choosing a layout per row from the
 * message's type, slide type, deleted flag, media and status. getItemViewType picks a code,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder routes each row through
 * bindMessage. bindMessage first styles the bubble by comparing the row with its neighbours
 * (background, margins, status icon and retry button), then lets the holder fill in text, file or
 * thumbnail content. Transfer progress goes a separate way: updateProgress finds the row by slide
 * id and posts a "progress" payload, and the payload overload then updates only the progress ring
 * of file rows. Clicks, context menus and bind events go back to the caller through
 * MessageActionListener.
 */
package messaging

import android.Manifest
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.FileUtils
import com.bumptech.glide.Glide
import app.groupicon.Logger
import app.groupicon.MessageParser
import app.groupicon.PermissionHelper
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileServiceClient
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo.ui.widgets.LimitedWidthImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.transform.CornerTransform
import me.saket.bettermovementmethod.BetterLinkMovementMethod

class SmsMessageAdapter(
    private val avatarProvider: SmsSenderInfo?,
    private val clickListener: MessageActionListener
) : PagedListAdapter<SmsMessageWithSlideOld, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Two items are the same row when messageId and number both match. Their contents count as
         * equal when these six fields match. A change to any other field, such as isRead or
         * slideType, does not by itself trigger a rebind for a row with the same identity.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SmsMessageWithSlideOld>() {
            override fun areContentsTheSame(oldItem: SmsMessageWithSlideOld, newItem: SmsMessageWithSlideOld): Boolean =
                oldItem.status == newItem.status &&
                        oldItem.message == newItem.message &&
                        oldItem.sentTimestamp == newItem.sentTimestamp &&
                        oldItem.slideContent == newItem.slideContent &&
                        oldItem.slideFileTransferStatus == newItem.slideFileTransferStatus &&
                        oldItem.slideLocalFilePath == newItem.slideLocalFilePath

            override fun areItemsTheSame(oldItem: SmsMessageWithSlideOld, newItem: SmsMessageWithSlideOld): Boolean =
                oldItem.messageId == newItem.messageId &&
                        oldItem.number == newItem.number
        }
    }

    /**
     * Set to true only during the synchronous full bind in onBindViewHolder. updateProgress reads
     * it so that a progress callback fired from inside a bind does not post a change notification
     * in the middle of that bind.
     */
    private var isBinding = false
    /**
     * Passed to every holder's bind. setHighlightText replaces it and rebinds all rows.
     */
    private var highlightText: String? = null

    /**
     * Order matters here. The bubble styling from neighbours runs before the holder fills in
     * content, and the listeners are attached last so they capture the current sms.
     */
    private fun bindMessage(holder: MessageViewHolder, sms: SmsMessageWithSlideOld, position: Int) {
        bindBubble(holder, sms, position)
        when (holder) {
            is TextMessageViewHolder -> holder.bind(sms, avatarProvider, highlightText, clickListener)
            is ThumbnailMessageViewHolder -> holder.bind(sms, avatarProvider, highlightText, clickListener)
            is FileMessageViewHolder -> holder.bind(sms, avatarProvider, highlightText, clickListener)
        }

        // Fires for an incoming unread row, or for the last row whatever its state. For example,
        // with 50 items, binding position 49 always calls onMessageBound.
        if ((sms.status == -1 && !sms.isRead) || position == itemCount - 1) {
            clickListener.onMessageBound(sms)
        }

        // Replaced on every bind, so a recycled view reports the message it now shows and not the
        // one it showed before.
        holder.msgBubbleLayout.setOnClickListener {
            clickListener.onMessageClick(holder.itemView.context, sms)
        }

        // Cleared first so that a recycled view does not keep the previous row's menu. Only type 0
        // rows, and type 1 rows whose slideType is 1, get through the checks below to receive a
        // new one.
        holder.msgBubbleLayout.setOnCreateContextMenuListener(null)
        when (sms.type) {
            0 -> {
            }

            1 -> {
                val slideType = sms.slideType
                if (slideType != 1) {
                    return
                }
            }

            else -> return
        }

        // The listener reports the action and vibrates. It adds no menu items itself.
        holder.msgBubbleLayout.setOnCreateContextMenuListener { _, _, _ ->
            clickListener.onMessageContextAction(holder.itemView.context, sms)
            Utils.vibrate(holder.itemView.context)
        }
    }

    /**
     * Tries sources in order: the contact's avatar, then its photoUri, then a letter taken from
     * displayName when the contact name is non-empty, and finally the default icon. Nothing
     * happens when either argument is null.
     */
    private fun bindAvatar(avatarImageView: ContactIconView?, senderInfo: SmsSenderInfo?) {
        if (senderInfo == null) return

        if (avatarImageView == null) return

        if (senderInfo.contact?.avatar != null) {
            avatarImageView.setUri(senderInfo.contact?.avatar)
        } else if (senderInfo.contact?.photoUri != null) {
            avatarImageView.setUri(senderInfo.contact?.photoUri)
        } else if (!TextUtils.isEmpty(senderInfo.contact?.name)) {
            avatarImageView.setLetter(senderInfo.displayName)
        } else {
            avatarImageView.setImageResource(R.drawable.ic_avatar)
        }
    }

    /**
     * Sets only the retry button's visibility, and only for type 0 and type 1 rows. A type 0 row
     * shows it exactly at status 4. A type 1 row at status 4 shows it only on the last row of its
     * group. For example, two type 1 rows at positions 3 and 4 with equal deliveryTimestamp:
     * position 3 hides the button and position 4 shows it.
     */
    private fun bindFab(holder: MessageViewHolder, sms: SmsMessageWithSlideOld, position: Int) {
        if (sms.type == 0) {
            if (sms.status == 4 && holder.fabRetry != null) {
                (holder.fabRetry)?.visibility = View.VISIBLE
            } else {
                (holder.fabRetry)?.visibility = View.INVISIBLE
            }
        } else if (sms.type == 1) {
            if (sms.status == 4) {
                // last sub-slide
                if (position + 1 < itemCount) {
                    // getMessage returns null for a row that is not loaded or is out of range. A
                    // null next row counts as the end of the group.
                    val nextSms = getMessage(position + 1)
                    if ((nextSms != null && nextSms.type == 0) ||
                        (nextSms == null || sms.deliveryTimestamp != nextSms.deliveryTimestamp)) {
                        (holder.fabRetry)?.visibility = View.VISIBLE
                    } else {
                        (holder.fabRetry)?.visibility = View.INVISIBLE
                    }
                } else {
                    (holder.fabRetry)?.visibility = View.VISIBLE
                }
            } else {
                (holder.fabRetry)?.visibility = View.INVISIBLE
            }
        }
    }

    private fun bindBubble(holder: MessageViewHolder, sms: SmsMessageWithSlideOld, position: Int) {
        holder.timeTextView.text = sms.slideKey

        // Status -1 marks an incoming message
        val prevMsg = if (position > 0) getMessage(position - 1) else null
        // True when this row starts a new run. A run continues only while the previous row has the
        // same direction (status -1 or not) and an equal extraText. For example, an outgoing row
        // after an outgoing row with the same extraText gets the "_seq" bubble and a 2dp top
        // margin instead of 10dp.
        var isMain: Boolean
        if (prevMsg == null) {
            if (sms.status != -1) {
                holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble)
            } else {
                holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
            }
            isMain = true
        } else {
            if (sms.status != -1) {
                if (prevMsg.status == -1 || prevMsg.extraText != sms.extraText) {
                    holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble)
                    isMain = true
                } else {
                    holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble_seq)
                    isMain = false
                }
            } else {
                if (prevMsg.status != -1 || prevMsg.extraText != sms.extraText) {
                    holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
                    isMain = true
                } else {
                    holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble_seq)
                    isMain = false
                }
            }
        }

        // Set row separation margin
        val layoutParams = holder.itemRoot.layoutParams as RecyclerView.LayoutParams

        // An incoming row that continues a run gets an INVISIBLE avatar rather than GONE, so the
        // avatar keeps its space and the bubbles stay aligned with the first row.
        if (isMain) {
            if (sms.status == -1) {
                holder.avatarView?.visibility = View.VISIBLE
            }
            layoutParams.setMargins(0, Utils.dpToPx(10), 0, 0)
        } else {
            if (sms.status == -1) {
                holder.avatarView?.visibility = View.INVISIBLE
            }
            layoutParams.setMargins(0, Utils.dpToPx(2), 0, 0)
        }
        // Reassigning the params applies the new margin. This is itemRoot's own params object,
        // since itemRoot is itemView (see MessageViewHolder).
        holder.itemView.layoutParams = layoutParams

        // Must run after the margin above. When it applies, its 20dp margin replaces the 2dp or
        // 10dp just set.
        applyGroupMargin(holder, sms, position)

        // Outgoing rows get the status tick and retry button. Incoming rows hide the sender name
        // and load the avatar only on the first row of a run.
        if (sms.status != -1) {
            bindStatusIcon(holder, sms, position)
        } else {
            if (holder.avatarView != null) {
                holder.fromTextView?.visibility = View.GONE
                if (isMain) {
                    bindAvatar(holder.avatarView, avatarProvider)
                }
            }
        }
    }

    /**
     * Picks level 1 at status 4 and level 0 otherwise. This only has an effect when the bubble
     * resource just set in bindBubble is a LevelListDrawable; any other background is left as is.
     */
    private fun setBubbleLevel(background: Drawable, sms: SmsMessageWithSlideOld) {
        if (background is LevelListDrawable) {
            if (sms.status == 4) {
                background.setLevel(1)
            } else {
                background.setLevel(0)
            }
        }
    }

    /**
     * At statuses 0 and 1 the status image is 10dp tall; at every other status it is 14dp. The
     * icon follows the status: 1 and 2 show a grey tick, 3 an accent-coloured tick, 0 a clock, and
     * any other status a transparent image.
     */
    private fun bindStatusIcon(holder: MessageViewHolder, sms: SmsMessageWithSlideOld, position: Int) {
        setBubbleLevel(holder.msgBubbleLayout.background, sms)

        if ((sms.status == 1) ||
            (sms.status == 0)) {
            holder.statusImage?.layoutParams?.height = Utils.dpToPx(10)
        } else {
            holder.statusImage?.layoutParams?.height = Utils.dpToPx(14)
        }

        bindFab(holder, sms, position)

        when (sms.status) {
            1, 2 -> {
                holder.statusImage?.setImageResource(R.drawable.ic_tick)
                holder.statusImage?.setColorFilter(ContextCompat.getColor(holder.statusImage?.context!!, R.color.grey_500))
            }

            0 -> holder.statusImage?.setImageResource(R.drawable.ic_clock_mini)
            3 -> {
                holder.statusImage?.setImageResource(R.drawable.ic_tick)
                holder.statusImage?.setColorFilter(ContextCompat.getColor(holder.statusImage?.context!!, R.color.accentColor))
            }

            else -> holder.statusImage?.setImageResource(R.drawable.ic_transparent)
        }
    }

    /**
     * Adds a 20dp gap inside a same-direction run in two cases: the message type changes, or two
     * type 1 rows have different deliveryTimestamp. For example, outgoing type 1 rows at positions
     * 5 and 6 with different timestamps give position 6 a 20dp top margin. When the direction
     * changes, the margin from bindBubble stays.
     */
    private fun applyGroupMargin(holder: MessageViewHolder, sms: SmsMessageWithSlideOld, position: Int) {
        val isOutgoing = sms.status != -1
        val prevPosition = position - 1

        if (prevPosition >= 0) {
            // A previous row that is not loaded leaves the margins from bindBubble in place.
            val prevMsg = getMessage(prevPosition) ?: return
            if (isOutgoing == (prevMsg.status != -1)) {
                if (sms.type != prevMsg.type) {
                    // Apply exception
                    val msgSeqParams =
                        holder.itemRoot.layoutParams as RecyclerView.LayoutParams
                    msgSeqParams.setMargins(0, Utils.dpToPx(20), 0, 0)
                    holder.itemView.layoutParams = msgSeqParams
                } else {
                    if (sms.type == 1 && prevMsg.type == 1) {
                        if (sms.deliveryTimestamp != prevMsg.deliveryTimestamp) {
                            // Apply exception
                            val msgSeqParams =
                                holder.itemRoot.layoutParams as RecyclerView.LayoutParams
                            msgSeqParams.setMargins(0, Utils.dpToPx(20), 0, 0)
                            holder.itemView.layoutParams = msgSeqParams
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the id with Integer.parseInt, so a non-numeric string throws NumberFormatException to
     * the caller. It then scans currentList for the first loaded item with that slideId. Skipped
     * placeholders are null and cannot match.
     */
    fun updateProgress(slideId: String?) {
        if (slideId == null) return
        val id = Integer.parseInt(slideId)
        val messages = currentList

        var index = -1
        if (messages != null) {
            for (i in 0 until messages.size) {
                val item = messages.get(i)
                if (item != null && item.slideId != null) {
                    if (id == item.slideId) {
                        index = i
                        break
                    }
                }
            }
        }

        // Notifies only when a row was found, is still loaded, and no full bind is running. The
        // "progress" payload is handled by the three-argument onBindViewHolder.
        if (index != -1 && getMessage(index) != null && !isBinding) {
            notifyItemChanged(index, "progress");
        }
    }

    /**
     * Rebinds every row. Each text row resets its text before highlighting, so passing null
     * removes earlier highlights.
     */
    fun setHighlightText(text: String?) {
        highlightText = text
        notifyDataSetChanged()
    }

    /**
     * Maps each row to the layout codes used by onCreateViewHolder. A type 1 row with slideType 2
     * and slideIsDeleted 1 falls back to a text layout (2 outgoing, 3 incoming). Other slideType 2
     * rows get 6 or 7 when they have media and 4 or 5 otherwise. Everything else is a text row.
     * For example, type 1, slideType 2, with media, status 0 gives 6. A row that is not loaded
     * gives -1, which becomes a blank row.
     */
    override fun getItemViewType(position: Int): Int {
        val sms = getMessage(position) ?: return -1
        if (sms.type == 1) {
            if (sms.slideType == 2 && sms.slideIsDeleted == 1) {
                return if (sms.status != -1) 2 else 3
            }
        }

        if (sms.type == 1) {
            if (sms.slideType == 2) {
                if (sms.hasMedia()) {
                    return if (sms.status == -1) 7 else 6
                }
                return if (sms.status == -1) 5 else 4
            }
        }

        return if (sms.status != -1) 2 else 3
    }

    /**
     * Blank holders are not MessageViewHolder and receive no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sms = getMessage(position) ?: return

        isBinding = true

        if (holder is MessageViewHolder) {
            bindMessage(holder, sms, position)
        }
        isBinding = false
    }

    /**
     * Only payloads[0] is checked. A "progress" payload on a file or thumbnail holder updates just
     * the ring, using the pending value for that slide. Any other case falls back to a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger.debug("SmsMessageAdapter", "onBindViewHolder with payloads")
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val item = getMessage(position) ?: return
            if (holder is FileMessageViewHolder) {
                if ("progress" == payloads[0]) {
                    holder.setProgressValue(SmsUploadDownloadManagerOld.instance.getPendingValue(item.slideId.toString()))
                } else {
                    onBindViewHolder(holder, position)
                }
            } else {
                onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * The codes here must match getItemViewType, and any other code, including -1, gets a blank
     * row. Only text holders receive the listener in their constructor; file holders get the
     * listener through bind instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            2 -> {
                val v = inflater.inflate(R.layout.list_item_outgoing_message, parent, false)
                return TextMessageViewHolder(v, clickListener)
            }
            3 -> {
                val v = inflater.inflate(R.layout.list_item_incoming_message, parent, false)
                return TextMessageViewHolder(v, clickListener)
            }
            4 -> {
                val v = inflater.inflate(R.layout.list_item_outgoing_file, parent, false)
                return FileMessageViewHolder(v)
            }
            5 -> {
                val v = inflater.inflate(R.layout.list_item_incoming_file, parent, false)
                return FileMessageViewHolder(v)
            }
            6 -> {
                val v = inflater.inflate(R.layout.list_item_outgoing_file_with_thumbnail, parent, false)
                return ThumbnailMessageViewHolder(v)
            }
            7 -> {
                val v = inflater.inflate(R.layout.list_item_incoming_file_with_thumbnail, parent, false)
                return ThumbnailMessageViewHolder(v)
            }
            else -> {
                val v = inflater.inflate(R.layout.list_item_blank, parent, false)
                return BlankViewHolder(v)
            }
        }
    }

    /**
     * Returns null for a placeholder or a bad position instead of throwing.
     * PagedListAdapter.getItem also asks the list to load around that index, so the neighbour
     * lookups in bindBubble, bindFab and applyGroupMargin can trigger loads.
     */
    fun getMessage(position: Int): SmsMessageWithSlideOld? {
        try {
            return super.getItem(position)
        } catch (iobe: IndexOutOfBoundsException) {
        }
        return null
    }

    /**
     * The views that only some layouts contain are looked up as nullable. timeTextView and
     * msgBubbleLayout must exist in every layout used with this holder. The base bind wires the
     * retry button to onAttachmentClick.
     */
    open class MessageViewHolder(itemView: View, private val listener: MessageActionListener?) : RecyclerView.ViewHolder(itemView) {
        /**
         * At construction the inflated view has no parent, so rootView is itemView itself. The
         * margin code casts this view's params to RecyclerView.LayoutParams.
         */
        val itemRoot = itemView.rootView!!
        val avatarView = itemView.findViewById<ContactIconView?>(R.id.avatarImageView)
        val bubbleTextView = itemView.findViewById<TextView?>(R.id.bubbleTextView)
        val timeTextView: TextView = itemView.findViewById(R.id.timeTextView)
        val msgBubbleLayout: View = itemView.findViewById(R.id.msgBubble)
        val fromTextView = itemView.findViewById<TextView?>(R.id.fromTextView)
        val statusImage = itemView.findViewById<ImageView?>(R.id.statusImageView)
        val fabRetry = itemView.findViewById<FloatingActionButton?>(R.id.fab_retry_failed)

        open fun bind(sms: SmsMessageWithSlideOld, senderInfo: SmsSenderInfo?, highlightText: String?, l: MessageActionListener?) {
            fabRetry?.setOnClickListener {
                l?.onAttachmentClick(it.context, sms)
            }
        }
    }

    /**
     * Deleted rows show an italic placeholder, the file version for type 1 with slideType 2 and
     * the message version otherwise. Other rows show the parsed message in normal style. The
     * typeface is set on every bind, so a recycled view does not keep italics.
     */
    class TextMessageViewHolder(itemView: View, onClickListener: MessageActionListener) : MessageViewHolder(itemView, onClickListener) {
        override fun bind(sms: SmsMessageWithSlideOld, senderInfo: SmsSenderInfo?, highlightText: String?, l: MessageActionListener?) {
            super.bind(sms, senderInfo, highlightText, l)

            val slideType = sms.slideType
            val msg: String = if (sms.slideIsDeleted != null && sms.slideIsDeleted == 1) {
                bubbleTextView?.setTypeface(null, Typeface.ITALIC)
                if (sms.type == 1 && slideType == 2) {
                    itemView.context.getString(R.string.chat_file_deleted)
                } else {
                    itemView.context.getString(R.string.chat_message_deleted)
                }
            } else {
                bubbleTextView?.setTypeface(null, Typeface.NORMAL)
                MessageParser.parse(sms.message).toString()
            }

            bubbleTextView?.text = msg

            // Makes links in the freshly set text clickable, before any highlight is applied on
            // top.
            BetterLinkMovementMethod.linkify(15, bubbleTextView)

            if (highlightText != null) {
                Utils.highlightText(bubbleTextView, highlightText, true)
            }

            // Repeats what bindBubble set, using the same slideKey value.
            timeTextView.text = sms.slideKey
        }
    }

    /**
     * Shows a file row. The circle progress bar holds both the state icon and the transfer
     * progress. No listener goes to the base constructor; bind receives it instead.
     */
    open class FileMessageViewHolder(itemView: View) : MessageViewHolder(itemView, null) {

        val statusIconBackgroundView = itemView.findViewById<CircleProgressBar>(R.id.circleProgressBar)
        val fileSizeView = itemView.findViewById<TextView>(R.id.fileSizeTextView)

        /**
         * The inner drawable changes without a layout pass, so the row is invalidated to redraw
         * it.
         */
        private fun setStatusIcon(@DrawableRes res: Int) {
            statusIconBackgroundView.setInnerDrawable(res)
            itemView.invalidate()
        }

        /**
         * Status 0 shows the processing text, status 4 shows nothing, and statuses 1 to 3 show the
         * formatted size. slideFileSize must be non-null in that last case, or !! throws. Other
         * statuses, -1 included, leave the current text.
         */
        private fun bindFileSize(sms: SmsMessageWithSlideOld) {
            if (sms.status == 0) {
                fileSizeView.text = App.getInstance().baseContext.getString(R.string.processing_)
            } else if (sms.status == 4) {
                fileSizeView.text = ""
            } else if (sms.status == 1 ||
                    sms.status == 2 ||
                    sms.status == 3) {
                fileSizeView.text = FileUtils.formatFileSize(sms.slideFileSize?.toDouble()!!)
            }
        }

        /**
         * The first matching branch picks the icon. An upload or transfer in progress shows a
         * close icon plus progress, status 4 shows a refresh icon, a file stored locally shows a
         * file icon, and a file not yet stored locally shows a download icon. For example, an
         * incoming row with no local path and a null transfer status gets the download icon and
         * may be queued for automatic download.
         */
        override fun bind(sms: SmsMessageWithSlideOld, senderInfo: SmsSenderInfo?, highlightText: String?, l: MessageActionListener?) {
            super.bind(sms, senderInfo, highlightText, l)

            // True only for statuses 2 and 3. The download branch below uses it for outgoing rows.
            val hasStatus = sms.status == 2 || sms.status == 3

            // The stored file name comes first, with bindFileSize for the size. Otherwise the name
            // and size come from parsedSlide, whose size must be non-null for the !! to pass.
            if (!TextUtils.isEmpty(sms.slideFileName)) {
                bubbleTextView?.text = sms.slideFileName
                bindFileSize(sms)
            } else if (sms.parsedSlide != null) {
                bubbleTextView?.text = sms.parsedSlide?.name
                fileSizeView?.text = FileUtils.formatFileSize(sms.parsedSlide?.size?.toDouble()!!)
            }

            // Each of these three branches shows the close icon and seeds the ring from the
            // current pending value, so a rebind does not reset visible progress.
            if (sms.slideType == 1 && sms.status == 1) {
                setStatusIcon(R.drawable.ic_close_black_24dp)
                setProgressValue(SmsUploadDownloadManagerOld.instance.getPendingValue(sms.slideId.toString()))
            } else if (sms.status == 0) {
                setStatusIcon(R.drawable.ic_close_black_24dp)
                setProgressValue(SmsUploadDownloadManagerOld.instance.getPendingValue(sms.slideId.toString()))
            } else if (sms.slideType == 2 && sms.status != 4
                    && sms.slideFileTransferStatus != null && sms.slideFileTransferStatus == 1) {
                setStatusIcon(R.drawable.ic_close_black_24dp)
                setProgressValue(SmsUploadDownloadManagerOld.instance.getPendingValue(sms.slideId.toString()))
            } else if (sms.status == 4) {
                setStatusIcon(R.drawable.ic_refresh_black_24dp)
            } else if (!TextUtils.isEmpty(sms.slideLocalFilePath)) {
                setStatusIcon(R.drawable.ic_file_black_24dp)
            } else if (sms.status != -1 && hasStatus && TextUtils.isEmpty(sms.slideLocalFilePath) ||
                    sms.status == -1 && TextUtils.isEmpty(sms.slideLocalFilePath)) {

                // Transfer status 1 shows the close icon instead of the download icon.
                if (sms.slideFileTransferStatus == null || sms.slideFileTransferStatus != 1) {
                    setStatusIcon(R.drawable.ic_file_download_black_24dp)

                    // Auto-download incoming files
                    val hasPermission = PermissionHelper.hasPermission(itemView.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // Queues a download on its own only for incoming rows without media, with
                    // storage permission, a positive parsedSlide size and a Wi-Fi connection.
                    // Otherwise the user has to start the download.
                    if (sms.status == -1 && hasPermission && !sms.hasMedia() && sms.parsedSlide != null) {
                        val size = sms.parsedSlide?.size!!
                        if (size > 0) {
                            if (App.getInstance().isWifiConnected() && sms.status != 4) {
                                SmsUploadDownloadManagerOld.instance.enqueueMmsDownload(sms.slideId!!)
                            }
                        }
                    }
                } else {
                    setStatusIcon(R.drawable.ic_close_black_24dp)
                }
            } else {
                statusIconBackgroundView.clearInnerDrawable()
            }
        }

        /**
         * Called from bind and from the "progress" payload path.
         */
        fun setProgressValue(currentVal: Int) {
            statusIconBackgroundView.setProgress(currentVal)
        }
    }

    /**
     * Runs the full file binding first, then sizes the thumbnail and loads the image.
     */
    class ThumbnailMessageViewHolder(itemView: View) : FileMessageViewHolder(itemView) {

        private val thumbnailView = itemView.findViewById<LimitedWidthImageView>(R.id.thumbnailImageView)
        private val playControl = itemView.findViewById<ImageButton>(R.id.playControlimageButton)

        override fun bind(sms: SmsMessageWithSlideOld, senderInfo: SmsSenderInfo?, highlightText: String?, l: MessageActionListener?) {
            super.bind(sms, senderInfo, highlightText, l)

            val thumbInfo = sms.parsedSlide

            // Server-side thumbnail size is used only when there is no local file. The local
            // file's own dimensions below replace it when both are positive.
            if (thumbInfo != null && TextUtils.isEmpty(sms.slideLocalFilePath)) {
                val dim = thumbInfo.scaledThumbSize
                Logger.debug("SmsMessageAdapter", "FSS: width " + dim[0] + ", height: " + dim[1])
                thumbnailView.setDimensions(dim[0], dim[1])
            }

            val localUri = if (!TextUtils.isEmpty(sms.slideLocalFilePath)) Uri.parse(sms.slideLocalFilePath) else null
            localUri?.let {
                FileUtils.getImageDimensions(it)?.let { dim ->
                    if (dim[0] > 0 && dim[1] > 0) {
                        Logger.debug("SmsMessageAdapter", "Local: width " + dim[0] + ", height: " + dim[1])
                        thumbnailView.setDimensions(dim[0], dim[1])
                    }
                }
            }

            // The play control shows only for a video with a local file whose transfer status is
            // neither 0 nor 1.
            if (sms.hasVideo() && localUri != null && sms.slideFileTransferStatus != 1 && sms.slideFileTransferStatus != 0) {
                playControl.visibility = View.VISIBLE
            } else {
                playControl.visibility = View.GONE
            }

            // Has a local file and parsedSlide: the ring and size are hidden, the local file is
            // loaded, and the server thumbnail is the error fallback. The expiry listener sits
            // only on that fallback. Has a local file only: the local file is loaded. Has only
            // parsedSlide: the server thumbnail is loaded with rounded corners, and may be queued
            // for download. Has neither: nothing is loaded.
            if (localUri != null) {
                if (sms.parsedSlide != null) {
                    // URL, not downloaded.
                    statusIconBackgroundView.visibility = View.GONE
                    fileSizeView.visibility = View.GONE

                    val fscGlideUrl = FileServiceClient.getInstance().createFileRequest(sms.parsedSlide?.thumbnail)
                    Glide.with(thumbnailView.context)
                            .load(localUri)
                            .error(Glide.with(thumbnailView.context)
                                    .load(fscGlideUrl)
                                    .listener(createImageListener(sms)))
                            .into(thumbnailView)
                } else {
                    statusIconBackgroundView.visibility = View.VISIBLE
                    fileSizeView.visibility = View.VISIBLE
                    Glide.with(thumbnailView.context)
                            .load(localUri)
                            .into(thumbnailView)
                }
            } else {
                if (sms.parsedSlide != null) {
                    statusIconBackgroundView.visibility = View.VISIBLE
                    fileSizeView.visibility = View.VISIBLE

                    val options = RequestOptions.bitmapTransform(CornerTransform(thumbnailView.context, 15))

                    val fscGlideUrl = FileServiceClient.getInstance().createFileRequest(sms.parsedSlide?.thumbnail)
                    Glide.with(thumbnailView.context)
                            .load(fscGlideUrl)
                            .listener(createImageListener(sms))
                            .apply(options)
                            .into(thumbnailView)

                    val hasPermission = PermissionHelper.hasPermission(itemView.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // Queues a download on its own only for image or video slides with storage
                    // permission, a positive size, Wi-Fi, and a status other than 4.
                    if ((sms.hasImage() || sms.hasVideo()) && hasPermission) {
                        val size = sms.parsedSlide?.size!!
                        if (size > 0) {
                            if (App.getInstance().isWifiConnected() && sms.status != 4) {
                                SmsUploadDownloadManagerOld.instance.enqueueMmsDownload(sms.slideId!!)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Scans Glide's root causes for an HttpException. Any 410 response marks this message's
         * slide as expired in the Room database, which requires slideId to be non-null.
         */
        class ImageLoadListener(private val message: SmsMessageWithSlideOld) : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                var statusCode = -1
                if (e != null && e.rootCauses != null) {
                    for (t in e.rootCauses) {
                        if (t is HttpException) {
                            statusCode = t.statusCode
                            // HTTP 410: the file is gone from the server
                            if (statusCode == 410) {
                                App.roomDb.getMmsSlideDao().markSlideExpired(message.slideId!!)
                            }
                        }
                    }
                }
                // Returning false lets Glide go on with its normal error handling, including the
                // error request set up in bind.
                return false
            }

            /**
             * Returning false lets Glide put the resource into the target as usual.
             */
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return false
            }
        }

        /**
         * A new listener is created for each request so that it holds the message that request
         * belongs to.
         */
        private fun createImageListener(message: SmsMessageWithSlideOld): RequestListener<Drawable> {
            return ImageLoadListener(message)
        }
    }

    /**
     * Used for rows that are not loaded and for unknown view types. It has no views to bind.
     */
    open class BlankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * onMessageBound is called from bindMessage for incoming unread rows and for the last row.
     * onMessageClick is called on a bubble tap. onAttachmentClick is called on the retry button.
     * onMessageContextAction is called when a context menu opens on an eligible row.
     */
    interface MessageActionListener {
        fun onMessageBound(message: SmsMessageWithSlideOld)
        fun onMessageClick(context: Context, message: SmsMessageWithSlideOld)
        fun onAttachmentClick(context: Context, message: SmsMessageWithSlideOld)
        fun onMessageContextAction(context: Context, message: SmsMessageWithSlideOld)
    }
}
