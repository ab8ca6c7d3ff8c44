package app.conference;

import android.content.Context;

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


}
