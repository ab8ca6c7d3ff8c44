package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ChatShareView;

/**
 * Binds sms_activity.
 */
public final class SmsActivityBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ChatShareView shareView;

    @NonNull
    public final RecyclerView messagesList;

    @NonNull
    public final EditText smsScreenEditText;

    @NonNull
    public final ImageView scrollDownButton;

    @NonNull
    public final RecyclerView filesList;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final TextView unreadBadge;

    @NonNull
    public final View sessionInfoButton;

    @NonNull
    public final ConstraintLayout smsActivityConstraintLayout;

    @NonNull
    public final View sendButton;

    @NonNull
    public final View callButton;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final Guideline guideline;

    private SmsActivityBinding(@NonNull LinearLayout rootView, @NonNull ChatShareView shareView, @NonNull RecyclerView messagesList, @NonNull EditText smsScreenEditText, @NonNull ImageView scrollDownButton, @NonNull RecyclerView filesList, @NonNull TextView counterText, @NonNull TextView unreadBadge, @NonNull View sessionInfoButton, @NonNull ConstraintLayout smsActivityConstraintLayout, @NonNull View sendButton, @NonNull View callButton, @NonNull TextView headerText, @NonNull Guideline guideline) {
        this.rootView = rootView;
        this.shareView = shareView;
        this.messagesList = messagesList;
        this.smsScreenEditText = smsScreenEditText;
        this.scrollDownButton = scrollDownButton;
        this.filesList = filesList;
        this.counterText = counterText;
        this.unreadBadge = unreadBadge;
        this.sessionInfoButton = sessionInfoButton;
        this.smsActivityConstraintLayout = smsActivityConstraintLayout;
        this.sendButton = sendButton;
        this.callButton = callButton;
        this.headerText = headerText;
        this.guideline = guideline;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sms_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmsActivityBinding bind(@NonNull View rootView) {
        ChatShareView shareView = require(rootView, R.id.shareView);
        RecyclerView messagesList = require(rootView, R.id.messagesList);
        EditText smsScreenEditText = require(rootView, R.id.smsScreenEditText);
        ImageView scrollDownButton = require(rootView, R.id.scrollDownButton);
        RecyclerView filesList = require(rootView, R.id.filesList);
        TextView counterText = require(rootView, R.id.counterText);
        TextView unreadBadge = require(rootView, R.id.unreadBadge);
        View sessionInfoButton = require(rootView, R.id.sessionInfoButton);
        ConstraintLayout smsActivityConstraintLayout = require(rootView, R.id.smsActivityConstraintLayout);
        View sendButton = require(rootView, R.id.sendButton);
        View callButton = require(rootView, R.id.callButton);
        TextView headerText = require(rootView, R.id.headerText);
        Guideline guideline = require(rootView, R.id.guideline);
        return new SmsActivityBinding((LinearLayout) rootView, shareView, messagesList, smsScreenEditText, scrollDownButton, filesList, counterText, unreadBadge, sessionInfoButton, smsActivityConstraintLayout, sendButton, callButton, headerText, guideline);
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
