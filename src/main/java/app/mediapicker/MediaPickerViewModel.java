/*
 * Holds the picked media files as one mutable list; fragments that get this model from the same
 * activity share it, and it outlives configuration changes. Adding keeps duplicates, removing
 * drops the first equal entry, and getMediaFiles returns the live list, not a copy.
 */
package app.mediapicker;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaPickerViewModel extends ViewModel {

    public static final int MAX_SIZE = 8;

    private final List<MediaFile> mediaFiles = new ArrayList<>();

    public final void addMediaFile(MediaFile mediaFile) {
        mediaFiles.add(mediaFile);
    }

    public final void removeMediaFile(MediaFile mediaFile) {
        mediaFiles.remove(mediaFile);
    }

    public final void clear() {
        mediaFiles.clear();
    }

    public final List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public static final MediaPickerViewModel.Companion Companion = new MediaPickerViewModel.Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
