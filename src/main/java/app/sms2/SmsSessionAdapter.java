/*
 * Binds paged SMS conversation rows to list items that show a display name, a last-message
 * preview, an avatar and an unread badge, and forwards taps and long presses to an
 * OnSmsClickListener. The paging library feeds pages to the adapter. diffCallback treats rows with
 * the same number as the same item, and rebinds one when its name, extension user, avatar,
 * contact, unread count or last message id changes. onCreateViewHolder inflates the row layout,
 * onBindViewHolder hands each loaded item to SmsViewHolder.bind, and onViewRecycled clears the
 * avatar view of a recycled row.
 */
package app.sms2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import sms.SmsConversationWithLastMessage;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.Objects;

import app.chat.Extension;

import androidx.paging.PagedListAdapter;
import kotlin.jvm.internal.Intrinsics;
/**
 *
 * The RecyclerView Adapter which is used to bind a list of {@link SmsConversationWithLastMessage} to the
 * RecyclerView which displays the paged list of SmsSession items to the user interface.
 *
 **/
public final class SmsSessionAdapter extends PagedListAdapter<SmsConversationWithLastMessage, SmsSessionAdapter.SmsViewHolder> {

    public static final Companion companion = new Companion(null);

    public static final int $stable = 8;

    /**
     * One listener per adapter, handed to every holder on each bind.
     */
    private final SmsSessionAdapter.OnSmsClickListener onSmsClickListener;
    /**
     * Static, so it is already assigned by the static block when the constructor passes it to
     * super.
     */
    private static final DiffUtil.ItemCallback<SmsConversationWithLastMessage> diffCallback;

    public SmsSessionAdapter(SmsSessionAdapter.OnSmsClickListener onSmsClickListener) {
        super(diffCallback);
        Intrinsics.checkNotNullParameter(onSmsClickListener, "onSMSClickListener");

        this.onSmsClickListener = onSmsClickListener;
    }

    public SmsSessionAdapter.SmsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the root's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sms_session, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SmsViewHolder(view);
    }

    public void onBindViewHolder(SmsSessionAdapter.SmsViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        SmsConversationWithLastMessage smsConversation = (SmsConversationWithLastMessage)this.getItem(position);
        // A null item leaves the holder unbound, so it keeps the text and listeners of its
        // previous binding.
        if (smsConversation != null) {
            holder.bind(smsConversation, this.onSmsClickListener);
        }
    }

    public void onViewRecycled(SmsSessionAdapter.SmsViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        ContactIconView view = holder.getAvatarView();

        // Any exception from clear is swallowed so recycling still completes.
        try {
            view.clear();
        } catch (Exception ignored) {
           // NOP
        }

    }


    /**
     * Holds the six child views, looked up once in the constructor; bind sets their content again
     * for each conversation.
     */
    public static final class SmsViewHolder extends RecyclerView.ViewHolder {

        private final ContactIconView avatarView;
        private final TextView nameView;
        private final TextView lastMsgView;
        private final LinearLayout unreadLayout;
        private final TextView unreadCountView;
        private final ImageView contactImageView;

        /**
         * Takes the Context from the row's itemView and hands it, with the conversation captured
         * at bind time, to the listener.
         */
        private final void onItemClick(OnSmsClickListener onSmsClickListener, SmsViewHolder viewHolder, SmsConversationWithLastMessage smsConversation,View view) {
            Intrinsics.checkNotNullParameter(smsConversation,"smsConversation");
            Context context = viewHolder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            onSmsClickListener.onSmsClick(context, smsConversation);
        }

        /**
         * Its boolean becomes the long-click listener's result; true marks the press as consumed.
         */
        private final boolean onItemLongClick(OnSmsClickListener onSmsClickListener, SmsViewHolder viewHolder, SmsConversationWithLastMessage smsConversation, View view) {
            Intrinsics.checkNotNullParameter(smsConversation,"smsConversation");
            Context context = viewHolder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            return onSmsClickListener.onSmsLongClick(context, smsConversation);
        }

        /**
         * Exactly one of the two image views is shown: the plain image view for a number the
         * navigator reports as an extension number, the contact icon view otherwise.
         */
        private final void bindAvatar(SmsConversationWithLastMessage smsConversation) {
            boolean isShared = App.getInstance().appContainer.getSmsNavigator().isExtensionNumber(smsConversation.getNumber());
            if (isShared) {
                this.avatarView.setVisibility(View.GONE);
                this.contactImageView.setVisibility(View.VISIBLE);
            } else {
                this.contactImageView.setVisibility(View.GONE);
                this.avatarView.setVisibility(View.VISIBLE);
            }

            // Order of choice for the contact icon: a saved contact (its avatar uri, else a
            // letter, else the default icon), then an extension user (its avatar URL), then any
            // avatar uri, then a letter, else the default icon. The letter branches test getName
            // but pass the navigator's resolved display name. Example: with no contact id and an
            // extension user id set, setAvatarUrl is used even when getAvatar is non-null.
            if (isShared) {
                this.contactImageView.setImageResource(R.drawable.ic_sms_shared_number);
            } else if (smsConversation.getContactId() != null) {
                if (smsConversation.getAvatar() != null) {
                    this.avatarView.setUri(smsConversation.getAvatar());
                } else if (!TextUtils.isEmpty(smsConversation.getName())) {
                    this.avatarView.setLetter(App.getInstance().appContainer.getSmsNavigator().resolveDisplayName(smsConversation.toSmsConversation(), smsConversation.getRemoteExtensionName()));
                } else {
                    this.avatarView.setImageResource(R.drawable.ic_avatar);
                }
            } else if (smsConversation.getExtensionUserId() != null) {
                this.avatarView.setAvatarUrl(smsConversation.getRemoteExtensionAvatar());
            } else if (smsConversation.getAvatar() != null) {
                this.avatarView.setUri(smsConversation.getAvatar());
            } else if (!TextUtils.isEmpty(smsConversation.getName())) {
                this.avatarView.setLetter(App.getInstance().appContainer.getSmsNavigator().resolveDisplayName(smsConversation.toSmsConversation(), smsConversation.getRemoteExtensionName()));
            } else {
                this.avatarView.setImageResource(R.drawable.ic_avatar);
            }
        }

        /**
         * The badge is hidden for a count of zero or below; a count of 3 shows the text "3".
         */
        private final void bindUnreadCount(SmsConversationWithLastMessage smsConversation) {
            if (smsConversation.getUnreadCount() > 0) {
                this.unreadLayout.setVisibility(View.VISIBLE);
                this.unreadCountView.setText(String.valueOf(smsConversation.getUnreadCount()));
            } else {
                this.unreadLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Sets every view and both listeners again, because a recycled holder still carries the
         * previous row's text, visibility and listeners.
         */
        public final void bind(SmsConversationWithLastMessage smsConversation, final OnSmsClickListener onSmsClickListener) {
            Intrinsics.checkNotNullParameter(smsConversation, "smsConversation");
            Intrinsics.checkNotNullParameter(onSmsClickListener, "onSMSClickListener");

            this.nameView.setText(App.getInstance().appContainer.getSmsNavigator().resolveDisplayName(smsConversation.toSmsConversation(), smsConversation.getRemoteExtensionName()));
            var text = "";
            var direction = smsConversation.getDirection();
            // Direction 1 shows only the message body; any other value, including null, adds a
            // sender label in front. Example: direction 0, sender is the current user, type 0 and
            // message "hi" give the "you" string followed by ": hi".
            if (direction == null || direction != 1) {
                String senderUserId = smsConversation.getSenderUserId();
                String who = "";

                String meNotation;
                // Sender label: the "you" string when the sender id matches the current profile's
                // user id, else the name of the extension found for that account id, falling back
                // to "you" when there is no extension or it has no name.
                if (Intrinsics.areEqual(senderUserId, App.getInstance().profile.getUserId())) {
                    meNotation = this.itemView.getContext().getString(R.string.you);
                } else {
                    Extension extension = App.getInstance().getExtensionByAccountId(smsConversation.getSenderUserId());
                    meNotation = extension != null ? extension.getName() : null;
                    if (meNotation == null) {
                        meNotation = this.itemView.getContext().getString(R.string.you);
                        Intrinsics.checkNotNullExpressionValue(meNotation, "itemView.context.getString(R.string.you)");
                    }
                }

                Intrinsics.checkNotNullExpressionValue(meNotation, "if (smsConversation.send…ng.you)\n                }");
                who = (String)meNotation;
                var type = smsConversation.getType();
                // Only type 0 shows the message body; any other type, or null, shows the MMS
                // placeholder string instead.
                if (type == null || type != 0) {
                    text = who + ": " + this.itemView.getContext().getString(R.string.mms_message);
                } else {
                    text = who + ": " + smsConversation.getLastMessageMessage();
                }
            } else {
                var type = smsConversation.getType();
                if (type == null || type != 0) {
                    text = this.itemView.getContext().getString(R.string.mms_message);
                } else {
                    text = smsConversation.getLastMessageMessage();
                }
            }

            this.lastMsgView.setText(text);

            this.bindAvatar(smsConversation);
            this.bindUnreadCount(smsConversation);

            // The lambdas capture this conversation, so they are set again on every bind;
            // otherwise a reused row would report the item it showed earlier.
            final SmsViewHolder viewHolder = this;
            this.itemView.setOnClickListener((v) -> {
                onItemClick(onSmsClickListener, viewHolder, smsConversation, v);
            });

            this.itemView.setOnLongClickListener((v) -> {
                return onItemLongClick(onSmsClickListener, viewHolder, smsConversation, v);
            });
        }

        public final ContactIconView getAvatarView() {
            return this.avatarView;
        }

        /**
         * Each findViewById result is checked for null and cast to the field's type; a layout that
         * lacks one of these ids makes construction throw.
         */
        public SmsViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.smsContactIconView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.smsContactIconView)");
            this.avatarView = (ContactIconView)view;
            view = itemView.findViewById(R.id.smsNameTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.smsNameTextView)");
            this.nameView = (TextView)view;
            view = itemView.findViewById(R.id.smsLastMsgTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.smsLastMsgTextView)");
            this.lastMsgView = (TextView)view;
            view = itemView.findViewById(R.id.smsUnreadCountLayout);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.smsUnreadCountLayout)");
            this.unreadLayout = (LinearLayout)view;
            view = itemView.findViewById(R.id.smsUnreadCountTextView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.smsUnreadCountTextView)");
            this.unreadCountView = (TextView)view;
            view = itemView.findViewById(R.id.smsContactImageView);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.smsContactImageView)");
            this.contactImageView = (ImageView)view;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Row callbacks: both get the row's Context and the bound conversation, and the value
     * onSmsLongClick returns becomes the long-click result.
     */
    public interface OnSmsClickListener {
        void onSmsClick(Context ctx, SmsConversationWithLastMessage smsConversation);

        boolean onSmsLongClick(Context ctx, SmsConversationWithLastMessage smsConversation);
    }

    static {
        // Built once when the class is initialised and shared by every adapter instance.
        diffCallback = (DiffUtil.ItemCallback)(new DiffUtil.ItemCallback<SmsConversationWithLastMessage>() {
            public boolean areContentsTheSame(SmsConversationWithLastMessage oldItem, SmsConversationWithLastMessage newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Example: a new incoming message changes the last message id, and usually the
                // unread count, so the row is rebound in place instead of being removed and added
                // again.
                return Objects.equals(oldItem.getName(), newItem.getName()) && Objects.equals(oldItem.getExtensionUserId(), newItem.getExtensionUserId()) && Objects.equals(oldItem.getAvatar(), newItem.getAvatar()) && Objects.equals(oldItem.getContactId(), newItem.getContactId()) && oldItem.getUnreadCount() == newItem.getUnreadCount() && Intrinsics.areEqual(oldItem.getLastMessageId(), newItem.getLastMessageId())
                        ;
            }

            public boolean areItemsTheSame(SmsConversationWithLastMessage oldItem, SmsConversationWithLastMessage newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // The phone number is the identity key: two rows with equal numbers, or both with
                // null numbers, count as the same item, so a conversation that moves in the list
                // is treated as a move.
                return Objects.equals(oldItem.getNumber(), newItem.getNumber());
            }
        });
    }
}
