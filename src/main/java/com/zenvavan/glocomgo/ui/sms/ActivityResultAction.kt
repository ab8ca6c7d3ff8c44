/*
 * Looks up a contact from the data URI of a picked result and, when one is found, updates the
 * message and stores its contact id.
 */
package com.zenvavan.glocomgo.ui.sms

import android.content.Intent
import app.recent.ContactLookup

suspend fun SmsActivity.handleActivityResult(result: Intent?) {
    result?.data?.let {
        val lookup = ContactLookup()
        val result = lookup.findContact(baseContext, it)
        result?.let {
            // The session id is passed only when a session is selected, so it may be null.
            model.updateMessage(result.id, result.name, result.number, selectedSession?.dataSource?.sessionId)
            contactId = result.id
        }
    }
}
