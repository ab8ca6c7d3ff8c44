/*
 * Holds an SmsOldHistoryExportHelper and exposes it as an SmsHistoryExportHelper through an
 * SmsOldHistoryExportDelegate that is created lazily. The delegate is built on the first
 * getDelegate call. Kotlin's lazy caches that value, so every later call returns the same
 * instance, which wraps the helper passed to the constructor.
 */
package app.sms2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SmsHistoryExportProvider {
    private final Lazy delegateLazy;
    private final SmsOldHistoryExportHelper helper;

    public SmsHistoryExportProvider(final SmsOldHistoryExportHelper smsOldHistoryExportHelper) {
        Intrinsics.checkNotNullParameter(smsOldHistoryExportHelper, "smsOldHistoryExportHelper");
        this.helper = smsOldHistoryExportHelper;
        this.delegateLazy = LazyKt.lazy(new Function0<SmsOldHistoryExportDelegate>() {
            @Override // kotlin.jvm.functions.Function0
            public final SmsOldHistoryExportDelegate invoke() {
                return new SmsOldHistoryExportDelegate(SmsHistoryExportProvider.this.getHelper());
            }
        });
    }

    public final SmsHistoryExportHelper getDelegate() {
        return (SmsHistoryExportHelper) this.delegateLazy.getValue();
    }

    public final SmsOldHistoryExportHelper getHelper() {
        return this.helper;
    }
}
