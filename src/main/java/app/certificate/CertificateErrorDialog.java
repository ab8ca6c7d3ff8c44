package app.certificate;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.communicatorgo6play.R;

/**
 * Tells the user that the server's TLS certificate could not be trusted, so no connection was
 * made. Shown by the login screen when the secure socket fails its certificate check.
 */
public class CertificateErrorDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setTitle(R.string.certificate_error_title)
                .setMessage(R.string.certificate_error_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
