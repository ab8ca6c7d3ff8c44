package com.zenvavan.glocomgo.ui.sms;

import android.content.SharedPreferences;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;

import sms.SmsConversation;
import sms.SmsMessage;

/** A logged-in profile with SMS, read the way the app reads it at start, and stored messages. */
final class SmsTestProfile {
    static final String SMS_NUMBER = "+15551230000";

    private SmsTestProfile() {
    }

    static App login(boolean newSmsStack) {
        App app = App.getInstance();
        SharedPreferences.Editor editor = app.getSharedPreferences("profile", 0).edit();
        editor.putBoolean("loggedOut", false)
                .putBoolean("cmd_get_sms_permissions", true)
                .putString("filed_sms_number", SMS_NUMBER)
                .putBoolean("KEY_SMS_SYNC_SERVICE_PRESENT", newSmsStack)
                .putInt("KEY_PBX_COUNTRY_PREFIX", 1)
                .commit();
        app.profile = new Profile(app);
        return app;
    }

    /** A conversation with one received message, stored as the sync service stores it. */
    static SmsConversation storeConversation(String number, String sessionId, String text, long timestamp) {
        SmsConversation conversation = new SmsConversation(number, sessionId);
        SmsMessage message = new SmsMessage(sessionId + "-1", sessionId, 1, text, timestamp, 0, "", 1, false);
        App.roomDb.getSmsMessageDao().insert(message);
        App.roomDb.getSmsConversationDao().saveConversation(message, conversation);
        return conversation;
    }
}
