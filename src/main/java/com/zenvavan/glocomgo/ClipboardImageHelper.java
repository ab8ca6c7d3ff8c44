/*
 * Turns the URIs in a ContentInfoCompat clip into app-owned content URIs. For each item, the bytes
 * behind its URI are copied into a private clipboard directory under the URI's last path segment,
 * and a FileProvider URI for the copy is returned. Items whose copy fails are skipped, so the
 * result may be shorter than the clip or empty.
 */
package com.zenvavan.glocomgo;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.core.view.ContentInfoCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClipboardImageHelper {
    public static final Companion Companion = new Companion(null);

    /**
     * Resolves filename inside the private clipboard directory and creates the file if it is
     * absent. An existing file of the same name is reused and then overwritten by the copy.
     */
    private final File createClipboardFile(Context context, String filename) throws IOException {
        String clipboardDirectoryPath = context.getDir("clipboard", Context.MODE_PRIVATE).getAbsolutePath();

        new File(clipboardDirectoryPath).mkdirs();

        File clipboardFile = new File(clipboardDirectoryPath + "/" + filename);
        String clipboardDirectoryCanonicalPath = new File(clipboardDirectoryPath).getCanonicalPath();
        // Rejects names that escape the directory. For example, a name of ../x canonicalises to
        // the directory's parent, fails this prefix test and throws. Appending the separator also
        // stops a sibling path that starts with the same characters from passing.
        if (!clipboardFile.getCanonicalPath().startsWith(clipboardDirectoryCanonicalPath + File.separator)) {
            throw new IOException("File name resolves outside the clipboard directory: " + filename);
        }
        clipboardFile.createNewFile();

        return clipboardFile;
    }

    // Copies the content behind the URI into the app's clipboard directory and
    // returns a FileProvider URI for the copy, or null if anything fails.
    private final Uri copyToCache(Context context, Uri imageUri) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(imageUri);

            List<String> pathSegments = imageUri.getPathSegments();
            Intrinsics.checkNotNullExpressionValue(pathSegments, "imageUri.pathSegments");
            // The file name comes from the URI's last path segment. A URI with no segments makes
            // last throw, and the outer catch turns that into a null result.
            String imageName = (String) CollectionsKt.last(pathSegments);
            Intrinsics.checkNotNullExpressionValue(imageName, "imageName");
            File destinationFile = createClipboardFile(context, imageName);

            // With a null stream nothing is copied, yet the empty destination file still gets a
            // URI below.
            if (inputStream != null) {
                Throwable inputFailure = null;

                try {
                    FileOutputStream outputStream = new FileOutputStream(destinationFile);
                    Throwable outputFailure = null;

                    try {
                        // Kotlin's default copy buffer size
                        ByteStreamsKt.copyTo(inputStream, outputStream, 8 * 1024);
                    } catch (Throwable failure) {
                        outputFailure = failure;
                        throw failure;
                    } finally {
                        CloseableKt.closeFinally(outputStream, outputFailure);
                    }
                } catch (Throwable failure) {
                    inputFailure = failure;
                    throw failure;
                } finally {
                    // closeFinally closes each stream even when the copy fails, attaching any
                    // close error to the original failure instead of replacing it.
                    CloseableKt.closeFinally(inputStream, inputFailure);
                }
            }
            // The authority is the package name plus .provider. If the file lies outside the paths
            // that provider is configured for, getUriForFile throws, which also ends in null.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", destinationFile);
        } catch (Exception e) {
            return null;
        }
    }

    public final List<Uri> getClipboardUris(Context context, ContentInfoCompat uriContent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uriContent, "uriContent");
        ClipData clip = uriContent.getClip();
        Intrinsics.checkNotNullExpressionValue(clip, "uriContent.clip");
        List<Uri> imageUris = new ArrayList<>();
        int i = 0;

        for(int j = clip.getItemCount(); i < j; ++i) {
            Uri imageUri = clip.getItemAt(i).getUri();
            Intrinsics.checkNotNullExpressionValue(imageUri, "imageUri");
            Uri cacheFilePath = copyToCache(context, imageUri);
            if (cacheFilePath != null) {
                imageUris.add(cacheFilePath);
            }
        }

        return imageUris;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
