/*
 * Resolves an avatar URL for an SMS conversation from the stored conversation record. It then
 * loads that URL with Glide into ContactAvatarTarget, which posts the notification.
 */
package app.notify;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;

import com.zenvavan.glocomgo.utils.Utils;
import com.bumptech.glide.Glide;

import sms.SmsConversation;
import sms.SmsConversationWithLastMessage;
import sms.SmsMessage;

class ContactAvatarTask implements Runnable {
    final NotificationHelper notificationHelper;
    final SmsConversation conversation;
    final SmsMessage message;

    @Override
    public void run() {
        SmsConversationWithLastMessage cv = App.roomDb.getSmsConversationDao().findByNumber(this.conversation.getNumber());
        // 64dp in pixels, for example 128 at density 2.
        final int size = Math.round(64.0f * this.notificationHelper.context.getResources().getDisplayMetrics().density);
        // Priority order: a conversation linked to an extension user uses the extension avatar URL
        // even if its own avatar is set. Otherwise a non-empty conversation avatar is used. With
        // neither, or with no stored conversation, the URL stays empty.
        String url = "";
        if (cv != null) {
            if (cv.getExtensionUserId() != null) {
                url = Utils.getAvatarUrl(cv.getRemoteExtensionAvatar());
            } else if (!TextUtils.isEmpty(cv.getAvatar())) {
                url = cv.getAvatar();
            }
        }
        Glide.with(this.notificationHelper.context).asBitmap().load(url).override(size, size).into(new ContactAvatarTarget(this, size));
    }

    ContactAvatarTask(NotificationHelper notificationHelper, SmsConversation conversation, SmsMessage message) {
        this.notificationHelper = notificationHelper;
        this.conversation = conversation;
        this.message = message;
    }
}
