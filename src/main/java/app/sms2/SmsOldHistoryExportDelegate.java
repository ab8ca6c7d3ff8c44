/*
 * Adapts an SmsOldHistoryExportHelper to SmsHistoryExportHelper. export forwards the same
 * continuation and returns the helper's result unchanged, so both the suspension and the resulting
 * Uri come from the wrapped helper.
 */
package app.sms2;

import android.net.Uri;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class SmsOldHistoryExportDelegate implements SmsHistoryExportHelper {
    private final SmsOldHistoryExportHelper helper;

    public SmsOldHistoryExportDelegate(final SmsOldHistoryExportHelper smsOldHistoryExportHelper) {
        Intrinsics.checkNotNullParameter(smsOldHistoryExportHelper, "smsOldHistoryExportHelper");
        this.helper = smsOldHistoryExportHelper;
    }

    @Override // app.sms2.SmsHistoryExportHelper
    public Object export(final Continuation<? super Uri> continuation) {
        return this.helper.export(continuation);
    }
}
