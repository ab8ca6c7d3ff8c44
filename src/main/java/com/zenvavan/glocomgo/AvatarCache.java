package com.zenvavan.glocomgo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.groupicon.Logger;

/**
 * Avatars for notifications, by URL: loaded once and kept in memory. {@link #getAvatar} waits
 * for the load, so it is called off the main thread.
 */
public final class AvatarCache {

    private static final String TAG = "AvatarCache";
    private static final int MAX_AVATARS = 32;

    private final Context context;
    private final LruCache<String, Bitmap> avatars = new LruCache<>(MAX_AVATARS);

    public AvatarCache(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The avatar at this URL, or null when there is none or it cannot be loaded. */
    public Bitmap getAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap avatar = avatars.get(url);
        if (avatar == null) {
            try {
                avatar = Glide.with(context).asBitmap().load(url).submit().get();
                if (avatar != null) {
                    avatars.put(url, avatar);
                }
            } catch (Exception e) {
                Logger.warn(TAG, "Avatar not loaded: " + url, e);
            }
        }
        return avatar;
    }
}
