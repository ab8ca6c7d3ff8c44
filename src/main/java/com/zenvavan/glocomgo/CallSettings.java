package com.zenvavan.glocomgo;

import android.text.TextUtils;

import com.zenvavan.glocomgo.pw.model.Profile;

/**
 * The ways the user can place a call besides the softphone, read from the profile: callback
 * (the phone system calls the user's own number first) needs a callback number; the call
 * dialer places calls through the phone's native dialer.
 */
public final class CallSettings {

    private final Profile profile;

    public CallSettings(Profile profile) {
        this.profile = profile;
    }

    public boolean isCallBackEnabled() {
        return !TextUtils.isEmpty(profile.getPhoneNumber());
    }

    public boolean isCallDialerEnabled() {
        return profile.isUseNativeDialer();
    }
}
