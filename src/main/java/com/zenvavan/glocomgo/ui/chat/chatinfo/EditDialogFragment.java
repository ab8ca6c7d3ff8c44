/*
 * Shows an alert dialog with an optional message and a text field prefilled from arguments. When
 * OK is pressed and the trimmed input differs from the starting value, it reports the input to the
 * hosting activity. newInstance stores the values as arguments, and onCreateDialog reads them
 * back. onCreateDialog also gets the listener by casting the activity, so the host must implement
 * OnValueChangedListener. The soft keyboard is requested as visible when the dialog window opens.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.R;

/**
 * General Edit text input dialog
 */
public class EditDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreateDialog.
     */
    public static final String ARG_TITLE = "title";
    public static final String ARG_MESSAGE = "message";
    public static final String ARG_VALUE = "value";

    /**
     * Reassigned from the activity each time the dialog is created, so it follows the current host
     * after recreation.
     */
    private OnValueChangedListener mListener;

    private TextView mTextViewMessage;
    private EditText mEditTextValue;

    /**
     * @param title brief information
     * @param message explanation
     * @param value pre input value
     * @return A new instance of fragment EditDialogFragment.
     */
    public static EditDialogFragment newInstance(String title, String message, String value) {
        // Values travel as fragment arguments, which the framework restores when it recreates the
        // fragment.
        EditDialogFragment fragment = new EditDialogFragment();
        Bundle extras = new Bundle();
        extras.putString(ARG_TITLE, title);
        extras.putString(ARG_MESSAGE, message);
        extras.putString(ARG_VALUE, value);
        fragment.setArguments(extras);
        return fragment;
    }

    public EditDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws ClassCastException if the hosting activity does not implement
        // OnValueChangedListener.
        mListener = (OnValueChangedListener) getActivity();
        final String title = getArguments().getString(ARG_TITLE, null);
        String message = getArguments().getString(ARG_MESSAGE, null);
        final String value = getArguments().getString(ARG_VALUE, null);

        // The root is null because AlertDialog places the view itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_edit, null);
        mTextViewMessage = view.findViewById(R.id.text_view_edit_fragment_message);
        mEditTextValue = view.findViewById(R.id.edit_text_edit_fragment_value);

        if (message != null) {
            mTextViewMessage.setText(message);
        } else {
            // A null message hides the text view instead of leaving an empty line.
            mTextViewMessage.setVisibility(View.GONE);
        }
        if (value != null) {
            mEditTextValue.setText(value);
            mEditTextValue.setSelection(value.length()); // put cursor to end of input
        }

        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogPrimary))
                .setTitle(title)
                .setView(view)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The trimmed input is compared with the original value. For example,
                        // original "Team" and input " Team " are equal after trimming, so no
                        // callback fires. If the original was null, any input, even an empty one,
                        // counts as changed and is reported.
                        String value2 = mEditTextValue.getText().toString().trim();
                        if (mListener != null && !value2.equals(value)) {
                            mListener.onChanged(value2);
                        }
                        // The cast assumes the dialog is the AlertDialog built here.
                        if (dialog != null && ((AlertDialog) dialog).isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null && ((AlertDialog) dialog).isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        // Asks for the keyboard to show when the window opens, so typing can start at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return alertDialog;
    }

    /**
     * Implemented by the hosting activity, which receives the trimmed new value.
     */
    public interface OnValueChangedListener {
        void onChanged(String value);
    }
}
