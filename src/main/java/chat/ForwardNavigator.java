/*
 * Contract for starting a forward of a message, given its file URI, local path, info text and
 * type.
 */
package chat;

import android.content.Context;

public interface ForwardNavigator {
    void startForwarding(
            Context context,
            String fileUri,
            String localFilePath,
            String messageInformation,
            String messageType
    );
}
