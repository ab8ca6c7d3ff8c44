package app.mediapicker;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The buckets found by one or more MediaStore queries, keyed by bucket id, with the number of
 * files seen and the newest file over all of them (the all-media thumbnail).
 */
public class BucketCollection {
    private Uri latestUri;
    private long latestDate = 0L;
    private int count = 0;
    private Map<String, Bucket> buckets = new HashMap<>();

    public BucketCollection() {
    }

    /** Starts from another collection's state (its buckets are shared, not copied). */
    public BucketCollection(BucketCollection other) {
        if (other != null) {
            latestUri = other.latestUri;
            latestDate = other.latestDate;
            count = other.count;
            buckets = other.buckets;
        }
    }

    public Uri getLatestUri() {
        return latestUri;
    }

    public long getLatestDate() {
        return latestDate;
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        count += 1;
    }

    /**
     * Counts one more file of the bucket; the first file of a bucket adds the bucket itself.
     */
    public void addBucket(Bucket bucket) {
        Bucket known = buckets.get(bucket.getId());
        if (known != null) {
            known.incrementCount();
        } else {
            bucket.incrementCount();
            buckets.put(bucket.getId(), bucket);
        }
    }

    public void updateLatest(long date, Uri uri) {
        if (date > latestDate) {
            latestDate = date;
            latestUri = uri;
        }
    }

    /**
     * Adds another collection: counts of the same bucket add up, and the bucket with the newer
     * thumbnail is kept; the newest file over both becomes the latest.
     */
    public void merge(BucketCollection other) {
        if (other == null) {
            return;
        }
        for (Map.Entry<String, Bucket> entry : other.buckets.entrySet()) {
            Bucket known = buckets.get(entry.getKey());
            if (known != null) {
                known.appendCount(entry.getValue().getCount());
                if (entry.getValue().getDateAdded() > known.getDateAdded()) {
                    entry.getValue().setCount(known.getCount());
                    buckets.put(entry.getKey(), entry.getValue());
                }
            } else {
                buckets.put(entry.getKey(), entry.getValue());
            }
        }
        count += other.count;
        if (count > 0) {
            updateLatest(other.latestDate, other.latestUri);
        }
    }

    public List<Bucket> getBuckets() {
        return new ArrayList<>(buckets.values());
    }
}
