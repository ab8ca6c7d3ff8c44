/*
 * Opens the share screen in forwarding mode for a message's file or content, then shows a short
 * "forwarding" toast.
 */
package chat;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.share.ShareActivity;

import java.util.Objects;

public final class ForwardLauncher implements ForwardNavigator {

    @Override
    public void startForwarding(
            Context context,
            String fileUri,
            String localFilePath,
            String messageInformation,
            String messageType
    ) {
        // The file extra is added even when it is null. The local path and message info are added
        // only when non-empty, so ShareActivity finds them absent rather than empty.
        Intent forwardIntent = new Intent(context, ShareActivity.class);
        forwardIntent.putExtra("EXTRA_FILE", fileUri);
        forwardIntent.putExtra("EXTRA_FORWARDING", true);
        if (!(localFilePath == null || localFilePath.length() == 0)) {
            forwardIntent.putExtra("EXTRA_LOCAL_FILE_PATH", localFilePath);
        }
        if (!(messageInformation == null || messageInformation.length() == 0)) {
            forwardIntent.putExtra("EXTRA_MESSAGE_INFO", messageInformation);
        }
        // Exact, case-sensitive match, so "Voice" would not set the flag.
        if (Objects.equals("voice", messageType)) {
            forwardIntent.putExtra("EXTRA_IS_VOICE", true);
        }
        // The intent is explicit, so ACTION_SEND brings up no chooser and goes straight to
        // ShareActivity.
        forwardIntent.setAction(android.content.Intent.ACTION_SEND);
        context.startActivity(forwardIntent);

        // The toast shows as soon as startActivity returns, which does not wait for the forward to
        // finish.
        String message = context.getString(R.string.forwarding);
        Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_SHORT
                )
                .show();
    }
}
