/*
 * Deletes the activity's current conversation session through the app SMS manager, as a one-item
 * list.
 */
package com.zenvavan.glocomgo.ui.sms

import com.zenvavan.glocomgo.App

suspend fun confirmDeleteSessions(activity: SmsActivity) {
    App.getInstance().appContainer.getSmsManager().deleteSessions(arrayListOf(activity.smsConversationSessionId))
}
