package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ChatShareView;

/**
 * Binds sms_activity_old, the old SMS stack's conversation screen.
 */
public final class SmsActivityOldBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView messages;

    @NonNull
    public final ImageView scrollDownButton;

    @NonNull
    public final RecyclerView filesList;

    @NonNull
    public final ChatShareView attachments;

    @NonNull
    public final EditText input;

    @NonNull
    public final View sendButton;

    private SmsActivityOldBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView messages, @NonNull ImageView scrollDownButton, @NonNull RecyclerView filesList, @NonNull ChatShareView attachments, @NonNull EditText input, @NonNull View sendButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.messages = messages;
        this.scrollDownButton = scrollDownButton;
        this.filesList = filesList;
        this.attachments = attachments;
        this.input = input;
        this.sendButton = sendButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmsActivityOldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmsActivityOldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sms_activity_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmsActivityOldBinding bind(@NonNull View rootView) {
        Toolbar toolbar = require(rootView, R.id.activity_module_toolbar);
        RecyclerView messages = require(rootView, R.id.messages);
        ImageView scrollDownButton = require(rootView, R.id.scrollDownButton);
        RecyclerView filesList = require(rootView, R.id.filesList);
        ChatShareView attachments = require(rootView, R.id.attachments);
        EditText input = require(rootView, R.id.input);
        View sendButton = require(rootView, R.id.sendButton);
        return new SmsActivityOldBinding((LinearLayout) rootView, toolbar, messages, scrollDownButton, filesList, attachments, input, sendButton);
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
