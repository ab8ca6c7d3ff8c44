/*
 * Renders a paged chat history in a RecyclerView. getItemViewType sorts each message into an
 * event, text or file row, and deleted messages always fall back to a text row. onCreateViewHolder
 * inflates the matching incoming or outgoing layout, and onBindViewHolder fills it before
 * setInfoViews groups consecutive bubbles and draws delivery status. DIFF_CALLBACK decides which
 * list updates rebind a row, while setFileProgress sends a "progress" payload that the
 * three-argument onBindViewHolder turns into a progress-ring update without a full rebind. Taps,
 * retries, avatar clicks, pins and read receipts leave the adapter through
 * ChatMesssageAdapterListener, and long presses build a dialog menu held by each text or file
 * holder.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import app.chat.ChatMessage;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import app.chat.Extension;
import com.zenvavan.glocomgo.ui.chat.customcontextmenu.ContextMenuDialogFragment;
import com.zenvavan.glocomgo.ui.chat.customcontextmenu.ContextMenuOption;
import com.zenvavan.glocomgo.ui.share.ShareActivity;
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.utils.ChangePayload;
import com.zenvavan.glocomgo.utils.Emoticons;
import com.zenvavan.glocomgo.utils.FileUtils;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

/**
 * Items can be null while a PagedList placeholder is not loaded yet, so every entry point checks
 * item and item.msg before using them.
 */
public class MessageRecyclerAdapter extends PagedListAdapter<ChatMessageAndExtension, RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder; getItemViewType
     * returns -1 for rows without a message, and those rows get the placeholder layout.
     */
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_OUTGOING = 2;
    public static final int TYPE_INCOMING = 3;
    public static final int TYPE_FILE_OUTGOING = 4;
    public static final int TYPE_FILE_INCOMING = 5;
    public static final int TYPE_PHOTO_VIDEO_FILE_OUTGOING = 6;
    public static final int TYPE_PHOTO_VIDEO_FILE_INCOMING = 7;
    /**
     * Payload posted by setFileProgress; the payload-aware onBindViewHolder compares it only
     * against the first payload in the list.
     */
    private static final String PAYLOAD_PROGRESS = "progress";
    /**
     * Set only by the second constructor. When non-null, incoming rows take their avatar and
     * letter from it and hide the sender name instead of reading each message's sender.
     */
    private Extension remoteExtension;
    private ChatMesssageAdapterListener chatMesssageAdapterListener;
    private static final String TAG = MessageRecyclerAdapter.class.getSimpleName();
    /**
     * True while the two-argument onBindViewHolder runs, including when it is reached through the
     * payload overload; setFileProgress reads it so that no notifyItemChanged is issued in the
     * middle of a bind.
     */
    private boolean onBind;
    private static DiffUtil.ItemCallback<ChatMessageAndExtension> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatMessageAndExtension>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChatMessageAndExtension oldItem, @NonNull ChatMessageAndExtension newItem) {
            // Identity is the message id plus the deleted flag. Deleting a message therefore makes
            // DiffUtil treat the old and new entries as different items and dispatch a removal and
            // an insertion rather than a change. Rows without a message never match.
            return oldItem.msg != null && newItem.msg != null &&
                    oldItem.msg.id == newItem.msg.id && oldItem.msg.deleted == newItem.msg.deleted;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChatMessageAndExtension oldItem, @NonNull ChatMessageAndExtension newItem) {
            // Only the listed fields count, so a change elsewhere, such as in the sender's
            // extension, leaves the row as it is. Each pair is compared with Objects.equals, so
            // two nulls count as equal.
            return (oldItem.msg != null && newItem.msg != null) &&
                    (Objects.equals(oldItem.msg.sentTimestamp, newItem.msg.sentTimestamp)
                            && Objects.equals(oldItem.msg.sessionId, newItem.msg.sessionId)
                            && Objects.equals(oldItem.msg.status, newItem.msg.status)
                            && Objects.equals(oldItem.msg.body, newItem.msg.body)
                            && Objects.equals(oldItem.msg.fileTransferStatus, newItem.msg.fileTransferStatus)
                            && Objects.equals(oldItem.msg.localFilePath, newItem.msg.localFilePath));
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ChatMessageAndExtension oldItem, @NonNull ChatMessageAndExtension newItem){
            // Every content change carries the old and new snapshots as its payload. Because this
            // is not the "progress" string, the payload-aware onBindViewHolder falls through to a
            // full rebind for such changes.
            return new ChangePayload<>(oldItem, newItem);
        }
    };


    /**
     * Without a remote extension, incoming rows show the sender from each message's fromExt or its
     * raw from field.
     */
    public MessageRecyclerAdapter(ChatMesssageAdapterListener chatMesssageAdapterListener) {
        super(DIFF_CALLBACK);
        this.chatMesssageAdapterListener = chatMesssageAdapterListener;
    }

    public MessageRecyclerAdapter(Extension remoteExtension, ChatMesssageAdapterListener chatMesssageAdapterListener) {
        super(DIFF_CALLBACK);
        this.remoteExtension = remoteExtension;
        this.chatMesssageAdapterListener = chatMesssageAdapterListener;
    }


    @Override
    public int getItemViewType(int position) {
        ChatMessageAndExtension item = getItem(position);

        // Null covers an unloaded placeholder or an index past the end (see getItem). The -1 lands
        // in the default branch of onCreateViewHolder.
        if (item == null || item.msg == null) {
            return -1;
        }

        // A deleted message is drawn as a text row whatever its type, so a deleted file shows
        // TextMessageViewHolder's deleted-file text instead of a file card. For example, an
        // outgoing deleted file gives TYPE_OUTGOING.
        if (item.msg.deleted) {
            if (item.msg.isOutgoing) {
                return TYPE_OUTGOING;
            } else {
                return TYPE_INCOMING;
            }
        }

        switch (item.msg.type) {
            case "event":
                return TYPE_EVENT;
            case "file":
                // Outgoing files choose the thumbnail layout by file kind, but incoming ones
                // choose it by whether a thumbnail exists. An incoming image without a thumbnail
                // therefore gets the plain file row.
                if (item.msg.isOutgoing) {
                    if (item.msg.isImageFile() || item.msg.isVideoFile()) {
                        return TYPE_PHOTO_VIDEO_FILE_OUTGOING;
                    } else {
                        return TYPE_FILE_OUTGOING;
                    }
                } else {
                    if (item.msg.hasThumbnail()) {
                        return TYPE_PHOTO_VIDEO_FILE_INCOMING;
                    } else {
                        return TYPE_FILE_INCOMING;
                    }
                }
        }

        // Any other type, plain text included, picks its side by direction only.
        if (item.msg.isOutgoing) {
            return TYPE_OUTGOING;
        } else {
            return TYPE_INCOMING;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Every branch except the event row passes the listener, so the base holder can wire retry
        // and avatar clicks.
        switch (viewType) {
            case TYPE_EVENT:
                viewHolder = new EventMessageViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_event_message, parent, false));
                break;
            case TYPE_OUTGOING:
                viewHolder = new TextMessageViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_outgoing_message, parent, false),
                        chatMesssageAdapterListener);
                break;
            case TYPE_INCOMING:
                viewHolder = new TextMessageViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_incoming_message, parent, false),
                        chatMesssageAdapterListener);
                break;
            case TYPE_FILE_INCOMING:
                viewHolder = new FileMessageViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_incoming_file, parent, false),
                        chatMesssageAdapterListener);
                break;
            case TYPE_FILE_OUTGOING:
                viewHolder = new FileMessageViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_outgoing_file, parent, false),
                        chatMesssageAdapterListener);
                break;
            case TYPE_PHOTO_VIDEO_FILE_INCOMING:
                viewHolder = new FileMessageWithThumbnailViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_incoming_file_with_thumbnail, parent, false),
                        chatMesssageAdapterListener);
                break;
            case TYPE_PHOTO_VIDEO_FILE_OUTGOING:
                viewHolder = new FileMessageWithThumbnailViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_outgoing_file_with_thumbnail, parent, false),
                        chatMesssageAdapterListener);
                break;
            // Reached through the -1 from getItemViewType. The placeholder layout is still held by
            // a text holder, but onBindViewHolder returns early while its item is missing.
            default:
                viewHolder = new TextMessageViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_message_placeholder, parent, false),
                        chatMesssageAdapterListener);

        }

        return viewHolder;
    }

    @Override
    public ChatMessageAndExtension getItem(int position) {
        // Returns null instead of throwing when the position is out of range, for example when
        // setInfoViews or a late bind asks for an index the current list no longer has. Every
        // caller must null-check the result.
        try {
            return super.getItem(position);
        }
        catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // changeBackgroundIfKickedEvent only ever switches to the warning background, so the
        // default is restored here before the holder is reused. Otherwise a kicked-event
        // background would carry over to an unrelated event.
        if (holder instanceof EventMessageViewHolder) {
            EventMessageViewHolder eventMessageViewHolder = (EventMessageViewHolder) holder;
            eventMessageViewHolder.eventText.setBackgroundResource(R.drawable.drawable_list_item_chat_messages_rv_decorator_bg);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set first and cleared on every exit path, including the early return below.
        onBind = true;
        final ChatMessageAndExtension item = getItem(position);
        if (item == null || item.msg == null) {
            onBind = false;
            return;
        }

        if (holder instanceof BaseMessageViewHolder) {

            // The order of these instanceof checks decides which bindTo runs when a holder matches
            // more than one branch.
            if (holder instanceof TextMessageViewHolder) {

                ((TextMessageViewHolder) holder).bindTo(item, chatMesssageAdapterListener);

            } else if (holder instanceof FileMessageWithThumbnailViewHolder) {

                ((FileMessageWithThumbnailViewHolder) holder).bindTo(item);


            } else if (holder instanceof FileMessageViewHolder) {
                FileMessageViewHolder fileMessageViewHolder = (FileMessageViewHolder) holder;

                fileMessageViewHolder.bindTo(item, chatMesssageAdapterListener);
            }

            final BaseMessageViewHolder baseMessageViewHolder = (BaseMessageViewHolder) holder;
            // Set again on each bind so the click reports the item shown now, not the one bound
            // when the holder was first used.
            baseMessageViewHolder.msgBubbleLayout.setOnClickListener(v -> {
                if (chatMesssageAdapterListener != null) {
                    chatMesssageAdapterListener.onMessageClicked(item);
                }
            });

            // Runs after the content bind because it sets the bubble background and then reads it
            // back to set the status level.
            setInfoViews((BaseMessageViewHolder) holder, item, position);
        } else if (holder instanceof  EventMessageViewHolder) {
            // Event rows get their text from the message info plus the sender's display name when
            // the extension is known; the shared eventClickListener toggles the time line.
            EventMessageViewHolder eventMessageViewHolder = (EventMessageViewHolder) holder;

            String displayName = null;

            if (item.fromExt != null) {
                displayName = item.fromExt.getName();
            }

            String textEvent = ChatMessage.getEventTextualRepresentation(item.msg.messageInfo, displayName);

            eventMessageViewHolder.eventText.setText(textEvent);
            eventMessageViewHolder.eventTime.setText(item.msg.parsedTime);
            eventMessageViewHolder.root.setOnClickListener(eventClickListener);
            eventMessageViewHolder.changeBackgroundIfKickedEvent(item);
        }

        // Fires on each bind of an incoming message that is not yet "seen", and also for the last
        // row whatever its direction or status. For example, the final outgoing message in a list
        // of 30 triggers the callback at position 29. The call repeats on every rebind until the
        // status changes.
        if ((!item.msg.isOutgoing && !item.msg.status.equals("seen")) ||
                position == getItemCount() - 1) {
            // Mark as seen
            if (chatMesssageAdapterListener != null) {
                chatMesssageAdapterListener.onUnreadMessageSeen(item);
            }
        }
        onBind = false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full change, which the two-argument overload handles.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        ChatMessageAndExtension item = getItem(position);
        if (item == null || item.msg == null) {
            return;
        }

        // Only the first payload is examined. When it is the progress marker, the ring is updated
        // from the current transfer progress and nothing else is rebound. Any other payload, such
        // as a ChangePayload from DIFF_CALLBACK, causes a full bind.
        if (holder instanceof FileMessageViewHolder && Objects.equals(PAYLOAD_PROGRESS, payloads.get(0))) {
            FileMessageViewHolder fileMessageViewHolder = (FileMessageViewHolder) holder;
            int progress = ChatUploadDownloadManager.getInstance().getProgress(item.msg.uid);
            fileMessageViewHolder.updateProgress(progress);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Decides whether this bubble starts a new group by comparing it with the row above, then
     * picks the plain or _seq bubble background and the top margin. After that it either draws
     * delivery status (outgoing or deleted rows) or fills in the sender name and avatar (incoming
     * rows).
     */
    private void setInfoViews(BaseMessageViewHolder holder, ChatMessageAndExtension item, int position) {
        holder.timeTextView.setText(item.msg.parsedTime);

        boolean showHeader = false;

        ChatMessageAndExtension prevItem = null;

        // Row 0 has nothing above it and always starts a group with a header.
        if (position > 0)
            prevItem = getItem(position - 1);

        if (prevItem == null) {
            if (item.msg.isOutgoing)
                holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble);
            else
                holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble);
            showHeader = true;
        } else {
            // An outgoing bubble continues a group when the previous row is also outgoing and has
            // the same parsedDate. For example, two outgoing messages on the same date give the
            // second one the _seq background and a 2dp margin.
            if (item.msg.isOutgoing) {
                if (prevItem.msg.isOutgoing &&
                        Objects.equals(prevItem.msg.parsedDate, item.msg.parsedDate)) {
                    holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble_seq);
                } else {
                    holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_outgoing_message_bubble);
                    showHeader = true;
                }
            } else {
                // An incoming bubble continues a group only if the previous row is incoming, from
                // the same sender and on the same parsedDate, and is not an event sitting directly
                // above a non-event message. So an event followed by a message from the same
                // sender still starts a new group with a header.
                if (!prevItem.msg.isOutgoing &&
                        Objects.equals(prevItem.msg.from, item.msg.from)
                        && Objects.equals(prevItem.msg.parsedDate, item.msg.parsedDate)
                        && prevItem != null && item.msg != null
                        && !(prevItem.msg.type.equals("event")
                        && !item.msg.type.equals("event"))){
                    holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble_seq);
                } else {
                    holder.msgBubbleLayout.setBackgroundResource(R.drawable.chat_incoming_message_bubble);
                    showHeader = true;
                }
            }
        }

        // The margin is written into the root's RecyclerView.LayoutParams and assigned back, so
        // the 10dp header gap or 2dp in-group gap also takes effect on reused holders.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
        if (showHeader) {
            // Only incoming rows have sender views to toggle. Hidden avatars use INVISIBLE rather
            // than GONE so their space is kept, while the name line collapses entirely.
            if (!item.msg.isOutgoing) {
                holder.fromTextView.setVisibility(View.VISIBLE);
                holder.avatarImageView.setVisibility(View.VISIBLE);
            }
            params.setMargins(0, Utils.dpToPx(10), 0, 0);
        } else {
            if (!item.msg.isOutgoing) {
                holder.fromTextView.setVisibility(View.GONE);
                holder.avatarImageView.setVisibility(View.INVISIBLE);
            }
            params.setMargins(0, Utils.dpToPx(2), 0, 0);
        }
        holder.itemView.setLayoutParams(params);



        // Outgoing and deleted rows stop here after the status is drawn; their sender name and
        // avatar are not touched.
        if (item.msg.isOutgoing || item.msg.deleted) {
            setMessageStatus(holder, item);
            return;
        }

        // With a remote extension the name line is always hidden. The avatar and letter are
        // refreshed only on header rows, because non-header rows hide the avatar anyway.
        if (remoteExtension != null && holder.avatarImageView != null) {
            holder.fromTextView.setVisibility(View.GONE);
            if (showHeader) {
                holder.avatarImageView.setAvatarUrl(remoteExtension.getAvatarFileName());
                holder.avatarImageView.setLetter(remoteExtension.getName());
            }
        } else if (item.msg.from != null && holder.avatarImageView != null) {
            if (showHeader) {
                holder.fromTextView.setVisibility(View.VISIBLE);
                if (item.fromExt != null) {
                    holder.avatarImageView.setAvatarUrl(item.fromExt.getAvatarFileName());
                    holder.avatarImageView.setLetter(item.fromExt.getName());
                    // Archived extensions get the deleted-extension label in front of their name.
                    holder.fromTextView.setText(item.fromExt.isArchived() ?
                            App.getInstance().getString(R.string.extension_deleted) + " " + item.fromExt.getName() : item.fromExt.getName());
                } else {
                    // Without a resolved extension, the raw from value serves as both the avatar
                    // letter and the name.
                    holder.avatarImageView.setLetter(item.msg.from);
                    holder.fromTextView.setText(item.msg.from);
                }
            }
        }
    }

    /**
     * Sets the bubble's background level, then, for messages that are not deleted, sizes and picks
     * the status icon and shows the retry button on failure.
     */
    private void setMessageStatus(BaseMessageViewHolder holder, ChatMessageAndExtension item) {
        // Reads the background that setInfoViews has just set, so this must run after the bubble
        // resource is chosen.
        setMessageBackgroundState(holder.msgBubbleLayout.getBackground(), item.msg);

        if (item.msg.deleted) {
            return;
        }

        // Pending states get a 10dp icon height; every other status gets 14dp.
        if (item.msg.status.equals("sending") || item.msg.status.equals("scheduled")) {
            holder.statusImageView.getLayoutParams().height = Utils.dpToPx(10);
        } else {
            holder.statusImageView.getLayoutParams().height = Utils.dpToPx(14);
        }

        // Layouts without a retry button leave fabRetry null. INVISIBLE keeps the button's space
        // when the message has not failed.
        if (item.msg.status.equals("failed") && holder.fabRetry != null) {
            holder.fabRetry.setVisibility(View.VISIBLE);
        } else if (holder.fabRetry != null) {
            holder.fabRetry.setVisibility(View.INVISIBLE);
        }


        // Maps the status string to a number: scheduled and sending share 1, then sent is 2,
        // delivered 3 and seen 4. "failed" and any unknown string stay -1 and get the transparent
        // icon, so a failed message shows no tick and relies on the retry button and the failed
        // background level.
        int status = -1;
        switch (item.msg.status) {
            case "scheduled":
            case "sending":
                status = 1;
                break;
            case "sent":
                status = 2;
                break;
            case "delivered":
                status = 3;
                break;
            case "seen":
                status = 4;
                break;
        }

        // Sent and delivered differ in icon, while delivered and seen differ only in tint.
        switch (status) {
            case 0:
            case 1:
                holder.statusImageView.setImageResource(R.drawable.ic_clock_mini);
                holder.statusImageView.setColorFilter(ContextCompat.getColor(holder.statusImageView.getContext(), R.color.grey_500));
                holder.statusImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case 2:
                holder.statusImageView.setImageResource(R.drawable.ic_tick);
                holder.statusImageView.setColorFilter(ContextCompat.getColor(holder.statusImageView.getContext(), R.color.grey_500));
                break;
            case 3:
                holder.statusImageView.setImageResource(R.drawable.ic_double_tick);
                holder.statusImageView.setColorFilter(ContextCompat.getColor(holder.statusImageView.getContext(), R.color.grey_800));
                break;
            case 4:
                holder.statusImageView.setImageResource(R.drawable.ic_double_tick);
                holder.statusImageView.setColorFilter(ContextCompat.getColor(holder.statusImageView.getContext(), R.color.light_blue_600));
                break;
            default:
                holder.statusImageView.setImageResource(R.drawable.ic_transparent);
        }
    }

    /**
     * Merges a run of consecutive payloads into one that spans from the first old snapshot to the
     * last new one. For example, payloads A→B, B→C and C→D combine into A→D. The list must be
     * non-empty, since get(0) throws otherwise.
     */
    public ChangePayload createCombinedPayload(@NonNull List<ChangePayload<ChatMessageAndExtension>> changePayloads) {
        ChangePayload<ChatMessageAndExtension> firstPayload = changePayloads.get(0);
        ChangePayload<ChatMessageAndExtension> lastPayload = changePayloads.get(changePayloads.size() - 1);

        return new ChangePayload<>(firstPayload.getOldData(), lastPayload.getNewData());
    }

    /**
     * Acts only when the bubble background is a LevelListDrawable: level 2 for deleted, 1 for
     * failed and 0 otherwise, with deleted winning over failed. Any other drawable is left
     * untouched.
     */
    private void setMessageBackgroundState(Drawable background, ChatMessage message) {
        if (background instanceof LevelListDrawable) {
            LevelListDrawable messageBackground = (LevelListDrawable) background;

            if (message.deleted) {
                messageBackground.setLevel(2);
            } else if ("failed".equals(message.status)) {
                messageBackground.setLevel(1);
            } else {
                messageBackground.setLevel(0);
            }
        }
    }

    /**
     * Holds the views shared by text and file rows. Views missing from a layout come back null
     * from findViewById, which is why fabRetry and the avatar are checked before use here and in
     * the adapter.
     */
    public static class BaseMessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ContactIconView avatarImageView;
        TextView bubbleTextView;
        ImageView statusImageView;
        TextView fromTextView;
        TextView timeTextView;
        View msgBubbleLayout;
        FloatingActionButton fabRetry;

        public BaseMessageViewHolder(View itemView, ChatMesssageAdapterListener chatMesssageAdapterListener) {
            super(itemView);
            // At construction the inflated view is not attached yet, so getRootView returns the
            // item view itself. The layout root has to be a LinearLayout for this cast to succeed.
            root = (LinearLayout) itemView.getRootView();
            avatarImageView = itemView.findViewById(R.id.avatarImageView);
            bubbleTextView = itemView.findViewById(R.id.bubbleTextView);
            statusImageView = itemView.findViewById(R.id.statusImageView);
            fromTextView = itemView.findViewById(R.id.fromTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
            msgBubbleLayout = itemView.findViewById(R.id.msgBubble);
            fabRetry = itemView.findViewById(R.id.fab_retry_failed);
            if (fabRetry != null) {
                // Wired once per holder. getAdapterPosition resolves the row at click time and
                // returns NO_POSITION while the row is being removed or its layout is pending, and
                // in that case the click is dropped.
                fabRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatMesssageAdapterListener != null) {
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                chatMesssageAdapterListener.onMessageRetryClicked(position);
                            }
                        }
                    }
                });
            }

            if (avatarImageView != null) {
                // Follows the same position rule as the retry button.
                avatarImageView.setOnClickListener(v -> {
                    if (chatMesssageAdapterListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            chatMesssageAdapterListener.onMessageAvatarClicked(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds text rows and deleted-message rows, and builds a long-press menu of copy, forward and
     * pin options in a ContextMenuDialogFragment kept for the holder's lifetime.
     */
    public static class TextMessageViewHolder extends BaseMessageViewHolder {
        /**
         * Hides the base field of the same name; both are looked up with the same id on the same
         * item view, so they refer to the same view.
         */
        TextView bubbleTextView;

        /**
         * One dialog instance per holder, reused for every long press on whatever message the
         * holder shows at that moment.
         */
        ContextMenuDialogFragment contextMenu = new ContextMenuDialogFragment();

        public TextMessageViewHolder(View itemView, ChatMesssageAdapterListener chatMesssageAdapterListener) {
            super(itemView, chatMesssageAdapterListener);
            bubbleTextView = itemView.findViewById(R.id.bubbleTextView);
        }

        public void bindTo(ChatMessageAndExtension item, ChatMesssageAdapterListener chatMesssageAdapterListener) {
            String text;
            // Deleted messages show a placeholder in italics, with separate wording for deleted
            // files. The typeface is set in both branches so a reused holder does not keep the
            // italic style.
            if (item.msg.deleted) {
                if ("file".equals(item.msg.type))
                    text = App.getInstance().getString(R.string.chat_file_deleted);
                else
                    text = App.getInstance().getString(R.string.chat_message_deleted);
                bubbleTextView.setTypeface(null, Typeface.ITALIC);
            } else {
                bubbleTextView.setTypeface(null, Typeface.NORMAL);
                text = Emoticons.emojify(item.msg.body);
            }

            bubbleTextView.setText(text);

            // The platform ContextMenu is never filled; the listener only serves as a hook that
            // builds and shows the dialog fragment. It is replaced on each bind so it captures the
            // current item, and deleted messages get no menu.
            msgBubbleLayout.setOnCreateContextMenuListener((contextMenu, view, contextMenuInfo) -> {
                if (!item.msg.deleted) {
                    createContextMenuListener(contextMenu, view, contextMenuInfo, item, chatMesssageAdapterListener);
                }
            });

            // Turns every kind Linkify.ALL covers in the text into links, and routes a long press
            // on a link to onLinkLongClickListener.
            BetterLinkMovementMethod.linkify(Linkify.ALL, bubbleTextView).setOnLinkLongClickListener(this::onLinkLongClickListener);

            // Called last so the long-click listener set there is the one in effect for the
            // bubble.
            divertOnLongClickToContextMenu();
        }

        /**
         * Fills the dialog with a title, then adds the copy, forward and pin options whenever
         * their factories return one, and finally shows it. All options go into the same fragment
         * instance every time.
         */
        private void createContextMenuListener(ContextMenu contextMenu, View view,
                                               ContextMenu.ContextMenuInfo contextMenuInfo, ChatMessageAndExtension item, ChatMesssageAdapterListener chatMesssageAdapterListener) {

            this.contextMenu.addCustomTitle(createContextMenuTitle(view.getContext(), item));

            ContextMenuOption copyContextMenuOption = createCopyContextMenuOption(view.getContext(), item.msg.body);
            if (copyContextMenuOption != null) {
                this.contextMenu.addWithSortContextMenuOption(copyContextMenuOption);
            }

            ContextMenuOption forwardContextMenuOption = createForwardContextMenuOption(view.getContext(), item.msg.body);
            if (forwardContextMenuOption != null) {
                this.contextMenu.addWithSortContextMenuOption(forwardContextMenuOption);
            }

            ContextMenuOption pinContextMenuOption = createPinContextMenuOption(view.getContext(), item, chatMesssageAdapterListener);
            if (pinContextMenuOption != null) {
                this.contextMenu.addWithSortContextMenuOption(pinContextMenuOption);
            }

            this.showContextMenu(view.getContext());
        }

        /**
         * Adds a copy-link option for the pressed URL to this holder's dialog without showing it,
         * and returns true so the link movement method treats the long press as handled.
         */
        private boolean onLinkLongClickListener(TextView textView, String url) {
            ContextMenuOption option = createCopyLinkContextMenuOption(textView.getContext(), url);
            if (option != null) {
                contextMenu.addWithSortContextMenuOption(option);
            }
            return true;
        }

        private void divertOnLongClickToContextMenu() {
            // Returning false leaves the long press unconsumed, so the platform goes on to create
            // the context menu and the bubble's OnCreateContextMenuListener runs.
            this.msgBubbleLayout.setOnLongClickListener(v -> false);
        }

        /**
         * Copies the whole message body; the confirmation toast text also serves as the clip
         * label.
         */
        private ContextMenuOption createCopyContextMenuOption(Context context, String textMsg) {

            if (context != null) {
                String copyString = context.getString(R.string.copy);
                String messageCopied = context.getString(R.string.text_copied_to_clipboard);
                ContextMenuOption option = new ContextMenuOption(0, 0, copyString);
                option.setOnClickListener(v -> copyToClipboard(context, messageCopied, textMsg));
                return option;
            }
            return null;
        }

        private ContextMenuOption createPinContextMenuOption(Context context, ChatMessageAndExtension item, ChatMesssageAdapterListener chatMesssageAdapterListener) {

            if (item == null || item.msg == null)
                return null;

            ChatMessage message = item.msg;

            // A pin is offered only when the message has a non-empty session id and uid and is not
            // deleted. Pressing it forwards the item to the listener.
            if (context != null && !TextUtils.isEmpty(message.sessionId) && !TextUtils.isEmpty(message.uid) && !message.deleted) {

                ContextMenuOption option = new ContextMenuOption(0, 0, context.getString(R.string.pin_message));
                option.setOnClickListener(v -> {

                    if (chatMesssageAdapterListener != null) {
                        chatMesssageAdapterListener.onMessagePin(item);
                    }
                });
                return option;
            }
            return null;
        }

        /**
         * Copies the URL from the link long press rather than the message body.
         */
        private ContextMenuOption createCopyLinkContextMenuOption(Context context, String textMsg) {
            if (context != null) {
                String copyLinkString = context.getString(R.string.copy_link);
                String linkCopied = context.getString(R.string.link_copied_to_clipboard);
                ContextMenuOption option = new ContextMenuOption(0, 4, copyLinkString);
                option.setOnClickListener(v -> copyToClipboard(context, linkCopied, textMsg));
                return option;
            }
            return null;
        }

        private ContextMenuOption createForwardContextMenuOption(Context context, String textMsg) {
            if (context != null) {
                String forwardString = context.getString(R.string.forward);
                ContextMenuOption option = new ContextMenuOption(0, 1, forwardString);
                option.setOnClickListener(v -> forwardMessage(context, textMsg));
                return option;
            }
            return null;
        }

        /**
         * The view's context has to be an AppCompatActivity to reach its fragment manager; a
         * context of any other type fails the cast.
         */
        private void showContextMenu(Context context) {
            if (context != null) {
                FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
                contextMenu.show(fm, "MessageRecyclerAdapter");
            }
        }

        /**
         * When no clipboard service is returned, a failure toast is shown instead of copying.
         */
        private void copyToClipboard(Context context, String message, String text) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(message, text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.failed_to_copy_to_clipboard), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Starts ShareActivity explicitly with a plain-text ACTION_SEND intent that carries the
         * body as EXTRA_TEXT together with the EXTRA_FORWARDING flag.
         */
        private void forwardMessage(Context context, String textMsg) {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, textMsg);
            intent.putExtra("EXTRA_FORWARDING", true);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            context.startActivity(intent);
            Toast.makeText(context, context.getString(R.string.forwarding), Toast.LENGTH_SHORT).show();
        }

        private View createContextMenuTitle(Context context, ChatMessageAndExtension item) {
            // Inflated without a parent, so the layout parameters on the title layout's root are
            // not applied. The title shows the message body beside a chat icon.
            View titleView = LayoutInflater.from(context).inflate(R.layout.context_menu_chat_title, null);
            ImageView titleImageView = (ImageView) titleView.findViewById(R.id.imageview_context_menu_chat_title);
            TextView titleTextView = (TextView) titleView.findViewById(R.id.textview_context_menu_chat_title);
            titleImageView.setImageResource(R.drawable.ic_chat_message);
            titleTextView.setText(item.msg.body);
            return titleView;
        }

    }

    /**
     * Binds file rows: the name and size, a CircleProgressBar whose inner icon reflects the
     * transfer state, and a forward and pin dialog once the transfer has gone through.
     */
    public static class FileMessageViewHolder extends BaseMessageViewHolder {
        /**
         * Inner icons for the progress ring, chosen in bindTo from the transfer state.
         */
        public static final int DRAWABLE_FILE_OPEN = R.drawable.ic_file_black_24dp;
        public static final int DRAWABLE_IN_PROGRESS = R.drawable.ic_close_black_24dp;
        public static final int DRAWABLE_FAILED = R.drawable.ic_refresh_black_24dp;
        public static final int DRAWABLE_DOWNLOAD = R.drawable.ic_file_download_black_24dp;

        TextView bubbleTextView;
        CircleProgressBar circleProgressBar;
        TextView fileSizeTextView;

        ContextMenuDialogFragment contextMenu = new ContextMenuDialogFragment();

        public FileMessageViewHolder(View itemView, ChatMesssageAdapterListener chatMesssageAdapterListener) {
            super(itemView, chatMesssageAdapterListener);
            bubbleTextView = itemView.findViewById(R.id.bubbleTextView);
            circleProgressBar = itemView.findViewById(R.id.circleProgressBar);
            fileSizeTextView = itemView.findViewById(R.id.fileSizeTextView);
        }

        public void updateProgress(int progress) {
            circleProgressBar.setProgress(progress);
        }

        /**
         * Invalidates the row so the new inner icon is redrawn.
         */
        public void setProgressDrawable(@DrawableRes int id) {
            circleProgressBar.setInnerDrawable(id);
            itemView.invalidate();
        }

        /**
         * Only scheduled, failed and sending change the size line; other statuses leave its text
         * as it is. bindTo calls this only when localFileInfo is set, which the sending branch
         * depends on for the size.
         */
        private void updateFileSizeTextView(ChatMessageAndExtension item) {
            if (item.msg.status.equals("scheduled")) {
                fileSizeTextView.setText(fileSizeTextView.getContext().getString(R.string.processing_));
            } else if (item.msg.status.equals("failed")) {
                fileSizeTextView.setText("");
            }
            else if (item.msg.status.equals("sending")) {
                fileSizeTextView.setText(FileUtils.getReadableFileSize(item.msg.localFileInfo.getFileSize()));
            }
        }

        public void bindTo(ChatMessageAndExtension item, ChatMesssageAdapterListener chatMesssageAdapterListener) {

            // Sent, delivered and seen count as a finished transfer.
            boolean fileTransferComplete = "sent".equals(item.msg.status)
                    || "delivered".equals(item.msg.status)
                    || "seen".equals(item.msg.status);

            // A locally known file takes its name from localFileInfo; otherwise the upload
            // response supplies both the name and the size.
            if (item.msg.localFileInfo != null) {
                if (bubbleTextView != null) {
                    bubbleTextView.setText(item.msg.localFileInfo.getFileName());
                }
                updateFileSizeTextView(item);
            } else if (item.msg.uploadResponse != null){
                if (bubbleTextView != null) {
                    bubbleTextView.setText(item.msg.uploadResponse.getName());
                }
                fileSizeTextView.setText(FileUtils.getReadableFileSize(item.msg.uploadResponse.getSize()));
            }

            // Icon choice runs from top to bottom. Pending shows the in-progress icon with the
            // current progress, failed shows the retry icon, and a file on disk or a finished
            // local send shows the open icon. Remaining remote files show the download icon unless
            // fileTransferStatus is 1. For example, an incoming file with no localFilePath and
            // fileTransferStatus 0 gets the download icon, and once localFilePath is set the open
            // branch applies.
            if ("sending".equals(item.msg.status)
                    || "scheduled".equals(item.msg.status)) {
                setProgressDrawable(DRAWABLE_IN_PROGRESS);
                updateProgress(ChatUploadDownloadManager.getInstance().getProgress(item.msg.uid));
            } else if ("failed".equals(item.msg.status)) {
                setProgressDrawable(DRAWABLE_FAILED);
            }
            else if (item.msg.localFilePath != null || (item.msg.localFileInfo != null && fileTransferComplete)) {
                setProgressDrawable(DRAWABLE_FILE_OPEN);
            } else if ((item.msg.isOutgoing && fileTransferComplete && item.msg.localFileInfo == null) || (!item.msg.isOutgoing && item.msg.localFilePath == null)) {

                // 1: download in progress
                if (item.msg.fileTransferStatus == 1) {

                    setProgressDrawable(DRAWABLE_IN_PROGRESS);
                    Logger.warn(TAG, item.msg.toString());
                } else {
                    setProgressDrawable(DRAWABLE_DOWNLOAD);
                }
            } else {
                // Any case not caught above shows no inner icon at all.
                circleProgressBar.clearInnerDrawable();
            }

            // No menu is built while the file is scheduled, sending or failed, or once it is
            // deleted.
            msgBubbleLayout.setOnCreateContextMenuListener((contextMenu, view, contextMenuInfo) -> {
                if (!Objects.equals(item.msg.status, "scheduled") && !Objects.equals(item.msg.status, "sending")
                        && !Objects.equals(item.msg.status, "failed") && !item.msg.deleted) {
                    createContextMenuListener(contextMenu, view, contextMenuInfo, item, chatMesssageAdapterListener);
                }
            });
        }

        /**
         * File menus offer only forward and pin, with no copy option; the title is skipped when
         * the view has no context.
         */
        private void createContextMenuListener(ContextMenu contextMenu, View view,
                                               ContextMenu.ContextMenuInfo contextMenuInfo, ChatMessageAndExtension item, ChatMesssageAdapterListener chatMesssageAdapterListener) {

            if (view.getContext() != null) {
                this.contextMenu.addCustomTitle(createContextMenuTitle(view.getContext(), item));
            }

            ContextMenuOption forwardContextMenuOption = createForwardContextMenuOption(view.getContext(), item.msg.body);
            if (forwardContextMenuOption != null) {
                this.contextMenu.addWithSortContextMenuOption(forwardContextMenuOption);
            }

            ContextMenuOption pinContextMenuOption = createPinContextMenuOption(view.getContext(), item, chatMesssageAdapterListener);
            if (pinContextMenuOption != null) {
                this.contextMenu.addWithSortContextMenuOption(pinContextMenuOption);
            }

            this.showContextMenu(view.getContext());
        }

        private ContextMenuOption createForwardContextMenuOption(Context context, String textMsg) {
            if (context != null) {
                String forwardString = context.getString(R.string.forward);
                ContextMenuOption option = new ContextMenuOption(0, 1, forwardString);
                option.setOnClickListener(v -> forwardMessage(context, textMsg));
                return option;
            }
            return null;
        }

        /**
         * Same rule as the text holder: pin needs a non-empty session id and uid and a message
         * that is not deleted.
         */
        private ContextMenuOption createPinContextMenuOption(Context context, ChatMessageAndExtension item, ChatMesssageAdapterListener chatMesssageAdapterListener) {

            if (item == null || item.msg == null)
                return null;

            ChatMessage message = item.msg;

            if (context != null && !TextUtils.isEmpty(message.sessionId) && !TextUtils.isEmpty(message.uid) && !message.deleted) {

                ContextMenuOption option = new ContextMenuOption(0, 0, context.getString(R.string.pin_message));
                option.setOnClickListener(v -> {

                    if (chatMesssageAdapterListener != null) {
                        chatMesssageAdapterListener.onMessagePin(item);
                    }
                });
                return option;
            }
            return null;
        }

        /**
         * Same cast requirement as the text holder: the context must be an AppCompatActivity.
         */
        private void showContextMenu(Context context) {
            if (context != null) {
                FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
                contextMenu.show(fm, "MessageRecyclerAdapter");
            }
        }

        /**
         * Forwards the body under EXTRA_FILE and sets no MIME type, unlike the text holder, which
         * uses EXTRA_TEXT and text/plain.
         */
        private void forwardMessage(Context context, String textMsg) {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("EXTRA_FILE", textMsg);
            intent.putExtra("EXTRA_FORWARDING", true);
            intent.setAction(Intent.ACTION_SEND);
            context.startActivity(intent);
            Toast.makeText(context, context.getString(R.string.forwarding), Toast.LENGTH_SHORT).show();
        }

        /**
         * The title shows a kind label and icon for image, video or a generic file instead of the
         * message body.
         */
        private View createContextMenuTitle(Context context, ChatMessageAndExtension item) {
            View titleView = LayoutInflater.from(context).inflate(R.layout.context_menu_chat_title, null);
            ImageView titleImageView = (ImageView) titleView.findViewById(R.id.imageview_context_menu_chat_title);
            TextView titleTextView = (TextView) titleView.findViewById(R.id.textview_context_menu_chat_title);
            if (item.msg.isImageFile()) {
                titleImageView.setImageResource(R.drawable.ic_gallery_pick);
                titleTextView.setText(R.string.image);
            } else if (item.msg.isVideoFile()) {
                titleImageView.setImageResource(R.drawable.ic_video_chat);
                titleTextView.setText(R.string.video);
            } else {
                titleImageView.setImageResource(R.drawable.ic_folder_closed);
                titleTextView.setText(R.string.file);
            }
            return titleView;
        }
    }

    /**
     * Event rows; root is taken from getRootView in the same way as in BaseMessageViewHolder.
     */
    public static class EventMessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView eventText;
        TextView eventTime;

        public EventMessageViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.getRootView();
            eventText = itemView.findViewById(R.id.textview_list_item_event_messsage);
            eventTime = itemView.findViewById(R.id.textview_list_item_event_time);
        }

        /**
         * Parses the message info JSON with the app's Gson. It switches to the warning background
         * only when the event is a participant kick whose participant equals the signed-in
         * profile's user id. It never resets the background; onViewRecycled does that.
         */
        public void changeBackgroundIfKickedEvent(ChatMessageAndExtension item) {
            if (item != null && item.msg != null && item.msg.messageInfo != null) {
                JsonObject jsonObject = App.getInstance().gson.fromJson(item.msg.messageInfo, JsonObject.class);
                if (jsonObject.isJsonObject() && jsonObject.has("event") && jsonObject.has("participant")) {
                    String event = jsonObject.get("event").getAsString();
                    String targetUserId = jsonObject.get("participant").getAsString();
                    if (event.equals("chat_event_participant_kicked")
                            && Objects.equals(App.getInstance().profile.getUserId(), targetUserId)) {
                        eventText.setBackgroundResource(R.drawable.drawable_list_item_chat_messages_rv_decorator_bg_warning);
                    }
                }
            }
        }
    }

    /**
     * A single listener shared by all event rows. It finds the time line inside whichever row was
     * clicked and fades it in or out.
     */
    private View.OnClickListener eventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView tvTime = view.findViewById(R.id.textview_list_item_event_time);
            if (tvTime != null) {
                if (tvTime.getVisibility() == View.GONE) {
                    // Starts from alpha 0 so the fade-in is visible.
                    tvTime.setAlpha(0f);
                    tvTime.setVisibility(View.VISIBLE);
                    // The view's animator keeps its listener between animations, so the fade-out
                    // listener is cleared here. Otherwise its end callback would hide the time
                    // again right after this fade-in.
                    tvTime.animate().alpha(1f).setListener(null);
                } else {
                    // GONE is set only when the fade-out ends, so the time stays laid out while it
                    // fades.
                    tvTime.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            tvTime.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    };

    /**
     * Requests a progress-only rebind for the message with this uid. The position is found with
     * indexOf on the current PagedList using a probe item that carries only the uid, so the match
     * depends on how ChatMessageAndExtension defines equality.
     */
    public void setFileProgress(String uuid) {
        ChatMessageAndExtension itemForBinarySearch = new ChatMessageAndExtension();
        ChatMessage msgForBinarySearch = new ChatMessage();
        msgForBinarySearch.uid = uuid;
        itemForBinarySearch.msg = msgForBinarySearch;

        PagedList<ChatMessageAndExtension> items = getCurrentList();

        if (uuid != null && items != null) {
            int position = items.indexOf(itemForBinarySearch);
            // indexOf returns -1 when nothing matches, which equals RecyclerView.NO_POSITION.
            if (position != RecyclerView.NO_POSITION) {
                ChatMessageAndExtension item = getItem(position);
                // Skipped while a bind is running, and a skipped update is not retried; a later
                // progress call, or a full bind of a pending file, reads the current value
                // instead.
                if (item != null && !onBind) {
                    notifyItemChanged(position, PAYLOAD_PROGRESS);
                }
            }
        }
    }

    /**
     * Callbacks out of the adapter. Item callbacks receive the bound item, while the retry and
     * avatar callbacks receive the adapter position at click time.
     */
    public interface ChatMesssageAdapterListener {
        void onUnreadMessageSeen(ChatMessageAndExtension item);
        void onMessageClicked(ChatMessageAndExtension item);
        void onMessageRetryClicked(int position);
        void onMessageAvatarClicked(int position);
        void onMessagePin(ChatMessageAndExtension item);
    }
}
