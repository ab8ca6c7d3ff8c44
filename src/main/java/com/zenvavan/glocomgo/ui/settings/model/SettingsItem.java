package com.zenvavan.glocomgo.ui.settings.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatDelegate;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

/**
 * One row of the settings list: an id that chooses the screen it opens, its title, summary and
 * icon. Passed to SubSettingsActivity and SettingsFragment as a parcel.
 */
public class SettingsItem implements Parcelable {
    private final int id;
    private final String title;
    private String summary;
    private final int icon;

    public SettingsItem(int id, String title, String summary, int icon) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.icon = icon;
    }

    protected SettingsItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        summary = in.readString();
        icon = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * The name of the theme mode saved in the profile: light, dark or the system default.
     */
    public static String getThemeSummary(Context context) {
        switch (App.getInstance().profile.getThemeMode()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                return context.getString(R.string.light);
            case AppCompatDelegate.MODE_NIGHT_YES:
                return context.getString(R.string.dark);
            default:
                return context.getString(R.string.system_default);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeInt(icon);
    }

    public static final Creator<SettingsItem> CREATOR = new Creator<SettingsItem>() {
        @Override
        public SettingsItem createFromParcel(Parcel in) {
            return new SettingsItem(in);
        }

        @Override
        public SettingsItem[] newArray(int size) {
            return new SettingsItem[size];
        }
    };
}
