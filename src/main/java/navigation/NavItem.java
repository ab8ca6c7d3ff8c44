package navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zenvavan.communicatorgo6play.R;

/**
 * One screen of the main navigation, shown in the bottom bar or the side drawer. The id names the
 * screen (0 calls, 1 directory, 2 conferences, 3 voicemail, 4 dashboard, 8 chat, 10 SMS,
 * 11 meetings, 12 surveillance); icon is the name of its drawable. Stored as JSON in the
 * NAV_SETTINGS preference.
 */
public class NavItem {

    public int id;
    public String icon;

    public NavItem(int id, String icon) {
        this.id = id;
        this.icon = icon;
    }

    @StringRes
    public int getTitle() {
        switch (id) {
            case 0:
                return R.string.calls;
            case 1:
                return R.string.directory;
            case 2:
                return R.string.conferences;
            case 3:
                return R.string.voicemail;
            case 4:
                return R.string.dashboard;
            case 8:
                return R.string.chat;
            case 10:
                return R.string.sms;
            case 11:
                return R.string.meetings;
            case 12:
                return R.string.surveillance;
            default:
                return R.string.app_name;
        }
    }

    @DrawableRes
    public int getIconRes(Context context) {
        return context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
    }

    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, getIconRes(context));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NavItem && ((NavItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
