/*
 * Shows a paged list of chats to share into, with each row showing a name, an avatar and a
 * selection mark. The paging library compares page items through DIFF_CALLBACK. The selection is a
 * separate list passed to submitSelectedList, which rebinds every row. Row taps go only to the
 * listener set through setShareChatClickedListener, and the adapter never changes the selection
 * itself. To move the marks, the caller must submit an updated list. When a row is recycled, its
 * mark is reset and its avatar cleared.
 */
package com.zenvavan.glocomgo.ui.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.R
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import java.util.Objects

class ShareAdapter : PagedListAdapter<ChatWithRelations, ShareAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private const val TAG = "ShareAdapter"

        /**
         * Items match by session id alone, so two items with null session ids count as the same
         * item. areContentsTheSame then decides whether a matched row is rebound.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ChatWithRelations> =
            object : DiffUtil.ItemCallback<ChatWithRelations>() {
                override fun areItemsTheSame(
                    oldItem: ChatWithRelations,
                    newItem: ChatWithRelations
                ): Boolean {
                    return Objects.equals(oldItem.sessionId, newItem.sessionId)
                }

                override fun areContentsTheSame(
                    oldItem: ChatWithRelations,
                    newItem: ChatWithRelations
                ): Boolean {
                    // Only the fields listed here are compared. A change in any other field, such
                    // as the remote extension name, avatar or archived flag, leaves an already
                    // bound row as it was.
                    var rv = Objects.equals(
                        oldItem.sessionId,
                        newItem.sessionId
                    ) && Objects.equals(
                        oldItem.remote,
                        newItem.remote
                    ) && Objects.equals(
                        oldItem.lastMsgId,
                        newItem.lastMsgId
                    ) && Objects.equals(
                        oldItem.groupName,
                        newItem.groupName
                    ) && Objects.equals(
                        oldItem.typingTimestamp,
                        newItem.typingTimestamp
                    ) && Objects.equals(
                        oldItem.lastMsgStatus,
                        newItem.lastMsgStatus
                    ) && Objects.equals(
                        oldItem.lastMsgFrom,
                        newItem.lastMsgFrom
                    ) && oldItem.unreadCount == newItem.unreadCount && oldItem.lastMsgDeleted == newItem.lastMsgDeleted && oldItem.isMuted == newItem.isMuted
                    return rv
                }
            }
    }

    /**
     * Kept apart from the paged data and read only when a row is bound. Null means nothing is
     * selected.
     */
    var selectedSessions: ArrayList<ChatWithRelations>? = null
    private var shareChatClickedListener: ShareChatClickedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_share, parent, false)
        )
    }


    fun setShareChatClickedListener(l: ShareChatClickedListener) {
        this.shareChatClickedListener = l
    }

    /**
     * Any row's mark may depend on the new list, so every row is rebound instead of being diffed.
     */
    fun submitSelectedList(list: ArrayList<ChatWithRelations>?) {
        selectedSessions = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cr: ChatWithRelations? = getItem(position)
        if (cr != null) {
            holder.onBind(cr)
            // Recomputed on each bind because holders are reused across chats.
            holder.checkedView.isSelected = calculateIsSelected(cr)

            // The listener is read at click time, so it may be set after binding. A tap does
            // nothing while no listener is set.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    shareChatClickedListener?.onChatClicked(cr)
                }
            })
        }
    }

    // A chat counts as selected if its session id, local id or remote matches a selected one.
    private fun calculateIsSelected(cr: ChatWithRelations): Boolean {
        if (selectedSessions != null) {
            val selectedSessions = selectedSessions
            if (selectedSessions != null) {
                for (relations in selectedSessions) {
                    // The three tests are tried in order, and any one of them is enough. For
                    // example, a selected entry with id 0, remote null and session id s1 still
                    // marks a row whose session id is s1. An id of zero or below never matches by
                    // id.
                    if (cr.sessionId != null && cr.sessionId == relations.sessionId) {
                        return true
                    }
                    if (relations.id > 0 && relations.id == cr.id) {
                        return true
                    }
                    if (relations.remote != null && relations.remote == cr.remote) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Clears the mark so a reused holder does not show the previous chat as selected before
        // its next bind.
        holder.checkedView.isSelected = false

        val shareAvatarContactIconView: ContactIconView =
            holder.shareAvatarContactIconView
        // Any exception from clear is printed and swallowed, so recycling still finishes.
        try {
            shareAvatarContactIconView.clear()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val shareAvatarContactIconView: ContactIconView =
            itemView.findViewById(R.id.shareAvatarContactIconView)
        private val shareSessionNameTextView: TextView =
            itemView.findViewById(R.id.shareSessionNameTextView)

        val checkedView: View = itemView.findViewById(R.id.checkedView)


        /**
         * A null chat leaves the previous text and avatar on the row.
         */
        fun onBind(cr: ChatWithRelations?) {
            if (cr != null) {
                shareSessionNameTextView.text = retrieveSessionName(cr)

                renderAvatar(cr)

            }
        }

        /**
         * Returns an empty string for any type other than group_chat or chat.
         */
        private fun retrieveSessionName(cr: ChatWithRelations): String {
            var sessionName = ""
            if (cr.type == "group_chat") {
                // An unnamed group falls back to the generic group label.
                sessionName = cr.groupName ?: App.getInstance().getString(R.string.group)
            } else if (cr.type == "chat") {
                val extensionName = cr.remoteExtensionName
                val extensionNumber = cr.remoteExtensionNumber
                if (extensionName != null) {
                    // An archived extension shows the deleted label, a space and the extension
                    // name. The name is kept so the row stays recognisable.
                    sessionName = if (!cr.remoteExtensionArchived) {
                        extensionName
                    } else {
                        App.getInstance().getString(R.string.extension_deleted)
                            .toString() + " " + extensionName
                    }
                } else if (extensionNumber != null) {
                    // Used only when no extension name exists. The unknown label is the last
                    // fallback.
                    sessionName = extensionNumber
                } else {
                    sessionName = App.getInstance().getString(R.string.unknown)
                }
            }
            return sessionName
        }

        /**
         * Rows of any other type leave the avatar view as the previous binding left it.
         */
        private fun renderAvatar(cr: ChatWithRelations) {
            if (cr.type == "group_chat") {
                shareAvatarContactIconView.setImageResource(R.drawable.ic_groupicon)
            } else if (cr.type == "chat") {
                val extensionAvatar = cr.remoteExtensionAvatar
                // Without an avatar URL the view is cleared, so the image from an earlier chat in
                // this holder is not shown.
                if (extensionAvatar != null) {
                    shareAvatarContactIconView.setAvatarUrl(extensionAvatar)
                } else {
                    shareAvatarContactIconView.clear()
                }
                var extensionName = cr.remoteExtensionName
                if (extensionName == null) {
                    extensionName = null
                }
                // Without an extension name, the letter comes from retrieveSessionName, which
                // gives the extension number or the unknown label for a chat.
                if (extensionName != null) {
                    shareAvatarContactIconView.setLetter(extensionName)
                } else {
                    shareAvatarContactIconView.setLetter(retrieveSessionName(cr))
                }
            }
        }
    }

    /**
     * Implemented by the caller to react to a tapped chat, typically by updating and resubmitting
     * the selected list.
     */
    interface ShareChatClickedListener {
        fun onChatClicked(cr: ChatWithRelations)
    }
}
