/*
 * Pairs one MediaFile with a selected flag as an item for the file grid; equality and hash code
 * cover both fields, so flipping the flag changes whether two items are equal.
 */
package app.mediapicker;

import java.util.Objects;

public final class MediaPickerFileModel {
    private MediaFile mediaFile;
    private boolean selected;

    public MediaPickerFileModel(MediaFile mediaFile, boolean selected) {
        this.mediaFile = mediaFile;
        this.selected = selected;
    }

    public final MediaFile getMediaFile() {
        return mediaFile;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MediaPickerFileModel)) return false;

        MediaPickerFileModel that = (MediaPickerFileModel) other;
        if(!Objects.equals(this.mediaFile, that.mediaFile)) return false;
        return this.selected == that.selected;
    }

    @Override
    public int hashCode() {
        // Needs a non-null mediaFile, while equals also accepts null through Objects.equals.
        int result = mediaFile.hashCode();
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MediaPickerFileModel(mediaFile=" + mediaFile + ", isSelected=" + selected + ")";
    }

}
