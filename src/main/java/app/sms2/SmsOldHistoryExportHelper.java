/*
 * Declares the coroutine export, resuming with a Uri, that SmsOldHistoryExportDelegate forwards
 * to.
 */
package app.sms2;

import android.net.Uri;

import kotlin.coroutines.Continuation;

public interface SmsOldHistoryExportHelper {

    Object export(Continuation<? super Uri> continuation);
}
