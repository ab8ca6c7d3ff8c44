/*
 * Declares a coroutine-style export whose continuation resumes with a Uri.
 */
package app.sms2;

import android.net.Uri;

import kotlin.coroutines.Continuation;

public interface SmsHistoryExportHelper {

    Object export(Continuation<? super Uri> continuation);
}
