/*
 * Collects media buckets keyed by bucket id, together with a total file count and the newest
 * thumbnail across all of them. A scan builds one result by calling incrementAllFilesCount,
 * incrementFileCountAndInsertFolderIfNotPresent and updateThumbnailIfNewerExists for each file.
 * Partial results are then merged with appendMediaFolders and flattened with toMediaFolderList for
 * display.
 */
package com.zenvavan.glocomgo.ui.chat.mediapicker;

import android.net.Uri;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MediaFolderResult {
    private Uri thumbnail;
    private long thumbnailTimestamp = 0L;
    private int itemCount = 0;
    private Map<String, MediaFolder> mediaFolders = new HashMap<>();

    public MediaFolderResult() {
    }

    /**
     * Takes over the source's map reference rather than building a new map, so later changes
     * through either object affect the same folders; a null source leaves this result empty.
     */
    public MediaFolderResult(MediaFolderResult mediaFolderResult) {
        if (mediaFolderResult != null) {
            thumbnail = mediaFolderResult.thumbnail;
            thumbnailTimestamp = mediaFolderResult.thumbnailTimestamp;
            itemCount = mediaFolderResult.itemCount;
            mediaFolders = mediaFolderResult.mediaFolders;
        }
    }

    public Uri getThumbnail() {
        return thumbnail;
    }

    public long getThumbnailTimestamp() {
        return thumbnailTimestamp;
    }

    public int getItemCount() {
        return itemCount;
    }

    public Map<String, MediaFolder> getMediaFolders() {
        return mediaFolders;
    }

    /**
     * Merges another result into this one and ignores a null argument. When a bucket id exists on
     * both sides the counts are added, and the newer folder object is kept. For example, an
     * existing count of 3 at timestamp 100 and an incoming count of 2 at timestamp 200 add up to
     * 5; the incoming object is then given count 5 and replaces the existing one. The incoming
     * MediaFolder objects are stored and changed directly, not copied.
     */
    public void appendMediaFolders(MediaFolderResult mediaFolderResult) {
        if (mediaFolderResult != null && mediaFolderResult.getMediaFolders() != null) {

            if (mediaFolders == null) {
                mediaFolders = new ArrayMap<>();
            }

            for (Map.Entry<String, MediaFolder> mediaFolderEntry : mediaFolderResult.getMediaFolders().entrySet()) {
                if (mediaFolders.containsKey(mediaFolderEntry.getKey())) {
                    MediaFolder mediaFolder = mediaFolders.get(mediaFolderEntry.getKey());
                    if (mediaFolder != null) {
                        mediaFolder.appendCount(mediaFolderEntry.getValue().getItemCount());
                        if (mediaFolderEntry.getValue().getTimestamp() > mediaFolder.getTimestamp()) {
                            mediaFolderEntry.getValue().setItemCount(mediaFolder.getItemCount());
                            mediaFolders.put(mediaFolderEntry.getKey(), mediaFolderEntry.getValue());
                        }
                    }
                } else {
                    mediaFolders.put(mediaFolderEntry.getKey(), mediaFolderEntry.getValue());
                }

            }
            itemCount += mediaFolderResult.getItemCount();

            // The thumbnail is replaced only while the merged total is positive and the incoming
            // thumbnail is strictly newer.
            if (itemCount > 0) {
                if (thumbnailTimestamp < mediaFolderResult.getThumbnailTimestamp()) {
                    thumbnail = mediaFolderResult.getThumbnail();
                    thumbnailTimestamp = mediaFolderResult.getThumbnailTimestamp();
                }
            }
        }
    }

    public void incrementAllFilesCount() {
        itemCount += 1;
    }

    /**
     * Does not touch this result's own itemCount; callers update the overall total separately with
     * incrementAllFilesCount. A folder that is not yet in the map has its own count incremented
     * before it is stored, so a folder created with count 0 enters the map with count 1.
     */
    public void incrementFileCountAndInsertFolderIfNotPresent(MediaFolder mediaFolder) {

        if (mediaFolders.containsKey(mediaFolder.getBucketId())) {
            MediaFolder folder = mediaFolders.get(mediaFolder.getBucketId());
            if (folder != null) {
                folder.incrementCount();
            }
        } else {
            mediaFolder.incrementCount();
            mediaFolders.put(mediaFolder.getBucketId(), mediaFolder);
        }
    }

    /**
     * A strict comparison keeps the first thumbnail seen when two timestamps are equal.
     */
    public void updateThumbnailIfNewerExists(long timestamp, Uri thumbnailUri) {
        if (timestamp > thumbnailTimestamp) {
            thumbnailTimestamp = timestamp;
            thumbnail = thumbnailUri;
        }
    }

    /**
     * Returns a new list on every call; its order follows the map's iteration order, which a
     * HashMap does not define.
     */
    public List<MediaFolder> toMediaFolderList() {
        List<MediaFolder> mediaFolderList = new ArrayList<>();

        if (mediaFolders != null) {
            for (Map.Entry<String, MediaFolder> entry : mediaFolders.entrySet()) {
                mediaFolderList.add(entry.getValue());
            }
        }

        return mediaFolderList;
    }
}
