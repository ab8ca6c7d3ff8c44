/*
 * Describes one entry of an editable navigation menu as an integer id plus a drawable resource
 * name, and turns both into what a menu can display. The icon is resolved by name at call time in
 * the caller's package, while the label comes from a switch over the id constants using the
 * application-wide context.
 */
package com.zenvavan.glocomgo.ui.settings.editablenav;

import android.content.Context;
import android.content.res.Resources;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;

public class NavMenuItem {

    /**
     * Ids matched by getName; SETTINGS, EDIT_NAV and HOME have no case there, so their name is the
     * empty string, as is any id outside 0 to 9.
     */
    public static final int PHONE = 0;
    public static final int GLOCOM = 1;
    public static final int CONFERENCES = 2;
    public static final int VOICEMAIL = 3;
    public static final int DASHBOARD = 4;
    public static final int SETTINGS = 5;
    public static final int EDIT_NAV = 6;
    public static final int HOME = 7;
    public static final int CHAT = 8;
    public static final int PRESENCE = 9;

    public String iconResIdStr;
    public int itemId;

    public NavMenuItem(int id, String ico) {
        itemId = id;
        iconResIdStr = ico;
    }

    /**
     * getIdentifier returns 0 when no drawable carries that name, so an unknown name yields 0
     * rather than an exception.
     */
    public int getIconResId(Context context) {

        Resources res = context.getResources();
        return res.getIdentifier(iconResIdStr, "drawable", context.getPackageName());
    }

    public String getName() {

        Context context = App.getInstance().getApplicationContext();
        String itemName = "";
        switch (itemId) {
            case PHONE:
                itemName = context.getString(R.string.phone);
                break;
            case GLOCOM:
                itemName = context.getString(R.string.directory);
                break;
            case CONFERENCES:
                itemName = context.getString(R.string.conferences);
                break;
            case VOICEMAIL:
                itemName = context.getString(R.string.voicemail);
                break;
            case DASHBOARD:
                itemName = context.getString(R.string.dashboard);
                break;
            case CHAT:
                itemName = context.getString(R.string.chats);
                break;
            case PRESENCE:
                itemName = context.getString(R.string.presence);
                break;
        }
        return itemName;
    }
}
