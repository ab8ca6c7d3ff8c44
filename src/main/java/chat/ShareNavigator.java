/*
 * Contract for handing a file URI to other apps for sharing.
 */
package chat;

import android.content.Context;
import android.net.Uri;

public interface ShareNavigator {
    void shareFile(Context context, Uri fileUri);
}
