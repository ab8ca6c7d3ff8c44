package app.conference;

import android.content.Context;

import com.zenvavan.glocomgo.utils.Utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide string cache. The context argument is not kept.
 */
public class SettingsCache {
    private ConcurrentHashMap<String, String> values;

    private SettingsCache(Context c) {
        values = new ConcurrentHashMap<String, String>();
    }

    private static SettingsCache instance;

    public static SettingsCache getInstance(Context context) {
        if (instance == null) instance = new SettingsCache(context);
        return instance;

    }

    public boolean isChanged(String key, String newValue) {
        // An absent key counts as changed, so the first value offered for any key reports true.
        if (values.get(key) == null) return true;
        return !values.get(key).equals(newValue);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, String val) {
        // ConcurrentHashMap rejects null keys and values, so a null here throws
        // NullPointerException.
        values.put(key, val);
    }

    /*
     * Used as the cache of the extensions' avatar file names: extension -> file name.
     */

    public void put(String extension, String avatarFileName) {
        if (extension != null && avatarFileName != null) putValue(extension, avatarFileName);
    }

    public String getAvatarFileName(String extension) {
        return extension == null ? null : values.get(extension);
    }

    /**
     * The address of the avatar of an extension, or null when none is known.
     */
    public String getAvatarUrl(String extension) {
        String fileName = getAvatarFileName(extension);
        return fileName == null ? null : Utils.getAvatarUrl(fileName);
    }

    /**
     * Drops what is cached, so the next values come fresh from the PBX.
     */
    public void refresh() {
        values.clear();
    }
}
