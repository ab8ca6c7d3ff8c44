/*
 * Keeps a process-wide map from extension number to avatar file hash, so a changed avatar can be
 * detected by comparing hashes. getInstance creates the single instance on first use, and refresh
 * replaces it with one whose map is empty.
 */
package com.zenvavan.glocomgo.pw;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class ExtensionsAvatars {

    public static final String TAG = ExtensionsAvatars.class.getSimpleName();

    private static ExtensionsAvatars instance;

    private ConcurrentHashMap<String, String> extensionsAvatars; // <ExtensionNumber, AvatarFileHash>

    private ExtensionsAvatars(Context context) {
        extensionsAvatars = new ConcurrentHashMap<>();
    }

    public static ExtensionsAvatars getInstance(Context context) {
        if (instance == null) {
            instance = new ExtensionsAvatars(context);
        }
        return instance;
    }

    public void setHash(String extension, String hash) {
        extensionsAvatars.put(extension, hash);
    }

    public String getAvatarFileName(String number) {
        return extensionsAvatars.get(number);
    }

    public static void refresh(Context context) {

        instance = null;
        getInstance(context);
    }

    /**
     * Returns true for an extension with no stored hash or with a different hash. Example: stored
     * "a1" with new "b2" gives true, and new "a1" gives false. After refresh, every extension
     * counts as changed.
     */
    public boolean avatarChanged(String extension, String newHash) {
        if (extensionsAvatars.get(extension) == null) {
            return true;
        }
        return !extensionsAvatars.get(extension).equals(newHash);
    }
}
