package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

/**
 * Binds thread_item.
 */
public final class ThreadItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    private final ContactIconView groupIcon;

    @NonNull
    private final ImageView sessionIcon;

    @NonNull
    private final TextView unreadCountText;

    @NonNull
    private final TextView timestampText;

    @NonNull
    private final FrameLayout sessionContainer;

    @NonNull
    private final FrameLayout groupContainer;

    @NonNull
    private final TextView groupNameText;

    @NonNull
    private final TextView threadNameText;

    @NonNull
    private final TextView lastMessageText;

    @NonNull
    private final TextView sessionNameText;

    @NonNull
    private final TextView sessionLastMessageText;

    @NonNull
    private final ImageView mutedIcon;

    private ThreadItemBinding(@NonNull LinearLayout rootView, @NonNull ContactIconView groupIcon, @NonNull ImageView sessionIcon, @NonNull TextView unreadCountText, @NonNull TextView timestampText, @NonNull FrameLayout sessionContainer, @NonNull FrameLayout groupContainer, @NonNull TextView groupNameText, @NonNull TextView threadNameText, @NonNull TextView lastMessageText, @NonNull TextView sessionNameText, @NonNull TextView sessionLastMessageText, @NonNull ImageView mutedIcon) {
        this.rootView = rootView;
        this.groupIcon = groupIcon;
        this.sessionIcon = sessionIcon;
        this.unreadCountText = unreadCountText;
        this.timestampText = timestampText;
        this.sessionContainer = sessionContainer;
        this.groupContainer = groupContainer;
        this.groupNameText = groupNameText;
        this.threadNameText = threadNameText;
        this.lastMessageText = lastMessageText;
        this.sessionNameText = sessionNameText;
        this.sessionLastMessageText = sessionLastMessageText;
        this.mutedIcon = mutedIcon;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public ContactIconView getGroupIcon() {
        return groupIcon;
    }

    @NonNull
    public ImageView getSessionIcon() {
        return sessionIcon;
    }

    @NonNull
    public TextView getUnreadCountText() {
        return unreadCountText;
    }

    @NonNull
    public TextView getTimestampText() {
        return timestampText;
    }

    @NonNull
    public FrameLayout getSessionContainer() {
        return sessionContainer;
    }

    @NonNull
    public FrameLayout getGroupContainer() {
        return groupContainer;
    }

    @NonNull
    public TextView getGroupNameText() {
        return groupNameText;
    }

    @NonNull
    public TextView getThreadNameText() {
        return threadNameText;
    }

    @NonNull
    public TextView getLastMessageText() {
        return lastMessageText;
    }

    @NonNull
    public TextView getSessionNameText() {
        return sessionNameText;
    }

    @NonNull
    public TextView getSessionLastMessageText() {
        return sessionLastMessageText;
    }

    @NonNull
    public ImageView getMutedIcon() {
        return mutedIcon;
    }

    @NonNull
    public static ThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThreadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.thread_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreadItemBinding bind(@NonNull View rootView) {
        ContactIconView groupIcon = require(rootView, R.id.groupIcon);
        ImageView sessionIcon = require(rootView, R.id.sessionIcon);
        TextView unreadCountText = require(rootView, R.id.unreadCountText);
        TextView timestampText = require(rootView, R.id.timestampText);
        FrameLayout sessionContainer = require(rootView, R.id.sessionContainer);
        FrameLayout groupContainer = require(rootView, R.id.groupContainer);
        TextView groupNameText = require(rootView, R.id.groupNameText);
        TextView threadNameText = require(rootView, R.id.threadNameText);
        TextView lastMessageText = require(rootView, R.id.lastMessageText);
        TextView sessionNameText = require(rootView, R.id.sessionNameText);
        TextView sessionLastMessageText = require(rootView, R.id.sessionLastMessageText);
        ImageView mutedIcon = require(rootView, R.id.mutedIcon);
        return new ThreadItemBinding((LinearLayout) rootView, groupIcon, sessionIcon, unreadCountText, timestampText, sessionContainer, groupContainer, groupNameText, threadNameText, lastMessageText, sessionNameText, sessionLastMessageText, mutedIcon);
    }

    /** The view with the id; a layout without it is a fault of the layout. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
