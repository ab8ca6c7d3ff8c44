/*
 * Shows an AlertDialog with an optional message and one text field, and hands the trimmed text to
 * the host activity's listener to validate and confirm. onCreateDialog gets the listener from the
 * activity, inflates the layout and builds the dialog. onStart replaces the positive button's
 * click handling so that submit() runs instead of the default close on click. submit() is reached
 * from both the OK button and the keyboard action. A non-null string from validate becomes the
 * field's error and the dialog stays open; otherwise onConfirm receives the value and the dialog
 * closes.
 */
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

import android.view.ContextThemeWrapper;

/**
 * Single-field input dialog. The object returned by getActivity() must implement NumberInputListener, or
 * the cast in onCreateDialog throws ClassCastException.
 */
public class NumberInputDialogFragment extends androidx.fragment.app.DialogFragment {
    private NumberInputListener listener;
    private EditText inputField;
    private TextView messageView;

    /**
     * Title and message go into the arguments so they survive when the dialog is recreated; a null
     * message later hides the message view.
     */
    public static NumberInputDialogFragment newInstance(String title, String message) {
        NumberInputDialogFragment f = new NumberInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        f.setArguments(args);
        return f;
    }

    public interface NumberInputListener {
        String validate(String newValue);
        void onConfirm(String confirmedValue);
    }

    private void submit() {
        // Clears the previous error first so a value that now passes shows no stale message.
        inputField.setError(null);
        // Trimmed before validation and confirmation, so " 123 " is checked and delivered as
        // "123".
        String value = inputField.getText().toString().trim();
        // With no listener the dialog just closes and nothing is reported.
        if (listener != null) {
            String errorMessage = listener.validate(value);
            if (errorMessage != null) {
                inputField.setError(errorMessage);
                return;
            }
            listener.onConfirm(value);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        listener = (NumberInputListener) getActivity();
        String title = getArguments().getString("title", null);
        String message = getArguments().getString("message", null);

        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_picker_add_number, null);
        messageView = view.findViewById(R.id.text_view_edit_fragment_message);

        inputField = view.findViewById(R.id.edit_text_edit_fragment_value);
        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // && binds tighter than ||, so the test is: SEARCH, or DONE, or an Enter key-down
                // event.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        (keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                                (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                    // Returning true consumes the action so the keyboard does not also handle it.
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

        // The positive button's real handler is set in onStart() so that failed validation keeps the dialog open
        return new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialog))
                .setTitle(title)
                .setView(view)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses only while the dialog is showing, so a second cancel on an
                        // already closed dialog does nothing.
                        if (dialog != null && ((AlertDialog) dialog).isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be shown as soon as the dialog window appears, so the user
        // can type at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog ad = (AlertDialog) getDialog();
        if (ad != null) {
            // getButton can return null before the dialog is shown, hence the checks. Once the
            // listener is set on the Button itself, submit() alone decides when dismissAllowingStateLoss() closes the
            // dialog.
            Button confirm = ad.getButton(AlertDialog.BUTTON_POSITIVE);
            if (confirm != null) {
                // A listener set on the Button replaces the dialog's own handling, so the empty
                // placeholder listener passed to the builder never runs.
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
