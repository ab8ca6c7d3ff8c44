/*
 * Builds the shared-number repository from the SMS conversation store and the extension lookup.
 * The repository is created on the first getRepository call, and that same instance is returned
 * afterwards.
 */
package app.sharednumber;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import sms.SmsRepository;

import sms2.SmsNavigator;

/**
 * Holder for {@link SmsSharedNumberRepository} dependency.
 */
public final class SmsSharedNumberBottomSheetContainer {
    private final SmsNavigator smsUtils;
    private final SmsRepository smsConversationDao;
    private final Lazy repository;
    /**
     * The first call runs RepositoryProvider, and later calls return the cached repository.
     */
    public final SmsSharedNumberRepository getRepository() {
        Lazy lazy = this.repository;
        return (SmsSharedNumberRepository)lazy.getValue();
    }
    public SmsSharedNumberBottomSheetContainer(SmsRepository smsConversationDao, SmsNavigator smsUtils) {
        super();
        Intrinsics.checkNotNullParameter(smsConversationDao,"smsConversationDao");
        Intrinsics.checkNotNullParameter(smsUtils,"smsUtils");
        this.smsConversationDao = smsConversationDao;
        this.smsUtils = smsUtils;
        // The provider is an inner class that reads the two fields assigned just above. Each
        // repository it creates receives the same store and navigator this container was built
        // with.
        Function0 repositoryProvider = new RepositoryProvider();

        this.repository = LazyKt.lazy((Function0)repositoryProvider);
    }

    final class RepositoryProvider extends Lambda implements Function0 {
        public RepositoryProvider() {
            super(0);
        }

        public final SmsSharedNumberRepositoryImpl invoke() {
            return new SmsSharedNumberRepositoryImpl(SmsSharedNumberBottomSheetContainer.this.smsConversationDao, SmsSharedNumberBottomSheetContainer.this.smsUtils);
        }
    }
}
