package app.makecall

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.zenvavan.communicatorgo6play.R

/**
 * The dialer's question before a callback can be placed: the user has no callback number yet.
 * Each button runs its listener (a null one just closes the dialog).
 */
class MakeCallDialogs {
    fun showConfirmDialog(
        context: Context,
        onPositiveClick: DialogInterface.OnClickListener?,
        onNegativeClick: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.callback)
            .setMessage(R.string.setup_callback_first)
            .setPositiveButton(R.string.set_callback, onPositiveClick)
            .setNegativeButton(R.string.cancel, onNegativeClick)
            .show()
    }
}
