package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import sms.SmsConversation;

/**
 * Details of an SMS conversation: its name and number, read from the stored conversation.
 */
public final class SmsSessionInfoDialog extends DialogFragment {

    private static final String SESSION_ID = "session_id";

    public static SmsSessionInfoDialog newInstance(String sessionId) {
        Bundle args = new Bundle();
        args.putString(SESSION_ID, sessionId);
        SmsSessionInfoDialog dialog = new SmsSessionInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sms_session_info)
                .setMessage("")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        String sessionId = requireArguments().getString(SESSION_ID);
        App.getInstance().executors().diskIO().execute(() -> {
            SmsConversation conversation = App.roomDb.getSmsConversationDao().findConversation(sessionId);
            String text = conversation == null ? "" : describe(conversation);
            App.getInstance().executors().mainThread().execute(() -> dialog.setMessage(text));
        });
        return dialog;
    }

    private String describe(SmsConversation conversation) {
        String name = conversation.getName();
        return name == null || name.isEmpty() ? conversation.getNumber() : name + "\n" + conversation.getNumber();
    }
}
