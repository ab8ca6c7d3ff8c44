package com.zenvavan.glocomgo;

import android.content.Context;
import android.os.Build;

import app.phone.PhoneUtils;

/**
 * How this device introduces itself to the server at login: its Android id (the id the login
 * screen's logins and the two-factor step use too), and the device's maker and model.
 */
public final class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getUid() {
        return new PhoneUtils().getDeviceId();
    }

    public String getName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
