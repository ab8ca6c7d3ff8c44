package com.zenvavan.glocomgo.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;

import theme.ThemedContext;

/**
 * Single-field input dialog. The object returned by S0() must implement NumberInputListener, or
 * the cast in O3 throws ClassCastException.
 */
public class NumberInputDialogFragment extends androidx.fragment.app.d_2 {
    private NumberInputListener listener;
    private EditText inputField;
    private TextView messageView;

    public static NumberInputDialogFragment newInstance(String title, String message) {
        NumberInputDialogFragment f = new NumberInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        f.p3(args);
        return f;
    }

    public interface NumberInputListener {
        /**
         * Return null to accept the value, or an error message to show on the field and keep the
         * dialog open.
         */
        String validate(String newValue);
        void onConfirm(String confirmedValue);
    }

    /**
     * The trimmed value is what gets validated and confirmed. With no listener the dialog simply
     * closes.
     */
    private void submit() {
        // Clears any earlier error, so a corrected entry does not keep the old message.
        inputField.setError(null);
        String value = inputField.getText().toString().trim();
        if (listener != null) {
            String errorMessage = listener.validate(value);
            if (errorMessage != null) {
                inputField.setError(errorMessage);
                return;
            }
            listener.onConfirm(value);
        }
        K3();
    }

    @Override
    public Dialog O3(Bundle savedInstanceState) {
        listener = (NumberInputListener) S0();
        // A missing key yields null. A null message hides the message view instead of showing
        // empty text.
        String title = X0().getString("title", null);
        String message = X0().getString("message", null);

        View view = S0().getLayoutInflater().inflate(R.layout.alert_dialog_picker_add_number, null);
        messageView = view.findViewById(R.id.text_view_edit_fragment_message);

        inputField = view.findViewById(R.id.edit_text_edit_fragment_value);
        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // && binds tighter than ||, so SEARCH or DONE submit without reading keyEvent. Any
                // other action submits only on an Enter key-down.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        (keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                                (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                    // Returning true consumes the action, so the editor does not also handle it.
                    return true;
                }
                return false;
            }
        });

        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // The positive button's real handler is set in x2() so that failed validation keeps the dialog open
        return new AlertDialog.Builder(new ThemedContext(S0(), R.style.AlertDialog))
                .setTitle(title)
                .setView(view)
                .setPositiveButton(B1(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses only while the dialog is showing.
                        if (dialog != null && ((AlertDialog) dialog).isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
    }

    @Override
    public void W1(Bundle savedInstanceState) {
        super.W1(savedInstanceState);
        // Asks for the keyboard to be shown as soon as the dialog window exists.
        M3().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void x2() {
        super.x2();
        AlertDialog ad = (AlertDialog) M3();
        if (ad != null) {
            // getButton can return null before the dialog is shown, hence the checks. Once the
            // listener is set on the Button itself, submit() alone decides when K3() closes the
            // dialog.
            Button confirm = ad.getButton(AlertDialog.BUTTON_POSITIVE);
            if (confirm != null) {
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit();
                    }
                });
            }
        }
    }
}
