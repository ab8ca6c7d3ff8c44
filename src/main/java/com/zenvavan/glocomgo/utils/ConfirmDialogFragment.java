/*
 * Shows a confirmation alert whose message and up to three button labels travel in the fragment's
 * arguments, written by newInstance and read back in onCreateDialog. A button is added only when
 * its label was given. A tap on any button dismisses the dialog and then forwards to the listener
 * set through setOnClickListener. The listener lives only in a field, so a fragment recreated by
 * the system has none until it is set again.
 */
package com.zenvavan.glocomgo.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.R;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * May be null; each click handler checks it before calling, so a dialog without a listener
     * still closes on tap.
     */
    private ButtonClickListener mListener;

    /**
     * A null label is left out of the bundle, so getString returns null for it later and that
     * button is never built; for example newInstance(msg, "Yes", "No", null) yields a dialog with
     * only positive and negative buttons.
     */
    public static ConfirmDialogFragment newInstance(String msg, String positiveBtn, String negativeBtn, String neutralBtn) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", msg);
        if (positiveBtn != null) {
            args.putString("positiveBtnText", positiveBtn);
        }
        if (negativeBtn != null) {
            args.putString("negativeBtnText", negativeBtn);
        }
        if (neutralBtn != null) {
            args.putString("neutralBtnText", neutralBtn);
        }
        fragment.setArguments(args);

        return fragment;
    }

    public void setOnClickListener(ButtonClickListener listener) {
        this.mListener = listener;
    }

    public ConfirmDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        String title = getString(R.string.confirm);
        String message = getArguments().getString("message");
        String positiveButtonText = getArguments().getString("positiveBtnText");
        String negativeButtonText = getArguments().getString("negativeBtnText");
        String neutralButtonText = getArguments().getString("neutralBtnText");


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // The message is parsed as HTML, so markup in it is rendered, and characters such as <
        // must be escaped by the caller to appear literally.
        builder.setMessage(Html.fromHtml(message));

        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // dismiss runs before the callback, so the listener is called with the dialog
                    // already closing.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (mListener != null) {
                        mListener.onPositiveButtonClick();
                    }
                }
            });
        }

        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (mListener != null) {
                        mListener.onNegativeButtonClick();
                    }
                }
            });
        }

        if (neutralButtonText != null) {
            builder.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (mListener != null) {
                        mListener.onNeutralButtonClick();
                    }
                }
            });
        }

        return builder.create();
    }


    /**
     * One method per button; a caller must implement all three even when it shows only some
     * buttons.
     */
    public interface ButtonClickListener {
        void onPositiveButtonClick();
        void onNegativeButtonClick();
        void onNeutralButtonClick();
    }
}
