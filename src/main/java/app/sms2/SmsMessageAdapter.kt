/*
 * Feeds a paged list of messages into a RecyclerView, choosing one of six message layouts or a
 * blank row for each item and binding each one through a chain of holder classes. onBindViewHolder
 * hands a row to bindMessage. That first styles the bubble, margins, avatar and status icon from
 * the row and its neighbour at position - 1, then calls the holder's own bind, where the text,
 * file and thumbnail holders each extend their parent's work. Upload and download progress arrives
 * through updateProgress, which asks for a partial rebind carrying a "progress" payload that
 * refreshes only the progress bar. Binding and updateProgress share the isBinding flag, and every
 * full bind reads highlightQuery.
 */
package app.sms2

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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.FileUtils
import com.bumptech.glide.Glide
import app.groupicon.Logger
import app.groupicon.MessageParser
import app.groupicon.PermissionHelper
import sms2.DefaultSmsNavigator
import app.textstyles.TextStyles
import app.transform.CornerTransform
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileServiceClient
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo.ui.widgets.LimitedWidthImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.net.HttpURLConnection

/**
 * Holds no list of its own: rows come from the PagedList given to the base adapter, and
 * DIFF_CALLBACK decides which rows rebind. conversationInfo may be null, in which case bindAvatar
 * leaves avatars untouched. isSharedNumber puts the shared-number icon on every avatar bindAvatar
 * draws.
 */
class SmsMessageAdapter(private val conversationInfo: SmsListHolder?,
						private val smsUtils: DefaultSmsNavigator,
						private val isSharedNumber: Boolean,
						private val clickListener: OnMessageActionListener) : androidx.paging.PagedListAdapter<SmsMessageWithSlide, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
	/**
	 * True only while onBindViewHolder runs, so updateProgress can skip notifyItemChanged when it
	 * is reached from inside a bind; RecyclerView does not accept change notifications during its
	 * layout and bind pass.
	 */
	private var isBinding = false
	/**
	 * Text to highlight in message bubbles; null turns highlighting off.
	 * TextMessageViewHolder.bind reads it on every full bind.
	 */
	internal var highlightQuery: String? = null
	/**
	 * Rebinds every row rather than a range, since any visible bubble may gain or lose a match.
	 */
	fun setHighlightQuery(query: String?) {
		highlightQuery = query
		notifyDataSetChanged()
	}

	/**
	 * Callbacks the rows raise; the adapter passes its single clickListener into every holder's
	 * bind.
	 */
	interface OnMessageActionListener {
		fun onMessageMenu(context: Context, message: SmsMessageWithSlide)
		fun onRetryClick(context: Context, message: SmsMessageWithSlide)
		fun onMessageShown(message: SmsMessageWithSlide)
		fun onMessageClick(context: Context, message: SmsMessageWithSlide)
	}

	/**
	 * Order matters: bindBubble sets the bubble background before bindStatusIcon, reached from it,
	 * sets that background's level. Both run before the holder-specific bind fills in the text and
	 * file details.
	 */
	private fun bindMessage(holder: MessageViewHolder, message: SmsMessageWithSlide, position: Int) {
		bindBubble(holder, message, position)
		if (holder is TextMessageViewHolder) {
			holder.bind(message, conversationInfo, highlightQuery, clickListener)
		}
		// ThumbnailViewHolder is also a FileViewHolder, so the else keeps a thumbnail row from
		// being bound twice; bind is virtual, so either call reaches the most specific override.
		if (holder is ThumbnailViewHolder) {
			holder.bind(message, conversationInfo, highlightQuery, clickListener)
		} else if (holder is FileViewHolder) {
			holder.bind(message, conversationInfo, highlightQuery, clickListener)
		}
		// && binds tighter than ||. The callback fires for an incoming row whose status is not 3,
		// and for the last row in the list whatever its direction or status. Example: an outgoing
		// row at position itemCount - 1 is still reported.
		if (message.getDirection() == 1 && message.getStatus() != 3 || position == itemCount - 1) {
			clickListener.onMessageShown(message)
		}
		// Listeners are replaced on every bind, so a recycled holder reports the message it now
		// shows, not the one it held before.
		holder.msgBubbleLayout.setOnClickListener(View.OnClickListener { view -> clickListener.onMessageClick(holder.itemView.getContext(), message) })
		// The listener adds no menu items itself; it hands the message to clickListener and closes
		// the soft keyboard.
		holder.msgBubbleLayout.setOnCreateContextMenuListener(View.OnCreateContextMenuListener { menu, v, menuInfo ->
			clickListener.onMessageMenu(holder.itemView.getContext(), message)
			Utils.hideKeyboard(holder.itemView.getContext())
		})
	}

	/**
	 * For a contact-linked user the order is: stored avatar URI, then a letter from the resolved
	 * display name, then the default icon. Without a contact id, an extension user id switches to
	 * the account's avatar URL; otherwise the same URI, letter, default chain applies. Returns
	 * without touching the view when either argument is null.
	 */
	private fun bindAvatar(avatarView: ContactIconView?, info: SmsListHolder?) {
		if (info == null) return
		if (avatarView == null) return
		if (isSharedNumber) avatarView.setImageResource(R.drawable.ic_sms_shared_number) else {
			val user = info.getDataSource()
			val account = info.getAccount()
			if (user?.getContactId() != null) {
				if (user.getAvatar() != null) avatarView.setUri(user.getAvatar()) else if (!TextUtils.isEmpty(user.getName())) {
					val displayName: String? = smsUtils.resolveDisplayName(user, account?.name)
					avatarView.setLetter(displayName)
				} else avatarView.setImageResource(R.drawable.ic_avatar)
			} else if (user?.getExtensionUserId() != null) {
				avatarView.setAvatarUrl(account?.avatar)
			} else if (user?.getAvatar() != null) {
				avatarView.setUri(user.getAvatar())
			} else if (!TextUtils.isEmpty(user?.getName())) {
				val displayName: String? = smsUtils.resolveDisplayName(user, account?.name)
				avatarView.setLetter(displayName)
			} else avatarView.setImageResource(R.drawable.ic_avatar)
		}
	}

	/**
	 * Type 0 rows show retry whenever status is 0. For type 1 rows with status 0, the row at
	 * position + 1 decides: a type 0 row there, or no loaded row at all, shows the button; a row
	 * with the same id hides it; anything else shows it. Example: rows 4 and 5 share id 9 and both
	 * have status 0. Row 4 hides its button, so only the last row of such a run shows one. Rows of
	 * any other type leave the button as it was.
	 */
	private fun bindRetryButton(holder: MessageViewHolder, item: SmsMessageWithSlide, position: Int) {
		if (item.getType() == 0) {
			if (item.getStatus() == 0 && holder.retryButton != null) {
				holder.retryButton?.setVisibility(View.VISIBLE)
			} else {
				holder.retryButton?.setVisibility(View.INVISIBLE)
			}
		} else if (item.getType() == 1) {
			if (item.getStatus() == 0) {
				if (position + 1 < itemCount) {
					val previousItem: SmsMessageWithSlide? = getItem(position + 1)
					if (previousItem != null && previousItem.getType() == 0) {
						holder.retryButton?.setVisibility(View.VISIBLE)
					} else if (previousItem != null && item.getId() == previousItem.getId()) {
						holder.retryButton?.setVisibility(View.INVISIBLE)
					} else holder.retryButton?.setVisibility(View.VISIBLE)
				} else holder.retryButton?.setVisibility(View.VISIBLE)
			} else holder.retryButton?.setVisibility(View.INVISIBLE)
		}
	}

	/**
	 * Groups consecutive rows into runs: a row continues a run when the row at position - 1 is on
	 * the same side and has the same localPath. The first row of a run gets the plain bubble, a 10
	 * dp top margin and, if incoming, a visible avatar. Continuing rows get the _seq bubble, a 2
	 * dp margin and an invisible, space-keeping avatar. Example: an outgoing row after an incoming
	 * one starts a new run even when both share localPath.
	 */
	private fun bindBubble(holder: MessageViewHolder, item: SmsMessageWithSlide, position: Int) {
		var drawAvatar = true
		holder.timeTextView.setText(item.getThumbnailPath())
		// Position 0, or a row at position - 1 that the paged list has not loaded (getItem returns
		// null), always starts a new run.
		val previousItem: SmsMessageWithSlide? = if (position > 0) getItem(position - 1) else null
		val mlp: RecyclerView.LayoutParams
		// rootView is the item view itself (see MessageViewHolder), and the RecyclerView parent
		// created its params at inflation, so the cast holds.
		val params: ViewGroup.LayoutParams = holder.rootView.getLayoutParams()
		mlp = params as RecyclerView.LayoutParams
		if (previousItem != null) {
			if (item.getDirection() != 1) {
				if (previousItem.getDirection() == 1 || previousItem.getLocalPath() != item.getLocalPath()) {
					holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble)
				} else {
					holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble_seq)
					drawAvatar = false
				}
			} else {
				if (previousItem.getDirection() == 1 && previousItem.getLocalPath() == item.getLocalPath()) {
					holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble_seq)
					drawAvatar = false
				} else holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
			}
		} else {
			if (item.getDirection() != 1) holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble) else holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble)
		}
		if (drawAvatar) {
			if (item.getDirection() == 1) holder.avatarView?.setVisibility(View.VISIBLE)
			mlp.setMargins(0, Utils.dpToPx(10), 0, 0)
		} else {
			if (item.getDirection() == 1) holder.avatarView?.setVisibility(View.INVISIBLE)
			mlp.setMargins(0, Utils.dpToPx(2), 0, 0)
		}
		holder.itemView.setLayoutParams(mlp)
		// Runs after the run margins are set, so its 20 dp gap overrides them.
		updateBubbleMargin(holder, item, position)
		// Outgoing rows get the status icon and retry button; incoming rows get an avatar only at
		// the start of a run.
		if (item.getDirection() != 1) bindStatusIcon(holder, item, position) else if (holder.avatarView != null && drawAvatar) {
			bindAvatar(holder.avatarView, conversationInfo)
		}
		// The sender name and its letter icon show only for direction 0 with a non-empty name.
		// Otherwise both are hidden and the name is cleared, so a recycled holder drops the
		// previous sender.
		if (item.getDirection() == 0 &&
			!TextUtils.isEmpty(item.getSenderName())) {
			holder.fromTextView?.setText(item.getSenderName())
			holder.fromTextView?.setVisibility(View.VISIBLE)
			holder.fromContactIconView?.clear()
			// The letter is the first character of the sender name; the avatar URL, when present,
			// is applied after it.
			holder.fromContactIconView?.setLetter(item.getSenderName()!!.get(0).toString())
			if (!TextUtils.isEmpty(item.getAvatarFileName())) holder.fromContactIconView?.setAvatarUrl(item.getAvatarFileName())
			holder.fromContactIconView?.setVisibility(View.VISIBLE)
		} else {
			holder.fromTextView?.setVisibility(View.GONE)
			holder.fromTextView?.setText("")
			holder.fromContactIconView?.setVisibility(View.GONE)
		}
	}

	/**
	 * Only a LevelListDrawable background reacts: level 1 for status 0, level 0 otherwise, so a
	 * recycled bubble is reset as well as set. Other drawables are left alone.
	 */
	private fun setBubbleLevel(bubbleBackground: Drawable, item: SmsMessageWithSlide) {
		if (bubbleBackground is LevelListDrawable) {
			if (item.getStatus() == 0) {
				bubbleBackground.setLevel(1)
			} else {
				bubbleBackground.setLevel(0)
			}
		}
	}

	/**
	 * Reads the background bindBubble has just set, so it must run after it.
	 */
	private fun bindStatusIcon(holder: MessageViewHolder, item: SmsMessageWithSlide, position: Int) {
		val bubbleBackground: Drawable = holder.msgBubbleLayout.getBackground()
		setBubbleLevel(bubbleBackground, item)
		if (item.getStatus() == -3 || item.getStatus() == -1
		) {
			// Statuses -3 and -1 show the clock at 10 dp; every other status uses 14 dp, for the
			// tick or the transparent placeholder.
			var params: ViewGroup.LayoutParams? = holder.statusImageView?.getLayoutParams()
			if (params != null) {
				params.height = Utils.dpToPx(10)
			}
		} else {
			var params: ViewGroup.LayoutParams? = holder.statusImageView?.getLayoutParams()
			if (params != null) {
				params.height = Utils.dpToPx(14)
			}
		}
		bindRetryButton(holder, item, position)
		// Cleared first because only statuses 1 and 2 set a tint (grey and accent); without this,
		// a recycled view could tint the clock.
		holder.statusImageView?.clearColorFilter()
		when (item.getStatus()) {
			-3, -1 ->
				holder.statusImageView?.setImageResource(R.drawable.ic_clock_mini)

			1 -> {
				holder.statusImageView?.setImageResource(R.drawable.ic_tick)
				holder.statusImageView?.setColorFilter(ContextCompat.getColor(holder.statusImageView?.getContext()!!, R.color.grey_500))
			}

			2 -> {
				holder.statusImageView?.setImageResource(R.drawable.ic_tick)
				holder.statusImageView?.setColorFilter(ContextCompat.getColor(holder.statusImageView?.getContext()!!, R.color.accentColor))
			}

			else -> holder.statusImageView?.setImageResource(R.drawable.ic_transparent)
		}
	}

	/**
	 * Adds a 20 dp top gap between two rows on the same side when their types differ, or when both
	 * are type 1 with different ids. Example: same-side type 1 rows with ids 7 and 8 get 20 dp.
	 * Two type 1 rows that both have id 7, or rows on opposite sides, keep the 2 or 10 dp from
	 * bindBubble. Returns early when the row at position - 1 is not loaded.
	 */
	private fun updateBubbleMargin(holder: MessageViewHolder, item: SmsMessageWithSlide, position: Int) {
		val isOutgoingMessage: Boolean = item.getDirection() != 1
		if (position - 1 >= 0) {
			val prevItem: SmsMessageWithSlide = getItem(position - 1) ?: return
			val isPrevOutgoingMessage: Boolean = prevItem.getDirection() != 1
			if (isOutgoingMessage == isPrevOutgoingMessage) {
				if (item.getType() != prevItem.getType()) {
					val params: ViewGroup.LayoutParams = holder.rootView.getLayoutParams()
					val mlp: RecyclerView.LayoutParams = params as RecyclerView.LayoutParams
					mlp.setMargins(0, Utils.dpToPx(20), 0, 0)
					holder.itemView.setLayoutParams(mlp)
				} else {
					if (item.getType() == 1 && prevItem.getType() == 1 && item.getId() != prevItem.getId()) {
						val params: ViewGroup.LayoutParams = holder.rootView.getLayoutParams()
						val mlp: RecyclerView.LayoutParams = params as RecyclerView.LayoutParams
						mlp.setMargins(0, Utils.dpToPx(20), 0, 0)
						holder.itemView.setLayoutParams(mlp)
					}
				}
			}
		}
	}

	/**
	 * id is the slide id as decimal text; a non-numeric value makes toInt throw
	 * NumberFormatException. A linear scan of the current list finds the first loaded row with
	 * that slide id and asks for a partial rebind with the "progress" payload. Unknown ids, and
	 * calls made during a bind, do nothing.
	 */
	fun updateProgress(id: String?) {
		if (id == null) return
		val value: Int = id.toInt()
		val myItems: List<SmsMessageWithSlide?> = currentList ?: return
		var updateForStatusPos = -1
		for (i in 0 until myItems.size) {
			val listItem: SmsMessageWithSlide? = myItems.get(i)
			if (listItem != null && value == listItem.getSlideId()) {
				updateForStatusPos = i
				break
			}
		}
		if (updateForStatusPos != -1) {
			val existingItem: SmsMessageWithSlide? = getItem(updateForStatusPos)
			if (existingItem != null) {
				if (!isBinding) notifyItemChanged(updateForStatusPos, "progress")
			}
		}
	}

	// Direction 1 marks an incoming message, everything else is shown as outgoing.
	override fun getItemViewType(position: Int): Int {
		// An unloaded placeholder row yields -1, which onCreateViewHolder turns into a blank row.
		val item: SmsMessageWithSlide = getItem(position) ?: return -1
		// A deleted row of type 1 and slide type 2 falls back to a plain text layout, where
		// TextMessageViewHolder shows the file-deleted string in italics.
		if (item.getType() == 1 && item.getSlideType() == 2 &&
			item.getSlideIsDeleted() == 1) {
			return if (item.getDirection() != 1) VIEW_TYPE_OUTGOING_MESSAGE else VIEW_TYPE_INCOMING_MESSAGE
		}
		// Other rows of type 1 and slide type 2 use a file layout, with a thumbnail when isMedia
		// is true. Example: an incoming media row gives 7, an outgoing non-media row gives 4.
		if (item.getType() == 1 && item.getSlideType() == 2) {
			if (item.isMedia()) {
				if (item.getDirection() == 1) return VIEW_TYPE_INCOMING_FILE_WITH_THUMBNAIL
				return VIEW_TYPE_OUTGOING_FILE_WITH_THUMBNAIL
			} else {
				if (item.getDirection() == 1) return VIEW_TYPE_INCOMING_FILE
				return VIEW_TYPE_OUTGOING_FILE
			}
		}
		return if (item.getDirection() == 1) VIEW_TYPE_INCOMING_MESSAGE else VIEW_TYPE_OUTGOING_MESSAGE
	}

	/**
	 * Placeholder rows bind nothing. BlankViewHolder is not a MessageViewHolder, so blank rows are
	 * skipped as well.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val message: SmsMessageWithSlide = getItem(position) ?: return
		// Set around the bind so that updateProgress calls made while binding skip
		// notifyItemChanged.
		isBinding = true
		if (holder is MessageViewHolder) {
			bindMessage(holder as MessageViewHolder, message, position)
		}
		isBinding = false
	}

	/**
	 * When the first payload is "progress" and the holder is a file or thumbnail holder, only the
	 * progress bar is updated from SmsUploadDownloadManager, leaving text, images and margins
	 * alone. Any other payload, or a progress payload on a text holder, falls back to a full bind.
	 * Only payloads[0] is inspected, even when RecyclerView has merged several payloads.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
		Logger.debug("SmsMessageAdapter", "onBindViewHolder with payloads")
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position)
		} else {
			val message: SmsMessageWithSlide? = getItem(position)
			if (message != null) {
				if (holder is FileViewHolder && "progress" == payloads[0]) {
					holder.setProgress(
						SmsUploadDownloadManager.instance.getProgress(message.getSlideId().toString())
					)
				} else {
					onBindViewHolder(holder, position)
				}
			}
		}
	}

	/**
	 * Pairs each view type with a layout. Text types use TextMessageViewHolder, file types
	 * FileViewHolder and thumbnail types ThumbnailViewHolder; incoming and outgoing share a holder
	 * class and differ only in layout.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		when (viewType) {
			VIEW_TYPE_INCOMING_FILE -> {
				val view: View = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_incoming_file, parent, false)
				return FileViewHolder(view)
			}

			VIEW_TYPE_OUTGOING_FILE -> {
				val view: View = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_outgoing_file, parent, false)
				return FileViewHolder(view)
			}

			VIEW_TYPE_INCOMING_FILE_WITH_THUMBNAIL -> {
				val view: View = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_incoming_file_with_thumbnail, parent, false)
				return ThumbnailViewHolder(view)
			}

			VIEW_TYPE_OUTGOING_FILE_WITH_THUMBNAIL -> {
				val view: View = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_outgoing_file_with_thumbnail, parent, false)
				return ThumbnailViewHolder(view)
			}

			VIEW_TYPE_INCOMING_MESSAGE -> {
				val view: View = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_incoming_message, parent, false)
				return TextMessageViewHolder(view, clickListener)
			}

			VIEW_TYPE_OUTGOING_MESSAGE -> {
				val view: View = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_outgoing_message, parent, false)
				return TextMessageViewHolder(view, clickListener)
			}
		}
		// Reached for -1 and for any unlisted type; onBindViewHolder never binds the blank holder.
		val view: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_blank, parent, false)
		return BlankViewHolder(view)
	}

	/** The position of the message with this database id in the current list, or -1. */
	fun getPositionOfMessage(messageId: Long): Int {
		val items = currentList ?: return -1
		return items.indexOfFirst { it != null && it.getId().toLong() == messageId }
	}

	/** The stored message shown at this position, or null out of range. */
	fun getSmsMessage(position: Int): sms.SmsMessage? = getItem(position)?.toRecord()

	/**
	 * Public and null-returning because the binding helpers probe position - 1 and position + 1,
	 * and the header getters accept any position; an out-of-range index yields null instead of an
	 * exception.
	 */
	public override fun getItem(position: Int): SmsMessageWithSlide? {
		return try {
			super.getItem(position)
		} catch (e: IndexOutOfBoundsException) {
			null
		}
	}

	/** The sent time of the row's message (the day header's date), or -1 out of range. */
	fun getHeaderDate(position: Int): Long = getItem(position)?.sentTimestamp ?: -1L

	/** The day label the view model gave the row (localPath); rows of one day share it. */
	fun getHeaderId(position: Int): String = getItem(position)?.localPath ?: ""

	/** The text of the row's day header: today, yesterday or the date. */
	fun getHeaderLabel(position: Int): String = getItem(position)?.localPath ?: ""

	/**
	 * Each view is looked up once per holder. The nullable views are missing from some layouts and
	 * then stay null, so every use goes through ?. The non-null views must exist in every layout
	 * this class serves, or the constructor fails.
	 */
	open class MessageViewHolder(itemView: View, private val listener: OnMessageActionListener?) : RecyclerView.ViewHolder(itemView) {
		val rootView: View
		val timeTextView: TextView
		val msgBubbleLayout: View
		val avatarView: ContactIconView?
		val fromTextView: TextView?
		val fromContactIconView: ContactIconView?
		val statusImageView: ImageView?
		val retryButton: FloatingActionButton?
		val bubbleTextView: TextView?
		open fun bind(item: SmsMessageWithSlide, info: SmsListHolder?, highlightQuery: String?,
					  listener: OnMessageActionListener?
		) {
			// The base bind only wires the retry button, using the listener passed to bind.
			retryButton?.setOnClickListener(View.OnClickListener { view -> if (listener != null) listener.onRetryClick(view.getContext(), item) })
		}

		init {
			// Read in init, before the view is attached, so getRootView returns itemView itself;
			// bindBubble and updateBubbleMargin rely on it carrying RecyclerView.LayoutParams.
			rootView = itemView.getRootView()
			bubbleTextView = itemView.findViewById(R.id.bubbleTextView)
			timeTextView = itemView.findViewById(R.id.timeTextView)
			msgBubbleLayout = itemView.findViewById(R.id.msgBubble)
			avatarView = itemView.findViewById(R.id.avatarImageView)
			fromTextView = itemView.findViewById(R.id.fromTextView)
			fromContactIconView = itemView.findViewById(R.id.fromContactIconView)
			statusImageView = itemView.findViewById(R.id.statusImageView)
			retryButton = itemView.findViewById(R.id.fab_retry_failed)
		}
	}

	open class BlankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
	/**
	 * Fills the bubble text and time. Used for plain rows and for deleted-attachment rows (see
	 * getItemViewType).
	 */
	class TextMessageViewHolder(itemView: View, onClickListener: OnMessageActionListener) : MessageViewHolder(itemView, onClickListener) {
		override fun bind(item: SmsMessageWithSlide, info: SmsListHolder?, highlightQuery: String?,
						  listener: OnMessageActionListener?
		) {
			super.bind(item, info, highlightQuery, listener)
			var result: String
			// The typeface is set in both branches so a recycled holder does not keep italics from
			// a deleted message.
			if (item.getSlideIsDeleted() == 1) {
				val slideType = item.getSlideType()
				result = if (item.getType() == 1 && slideType == 2) itemView.getContext().getString(R.string.chat_file_deleted) else itemView.getContext().getString(R.string.chat_message_deleted)
				bubbleTextView?.setTypeface(null, Typeface.ITALIC)
			} else {
				result = MessageParser.parse(item.getMessage()).toString()
				bubbleTextView?.setTypeface(null, Typeface.NORMAL)
			}
			bubbleTextView?.setText(result)
			TextStyles.setTextSize(15, bubbleTextView)
			// Highlighting runs after setText, which would otherwise replace the highlighted text.
			if (highlightQuery != null) {
				Utils.highlightText(bubbleTextView, highlightQuery, true)
			}
			timeTextView.setText(item.getThumbnailPath())
		}
	}

	/**
	 * Adds a circular progress bar and a size label to the base views. Its constructor passes no
	 * listener.
	 */
	open class FileViewHolder(itemView: View) : MessageViewHolder(itemView, null) {
		val progressBar: CircleProgressBar
		val fileSizeTextView: TextView?
		private fun setProgressIcon(icon: Int) {
			progressBar.setInnerDrawable(icon)
			itemView.invalidate()
		}

		/**
		 * Status -1 shows the processing text, 0 clears the label, and -3 and 2 show the formatted
		 * slide file size, which must then be non-null. Any other status leaves the label as it
		 * was.
		 */
		private fun bindFileSize(item: SmsMessageWithSlide) {
			if (item.getStatus() == -1) {
				fileSizeTextView?.setText(App.getInstance().getBaseContext().getString(R.string.processing_))
			} else if (item.getStatus() == 0) {
				fileSizeTextView?.setText("")
			} else if (item.getStatus() == -3 || item.getStatus() == 2) {
				fileSizeTextView?.setText(FileUtils.formatFileSize(item.getSlideFileSize()!!.toDouble()))
			}
		}

		/**
		 * Also the entry point for "progress" payload rebinds, which skip the rest of bind.
		 */
		fun setProgress(progress: Int) {
			progressBar.setProgress(progress)
		}

		override fun bind(item: SmsMessageWithSlide, info: SmsListHolder?, highlightQuery: String?,
						  listener: OnMessageActionListener?
		) {
			super.bind(item, info, highlightQuery, listener)
			// done covers statuses 1 and 2; it matters only for outgoing rows without a local
			// file, below.
			val done: Boolean = item.getStatus() == 2 || item.getStatus() == 1
			// A non-empty slide file name takes precedence over the slide object for the name and
			// size.
			val isUploading = !TextUtils.isEmpty(item.getSlideFileName())
			if (isUploading) {
				bubbleTextView?.setText(item.getSlideFileName())
				bindFileSize(item)
			} else if (item.getSlide() != null) {
				bubbleTextView?.setText(item.getSlide()?.getName())
				fileSizeTextView?.setText(
					FileUtils.formatFileSize(
						item.getSlide()?.getSize()!!
							.toDouble()
					)
				)
			}
			// && binds tighter than ||, so this reads as (slide type 1 and status -3) or status
			// -1. Any status -1 row, whatever its slide type, shows the close icon with live
			// progress and skips the rest of bind.
			if (item.getSlideType() == 1 &&
				item.getStatus() == -3 ||
				item.getStatus() == -1) {
				setProgressIcon(R.drawable.ic_close_black_24dp)
				setProgress(SmsUploadDownloadManager.instance.getProgress(item.getSlideId().toString()))
				return
			}
			// Rows of slide type 2 with transfer status 1 and a status other than 0 also show the
			// close icon with live progress.
			if (item.getSlideType() == 2 && item.getStatus() != 0) {
				if (item.getSlideFileTransferStatus() == 1) {
					setProgressIcon(R.drawable.ic_close_black_24dp)
					setProgress(SmsUploadDownloadManager.instance.getProgress(item.getSlideId().toString()))
					return
				}
			}
			// After that: status 0 gets refresh; a local file path gets the file icon. An outgoing
			// done row, or any incoming row, without a local file gets the close icon when
			// transfer status is 1 and the download icon otherwise. Everything else has its inner
			// drawable cleared. Example: incoming, status 1, no local path, transfer status 0
			// gives the download icon.
			if (item.getStatus() == 0) setProgressIcon(R.drawable.ic_refresh_black_24dp) else if (!TextUtils.isEmpty(
					item.getSlideLocalFilePath())
			) setProgressIcon(R.drawable.ic_file_black_24dp) else if (item.getDirection() != 1 && done && TextUtils.isEmpty(item.getSlideLocalFilePath()) || item.getDirection() == 1 && TextUtils.isEmpty(
					item.getSlideLocalFilePath()
				)
			) {
				if (item.getSlideFileTransferStatus() == 1) {
					setProgressIcon(R.drawable.ic_close_black_24dp)
				} else {
					setProgressIcon(R.drawable.ic_file_download_black_24dp)
					val hasPermission: Boolean = PermissionHelper.hasPermission(itemView.getContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
					// Auto-download here needs an incoming non-media slide with a positive size,
					// write permission and Wi-Fi; images and videos without a local file are
					// started from ThumbnailViewHolder.
					if (item.getDirection() == 1 &&
						hasPermission && !item.isMedia() && item.getSlide() != null && item.getSlide()?.getSize()!! > 0 && App.getInstance()
							.isWifiConnected() && item.getStatus() != 0
					) SmsUploadDownloadManager.instance.downloadMms(item.getSlideId())
				}
			} else progressBar.clearInnerDrawable()
		}

		companion object {}

		init {
			progressBar = itemView.findViewById(R.id.circleProgressBar)
			fileSizeTextView = itemView.findViewById(R.id.fileSizeTextView)
		}
	}

	/**
	 * Extends the file row with a sized thumbnail and a play button. super.bind runs first, so the
	 * progress icon, name and size are set before this picks the thumbnail source and the
	 * visibility of the progress bar and size label.
	 */
	class ThumbnailViewHolder(itemView: View) : FileViewHolder(itemView) {
		private val thumbnailImageView: LimitedWidthImageView
		private val playControlButton: ImageButton
		override fun bind(item: SmsMessageWithSlide, info: SmsListHolder?, highlightQuery: String?,
						  listener: OnMessageActionListener?
		) {
			super.bind(item, info, highlightQuery, listener)
			val slide = item.getSlide()
			// Without a local file, the image box is sized from the slide's scaled thumbnail size
			// (width, height) before any image arrives.
			if (slide != null && TextUtils.isEmpty(item.getSlideLocalFilePath())) {
				val size: IntArray = slide.scaledThumbSize
				Logger.debug("SmsMessageAdapter", "FSS: width " + size.get(0) + ", height: " + size.get(1))
				thumbnailImageView.setDimensions(size.get(0), size.get(1))
			}
			var filePath: Uri? = null
			// With a local file, its own pixel dimensions win when both are positive; otherwise
			// the earlier size stays.
			if (!TextUtils.isEmpty(item.getSlideLocalFilePath())) {
				filePath = Uri.parse(item.getSlideLocalFilePath())
				val bounds: IntArray? = FileUtils.getImageDimensions(filePath)
				if (bounds != null && bounds.get(0) > 0 && bounds.get(1) > 0) {
					Logger.debug("SmsMessageAdapter", "Local: width " + bounds.get(0) + ", height: " + bounds.get(1))
					thumbnailImageView.setDimensions(bounds.get(0), bounds.get(1))
				}
			}
			// The play button shows only for a video with a local file and a transfer status other
			// than 0 and 1.
			if (item.isVideo() && filePath != null && item.getSlideFileTransferStatus() != 1 && item.getSlideFileTransferStatus() != 0) playControlButton.setVisibility(View.VISIBLE) else playControlButton.setVisibility(View.GONE)
			// There are three sources. A local file plus a slide loads the file, falls back to the
			// remote thumbnail on error and hides progress and size. A local file without a slide
			// loads only the file, with progress visible. No local file but a slide loads the
			// remote thumbnail through CornerTransform(context, 15).
			if (filePath != null) {
				if (item.getSlide() != null) {
					progressBar.setVisibility(View.GONE)
					fileSizeTextView?.setVisibility(View.GONE)
					val glideUrl = FileServiceClient.getInstance()
						.createFileRequest(item.getSlide()?.getThumbnail())
					Glide.with(thumbnailImageView.getContext())
						.load(filePath)
						.error(Glide.with(thumbnailImageView.getContext()).load(glideUrl).listener(
							createGlideListener(item)
						))
						.into(thumbnailImageView)
				} else {
					progressBar.setVisibility(View.VISIBLE)
					fileSizeTextView?.setVisibility(View.VISIBLE)
					Glide.with(thumbnailImageView.getContext())
						.load(filePath)
						.into(thumbnailImageView)
				}
			} else if (item.getSlide() != null) {
				// Only this path starts downloads for images and videos, and only with write
				// permission, a positive size, Wi-Fi and a status other than 0.
				progressBar.setVisibility(View.VISIBLE)
				fileSizeTextView?.setVisibility(View.VISIBLE)
				val glideUrl = FileServiceClient.getInstance()
					.createFileRequest(item.getSlide()?.getThumbnail())
				Glide.with(thumbnailImageView.getContext())
					.load(glideUrl)
					.listener(createGlideListener(item))
					.apply(
						com.bumptech.glide.request.RequestOptions.bitmapTransform(CornerTransform(thumbnailImageView.getContext(),
							15))
					)
					.into(thumbnailImageView)

				// Download automatically
				if (PermissionHelper.hasPermission(itemView.getContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
					(item.isImage() || item.isVideo()) &&
					item.getSlide()?.getSize()!! > 0 &&
					App.getInstance().isWifiConnected() &&
					item.getStatus() != 0
				) SmsUploadDownloadManager.instance.downloadMms(item.getSlideId())
			}
		}

		private fun createGlideListener(item: SmsMessageWithSlide): com.bumptech.glide.request.RequestListener<Drawable> {
			return ThumbnailRequestListener(item)
		}

		/**
		 * Watches remote thumbnail loads. On failure, each root cause that is an HTTP 410 Gone
		 * marks the slide gone in the Room database.
		 */
		private class ThumbnailRequestListener internal constructor(private val item: SmsMessageWithSlide) : com.bumptech.glide.request.RequestListener<Drawable> {
			override fun onLoadFailed(e: com.bumptech.glide.load.engine.GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>, isFirstResource: Boolean): Boolean {
				if (e != null && e.rootCauses != null) {
					for (t in e.rootCauses) {
						if (t is com.bumptech.glide.load.HttpException) {
							val httpEx = t as com.bumptech.glide.load.HttpException
							if (httpEx.statusCode == HttpURLConnection.HTTP_GONE) {
								App.roomDb.getMmsSlideDao().markSlideGone(item.getSlideId())
							}
						}
					}
				}
				// Returning false lets Glide carry on with its own error handling and the target's
				// failure callback.
				return false
			}

			override fun onResourceReady(
				resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable>?,
				dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean
			): Boolean {
				// Returning false lets Glide set the image on the target as usual.
				return false
			}
		}

		init {
			thumbnailImageView = itemView.findViewById(R.id.thumbnailImageView)
			playControlButton = itemView.findViewById(R.id.playControlimageButton)
		}
	}

	/**
	 * View type ids; getItemViewType also returns -1 for unloaded rows, which matches none of
	 * them.
	 */
	companion object {
		private val VIEW_TYPE_INCOMING_MESSAGE: Int = 3
		private val VIEW_TYPE_OUTGOING_MESSAGE: Int = 2
		private val VIEW_TYPE_INCOMING_FILE: Int = 5
		private val VIEW_TYPE_OUTGOING_FILE: Int = 4
		private val VIEW_TYPE_INCOMING_FILE_WITH_THUMBNAIL: Int = 7
		private val VIEW_TYPE_OUTGOING_FILE_WITH_THUMBNAIL: Int = 6
		/**
		 * Rows are the same item when both uid and session id match. A matched row rebinds only if
		 * its status, message text, sent time, slide transfer status or slide content changed.
		 */
		private val DIFF_CALLBACK: DiffUtil.ItemCallback<SmsMessageWithSlide> = object : DiffUtil.ItemCallback<SmsMessageWithSlide>() {
			public override fun areContentsTheSame(oldItem: SmsMessageWithSlide, newItem: SmsMessageWithSlide): Boolean {
				return (oldItem.getStatus() == newItem.getStatus()
					&& oldItem.getMessage() == newItem.getMessage())
					&& oldItem.getSentTimestamp() == newItem.getSentTimestamp()
					&& (oldItem.getSlideFileTransferStatus() == newItem.getSlideFileTransferStatus())
					&& (oldItem.getSlideContent() == newItem.getSlideContent())
			}

			public override fun areItemsTheSame(oldItem: SmsMessageWithSlide, newItem: SmsMessageWithSlide): Boolean {
				return oldItem.getUid() == newItem.getUid() && oldItem.getSessionId() == newItem.getSessionId()
			}
		}
	}
}
