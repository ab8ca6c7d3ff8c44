/*
 * Writes the URL field's full text into the profile's surveillance URL after each edit, so there
 * is no separate save step; the other two callbacks only log.
 */
package com.zenvavan.glocomgo.ui.settings;

import app.groupicon.Logger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvavan.glocomgo.App;

public final class SurveillanceUrlWatcher implements TextWatcher {
    /**
     * Package-private, so only classes in this package, such as VideoActivity, create it.
     */
    SurveillanceUrlWatcher() {

    }
    @Override
    public void afterTextChanged(Editable editable) {
        Logger.debug("VideoActivity", "afterTextChanged: " + editable);
        App.getInstance().profile.setSurveillanceUrl(String.valueOf(editable));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Logger.debug("VideoActivity", "beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Logger.debug("VideoActivity", "onTextChanged");
    }
}
