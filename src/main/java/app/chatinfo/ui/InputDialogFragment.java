/*
 * Shows one text field in an AlertDialog and reports the trimmed text to a confirm listener.
 * onCreateDialog resolves the listener and validator, reads the arguments and builds the view and
 * both buttons. onResume then replaces the positive button's handler with submit, which validates
 * the text and keeps the dialog open with an inline error if validation fails. The listener is
 * called when the text differs from the original value, or for any text when the "treq" flag is
 * true.
 */
package app.chatinfo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;

/**
 * Single-field input dialog. Title, message, initial value, the "treq" flag and button labels
 * travel in the arguments bundle; the listeners and validator are plain fields, so a dialog given
 * them is retained across a configuration change.
 */
public class InputDialogFragment extends androidx.fragment.app.DialogFragment {

	private TextView messageView;
	private EditText valueEdit;
	/**
	 * Set from the "value" argument in onCreateDialog; submit compares the trimmed input against
	 * it.
	 */
	private String originalValue = null;
	/**
	 * Boxed, but set from the arguments with a false default in onCreateDialog, so it is non-null
	 * when submit unboxes it.
	 */
	private Boolean requireChange = false;
	private ConfirmListener confirmListener;
	private Validator validator;
	/**
	 * Set only by newInstanceWithCancelListener; it runs after the negative button dismisses the
	 * dialog.
	 */
	private CancelListener cancelListener = null;
	/**
	 * -1 keeps the layout's own input type. Any other value is applied in onCreateDialog, so
	 * setInputType takes effect only if called before the dialog is built.
	 */
	private int inputType = -1;

	/**
	 * requireChange is unboxed by putBoolean and must not be null. No button labels or listeners
	 * are stored, so onCreateDialog falls back to the default labels and to a target fragment or
	 * activity.
	 */
	public static InputDialogFragment newInstance(String title, String message, String value, Boolean requireChange) {
		InputDialogFragment frag = new InputDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("value", value);
		args.putBoolean("treq", requireChange);
		frag.setArguments(args);
		return frag;
	}

	public static InputDialogFragment newInstanceWithListener(String title, String message, String value, Boolean requireChange,
	                                                          String negativeButtonText, String positiveButtonText, ConfirmListener listener, Validator validator) {
		InputDialogFragment frag = new InputDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("value", value);
		args.putBoolean("treq", requireChange);
		args.putString("negative_button_text", negativeButtonText);
		args.putString("positive_button_text", positiveButtonText);
		frag.setArguments(args);
		frag.confirmListener = listener;
		frag.validator = validator;
		frag.setRetainInstance(true);
		return frag;
	}

	public static InputDialogFragment newInstanceWithCancelListener(String title, String message, String value, Boolean requireChange,
	                                                                String negativeButtonText, String positiveButtonText, ConfirmListener listener,
	                                                                Validator validator, CancelListener cancelListener) {
		// Built on newInstanceWithListener, so this variant is retained as well.
		InputDialogFragment frag = newInstanceWithListener(title, message, value, requireChange, negativeButtonText, positiveButtonText, listener, validator);
		frag.cancelListener = cancelListener;
		return frag;
	}

	public static InputDialogFragment newSimpleInstance(String title, String message, String value) {
		// With the flag false, leaving the text unchanged closes the dialog without calling the
		// listener.
		return newInstance(title, message, value, false);
	}

	private void submit(View view, AlertDialog d) {
		// Example: original "abc" and input "abc " trim to "abc", which counts as unchanged, so
		// with the flag false the dialog just closes.
		final String newValue = valueEdit.getText().toString().trim();
		// Clears the error from a previous attempt before validating again.
		valueEdit.setError(null);
		// Without a confirm listener the validator is skipped too, and the dialog simply closes.
		if (confirmListener != null) {
			// A null original value never equals the string, so any input counts as changed.
			if (!newValue.equals(originalValue) || requireChange) {
				if (validator != null) {
					String error = validator.validate(newValue);
					// A non-null result is an error message to show; null means the value is
					// accepted.
					if (error != null) {
						valueEdit.setError(error);
						valueEdit.requestFocus();
						// Returning here skips the dismiss, so the dialog stays open for the user
						// to correct the value.
						return;
					}
				}
				confirmListener.onConfirm(newValue);
			}
		}
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Listeners passed to the factories take priority; otherwise getTargetFragment() and then getActivity() are used
		// if they implement the interface.
		if (confirmListener == null && getTargetFragment() != null && getTargetFragment() instanceof ConfirmListener) {
			confirmListener = (ConfirmListener) getTargetFragment();
		} else if (confirmListener == null && getActivity() != null && getActivity() instanceof ConfirmListener) {
			confirmListener = (ConfirmListener) getActivity();
		}
		// Resolved the same way as the listener but independently, so the listener and validator
		// can come from different sources.
		if (validator == null && getTargetFragment() != null && getTargetFragment() instanceof Validator) {
			validator = (Validator) getTargetFragment();
		} else if (validator == null && getActivity() != null && getActivity() instanceof Validator) {
			validator = (Validator) getActivity();
		}

		// Requires the arguments bundle that the factory methods set.
		String title = getArguments().getString("title", null);
		String message = getArguments().getString("message", null);
		originalValue = getArguments().getString("value", null);
		requireChange = getArguments().getBoolean("treq", false);
		// A null label stored by newInstanceWithListener also gets these defaults, because
		// Bundle.getString returns the default for a null value as well as for a missing key.
		String negativeButtonText = getArguments().getString("negative_button_text", getString(R.string.cancel));
		String positiveButtonText = getArguments().getString("positive_button_text", getString(R.string.ok));

		// Inflated with a null root because the dialog provides the container.
		View view = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_edit, null);
		messageView = (TextView) view.findViewById(R.id.text_view_edit_fragment_message);
		valueEdit = (EditText) view.findViewById(R.id.edit_text_edit_fragment_value);

		if (inputType != -1) {
			valueEdit.setInputType(inputType);
		}

		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}

		if (originalValue != null) {
			valueEdit.setText(originalValue);
			// Places the cursor after the prefilled text.
			valueEdit.setSelection(originalValue.length());
		}

		AlertDialog dialog = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(getActivity(), R.style.AlertDialog))
				.setTitle(title)
				.setView(view)
				// The click is handled in onResume() so that the dialog stays open when validation fails.
				.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cancelListener runs only if the dialog was still showing when the button
						// was handled.
						if (dialog != null && ((AlertDialog) dialog).isShowing()) {
							dialog.dismiss();

							if (cancelListener != null) {
								cancelListener.onCancel();
							}
						}
					}
				})
				.create();
		// Asks for the soft keyboard to appear when the dialog window gains focus.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Done here rather than in onCreateDialog because AlertDialog creates its buttons only
		// once shown. Replacing the button's own listener also stops the automatic dismiss, so
		// submit alone decides when to close.
		final AlertDialog dialog = (AlertDialog) getDialog();
		if (dialog != null) {
			Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if (b != null) {
				b.setOnClickListener((View.OnClickListener) (view) -> {    onPositiveClick(dialog, view);});
			}
		}
	}

	private void onPositiveClick(AlertDialog d, View v) {
		submit(v, d);
	}

	/**
	 * Has effect only before onCreateDialog runs.
	 */
	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public interface ConfirmListener {

		void onConfirm(String value);
	}

	public interface Validator {

		/**
		 * Returns an error message to display on the field, or null to accept the value.
		 */
		String validate(String value);
	}

	public interface CancelListener {

		void onCancel();
	}
}
