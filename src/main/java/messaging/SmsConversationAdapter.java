/*
 * Renders a list of SMS conversations in a RecyclerView, one row per conversation, with a name, a
 * preview of the last message, an avatar and an unread badge. The adapter hands a shared DiffUtil
 * callback to its base list adapter, which matches items by number and compares the fields shown
 * in the row. onCreateViewHolder inflates a row and wraps it in a ViewHolder that caches its child
 * views. onBindViewHolder passes the item and the listener to ViewHolder.bind, and onViewRecycled
 * clears the avatar before the row is reused. Taps and long presses go back to the listener
 * together with the row's context.
 */
package messaging;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import app.sms.SmsConversation;

import java.util.Objects;

import adapter.BaseListAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SmsConversationAdapter extends BaseListAdapter<SmsConversation, SmsConversationAdapter.ViewHolder> {

    public static final Companion Companion = new Companion(null);
    /**
     * Every bound row gets this same listener, so all rows report to one pair of callbacks.
     */
    private final OnSmsClickListener smsClickListener;
    public static final int MAX_LINES = 8;
    /**
     * The callback has no fields, so one instance serves every adapter.
     */
    private static final SmsConversationDiff DIFF_CALLBACK = new SmsConversationDiff();
    /**
     * onSmsLongClick's result is returned from the row's long-click handler, where true tells
     * Android the long press was consumed.
     */
    public interface OnSmsClickListener {
        void onSmsClick(Context context, SmsConversation smsConversation);

        boolean onSmsLongClick(Context context, SmsConversation smsConversation);
    }

    public SmsConversationAdapter(OnSmsClickListener onSmsClickListener) {
        super(DIFF_CALLBACK);
        this.smsClickListener = onSmsClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SmsConversation smsConversation = getItem(position);
        // A null item returns early, so the row keeps whatever content and listeners it had from
        // its previous bind.
        if (smsConversation == null) {
            return;
        }
        viewHolder.bind(smsConversation, this.smsClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still lets the layout's params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_sms_session, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(ViewHolder viewHolder) {
        // Clearing the avatar stops a reused row from briefly showing the previous conversation's
        // image.
        super.onViewRecycled(viewHolder);
        ContactIconView avatarView = viewHolder.getAvatarView();
        try {
            // Any Exception thrown by clear is swallowed so it cannot escape the recycling call.
            avatarView.clear();
        } catch (Exception unused) {
        }
    }

    public static final class Companion {

        private Companion() {
        }
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Child views are looked up once per inflated row and reused on every bind; the casts assume
     * these layout types and throw ClassCastException at construction if they differ.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ContactIconView avatarView;
        private final TextView lastMsgView;
        private final TextView nameView;
        private final LinearLayout unreadLayout;
        private final TextView unreadCountView;

        public ViewHolder(View view) {
            super(view);
            View contactIcon = view.findViewById(R.id.smsContactIconView);
            this.avatarView = (ContactIconView) contactIcon;
            View nameText = view.findViewById(R.id.smsNameTextView);
            this.nameView = (TextView) nameText;
            View lastMsgText = view.findViewById(R.id.smsLastMsgTextView);
            this.lastMsgView = (TextView) lastMsgText;
            View unreadCountLayout = view.findViewById(R.id.smsUnreadCountLayout);
            this.unreadLayout = (LinearLayout) unreadCountLayout;
            View unreadCountText = view.findViewById(R.id.smsUnreadCountTextView);
            this.unreadCountView = (TextView) unreadCountText;
        }

        private static final void onItemClick(OnSmsClickListener onSmsClickListener, ViewHolder viewHolder, SmsConversation smsConversation, View view) {
            // The context is read from itemView when the click happens, not captured at bind time.
            Context context = viewHolder.itemView.getContext();
            onSmsClickListener.onSmsClick(context, smsConversation);
        }

        private static final boolean onItemLongClick(OnSmsClickListener onSmsClickListener, ViewHolder viewHolder, SmsConversation smsConversation, View view) {
            Context context = viewHolder.itemView.getContext();
            return onSmsClickListener.onSmsLongClick(context, smsConversation);
        }

        private final void bindAvatar(SmsConversation smsConversation) {
            // Avatar source by priority: a set extension user id uses the remote extension avatar
            // URL, then a stored avatar URI, then a letter drawn from the display name when the
            // name is non-empty, else the default drawable. For example, no extension id, no
            // avatar and the name "Ann" gives a letter avatar.
            if (smsConversation.getExtensionUserId() != null) {
                this.avatarView.setAvatarUrl(smsConversation.getRemoteExtensionAvatar());
            } else if (smsConversation.getAvatar() != null) {
                this.avatarView.setUri(smsConversation.getAvatar());
            } else if (!TextUtils.isEmpty(smsConversation.getName())) {
                this.avatarView.setLetter(smsConversation.getDisplayName());
            } else {
                this.avatarView.setImageResource(R.drawable.ic_avatar);
            }
        }

        private final void bindUnreadCount(SmsConversation smsConversation) {
            // Only a positive count shows the badge; zero or below hides it with GONE so it takes
            // no space. A count of 3 shows "3".
            if (smsConversation.getUnreadCount() > 0) {
                this.unreadLayout.setVisibility(View.VISIBLE);
                this.unreadCountView.setText(String.valueOf(smsConversation.getUnreadCount()));
            } else {
                this.unreadLayout.setVisibility(View.GONE);
            }
        }

        public final ContactIconView getAvatarView() {
            return this.avatarView;
        }

        public final void bind(SmsConversation smsConversation, OnSmsClickListener onSmsClickListener) {
            String lastMessage;
            this.nameView.setText(smsConversation.getDisplayName());
            Integer lastMessageStatus = smsConversation.getLastMessageStatus();
            // A last-message status of -1 gives a preview with no prefix; any other status, null
            // included, prefixes the "you" string and ": ". In both cases type 0 shows the message
            // text and any other type, or a null type, shows the MMS placeholder. Example: status
            // 2, type 0, text "Hi" gives "<you>: Hi".
            if (lastMessageStatus != null && lastMessageStatus.intValue() == -1) {
                Integer type = smsConversation.getType();
                if (type == null || type.intValue() != 0) {
                    lastMessage = this.itemView.getContext().getString(R.string.mms_message);
                } else {
                    lastMessage = smsConversation.getLastMessageMessage();
                }
            } else {
                Integer type = smsConversation.getType();
                if (type == null || type.intValue() != 0) {
                    lastMessage = this.itemView.getContext().getString(R.string.you) + ": " + this.itemView.getContext().getString(R.string.mms_message);
                } else {
                    lastMessage = this.itemView.getContext().getString(R.string.you) + ": " + smsConversation.getLastMessageMessage();
                }
            }
            this.lastMsgView.setText(lastMessage);
            bindAvatar(smsConversation);
            bindUnreadCount(smsConversation);
            // Listeners are set again on every bind so a recycled row reports the conversation it
            // now shows, not one it showed earlier.
            this.itemView.setOnClickListener(view -> ViewHolder.onItemClick(onSmsClickListener, this, smsConversation, view));

            this.itemView.setOnLongClickListener( view -> ViewHolder.onItemLongClick(onSmsClickListener, this, smsConversation, view));

        }
    }

    /**
     * Items match by number; contents match only when name, extension user id, avatar, contact id,
     * unread count and last message id are all equal, and a difference in any of them rebinds the
     * row.
     */
    private static final class SmsConversationDiff extends DiffUtil.ItemCallback<SmsConversation> {
        @Override
        public boolean areItemsTheSame(SmsConversation oldItem, SmsConversation newItem) {
            // Objects.equals treats two null numbers as equal, so such items also count as the
            // same row and are updated in place rather than replaced.
            if (Objects.equals(oldItem.getNumber(), newItem.getNumber())) {
                return true;
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(SmsConversation oldItem, SmsConversation newItem) {
            if (!Objects.equals(oldItem.getName(), newItem.getName()) || !Objects.equals(oldItem.getExtensionUserId(), newItem.getExtensionUserId()) || !Objects.equals(oldItem.getAvatar(), newItem.getAvatar()) || !Objects.equals(oldItem.getContactId(), newItem.getContactId()) || oldItem.getUnreadCount() != newItem.getUnreadCount() || !Objects.equals(oldItem.getLastMessageId(), newItem.getLastMessageId())) {
                return false;
            }
            return true;
        }
    }
}
