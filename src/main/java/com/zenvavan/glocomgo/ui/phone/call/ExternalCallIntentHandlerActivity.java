package com.zenvavan.glocomgo.ui.phone.call;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.zenvavan.glocomgo.App;

import app.makecall.MakeCallUtils;

/**
 * Dialer integration: takes other apps' call intents for tel: numbers and places the call through
 * the app's in-call screen. Disabled in the manifest; the DIALER_INTEGRATION setting enables it.
 */
public class ExternalCallIntentHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null && data.getSchemeSpecificPart() != null) {
            new MakeCallUtils().makeCall(this, data.getSchemeSpecificPart(), "", false,
                    App.getInstance().isNetworkConnected(), false);
        }
        finish();
    }
}
