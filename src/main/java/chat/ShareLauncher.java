/*
 * Shares a file with other apps through the system chooser, using the MIME type resolved by the
 * content resolver.
 */
package chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ShareLauncher implements ShareNavigator {

    @Override
    public void shareFile(Context context, Uri fileUri) {
        // getType can return null for a URI the resolver cannot type, and then the intent carries
        // no type.
        final String mimeType = context.getContentResolver()
                .getType(fileUri);
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setType(mimeType);
        context.startActivity(Intent.createChooser(shareIntent, null));
    }

}
