package com.zenvavan.glocomgo;

import android.content.Context;
import android.os.Build;

import com.zenvavan.glocomgo.utils.Utils;

/**
 * How this device introduces itself to the server at login: an id made once per install and
 * kept, and the device's maker and model.
 */
public final class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getUid() {
        return Utils.getUniqueID(context);
    }

    public String getName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
