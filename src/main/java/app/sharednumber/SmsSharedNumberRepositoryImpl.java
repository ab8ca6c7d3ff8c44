/*
 * Serves the bottom sheet's two data needs by delegating. Extension lookups go to the navigator by
 * number, and conversation fetches go to the SMS store as a suspending call.
 */
package app.sharednumber;

import app.chat.Extension;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import sms.SmsConversation;
import sms.SmsRepository;

import sms2.SmsNavigator;

/**
 * Implementation for the main {@link SmsSharedNumberRepository}.
 * Passes application's logic for handling shared numbers to
 * {@link SmsSharedNumberBottomSheetViewModel}.
 */
public final class SmsSharedNumberRepositoryImpl implements SmsSharedNumberRepository {
    public SmsSharedNumberRepositoryImpl(SmsRepository smsConversationDao, SmsNavigator smsUtils) {
        super();
        Intrinsics.checkNotNullParameter(smsConversationDao,"smsConversationDao");
        Intrinsics.checkNotNullParameter(smsUtils,"smsUtils");
        this.smsConversationDao = smsConversationDao;
        this.smsUtils = smsUtils;
    }
    private final SmsNavigator smsUtils;
    private final SmsRepository smsConversationDao;
    @Override()
    public List<Extension> getExtensions(String number) {
        Intrinsics.checkNotNullParameter(number,"number");
        List<Extension> list = this.smsUtils.findExtensionsByNumber(number);
        return list;
    }
    /**
     * The store's result is passed through unchanged. As with any Kotlin suspend function called
     * from Java, it is either the conversation or a suspension marker, with the value delivered
     * later through the continuation.
     */
    @Override()
    public Object getConversation(String sessionId,Continuation<? super SmsConversation> continuation) {
        return this.smsConversationDao.fetchConversation(sessionId,continuation);
    }
}
