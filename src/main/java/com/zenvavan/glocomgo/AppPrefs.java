package com.zenvavan.glocomgo;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.zenvavan.glocomgo.pw.model.Profile;

import java.util.Map;
import java.util.Set;

/**
 * The app's default shared preferences ({@link App#prefs}), with the call settings that the call
 * screens read through it: the callback number, the dialing region and the PBX country calling
 * code, all kept by the {@link Profile}.
 */
public class AppPrefs implements SharedPreferences {

    private final SharedPreferences preferences;

    public AppPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private static Profile profile() {
        return App.getInstance().profile;
    }

    /** The number the PBX calls back for a callback call; empty when none is chosen. */
    public String getCallbackNumber() {
        String number = profile().getCallbackNumber();
        return number == null ? "" : number;
    }

    /** The region (ISO country, e.g. "US") that dialed numbers are read in. */
    public String getRegionCode() {
        return profile().getCountryCode();
    }

    /** The PBX country calling code numbers are formatted with; 0 when the PBX sets none. */
    public int getCountryCode() {
        return profile().getPbxCountryPrefix();
    }

    /** The PBX country calling code as dialed ("+1"); empty when the PBX sets none. */
    public String getCountryPrefix() {
        int code = getCountryCode();
        return code == 0 ? "" : "+" + code;
    }

    /** Keeps the last dialed callee, for the dialer's redial. */
    public void saveCallee(String callee) {
        profile().setLastDialedCallee(callee);
    }

    public String getUserId() {
        return profile().getUserId();
    }

    public boolean isChatDisabled() {
        return profile().isChatDisabled();
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return preferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public Editor edit() {
        return preferences.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
