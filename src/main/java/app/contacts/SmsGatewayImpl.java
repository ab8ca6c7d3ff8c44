/*
 * Adapts SmsNavigator and SmsRepository to the ConversationRepository interface by forwarding each
 * call unchanged. Creating a conversation, showing the start-up error, formatting a number and
 * resolving a picker result go to SmsNavigator; loading a conversation by key goes to
 * SmsRepository.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.model.CreateConversationResult;
import app.chat.model.SmsConversation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import sms2.SmsNavigator;
import sms2.SmsRepository;

public final class SmsGatewayImpl implements ConversationRepository {

    private final SmsNavigator smsUtils;

    private final SmsRepository smsSender;

    public SmsGatewayImpl(SmsNavigator smsUtils, SmsRepository smsSender) {
        this.smsUtils = smsUtils;
        this.smsSender = smsSender;
    }

    @Override
    public SmsConversation createConversation(CreateConversationResult createSmsConversationResponse,
                                              Fragment fragment) {
        return this.smsUtils.handleResponse(createSmsConversationResponse, fragment);
    }

    @Override
    public void initialize(Context context) {
        // initialize does nothing but call showError with the given context.
        this.smsUtils.showError(context);
    }

    @Override
    public String resolveNumber(String number) {
        return this.smsUtils.formatNumber(number);
    }

    /**
     * The Continuation parameter and Object return follow Kotlin's suspend-function convention:
     * the result is either the CreateConversationResult or the coroutine-suspended marker.
     */
    @Override
    public Object processIntent(Context context,
                                FragmentManager fragmentManager,
                                CoroutineScope coroutineScope,
                                Intent intent,
                                Continuation<? super CreateConversationResult> completion) {
        return this.smsUtils.resolvePickerResult(context,
                fragmentManager,
                coroutineScope,
                intent,
                completion);
    }

    @Override
    public Object loadConversation(String conversationKey,
                                   Continuation<? super CreateConversationResult> completion) {
        // Same suspend convention; the key is passed through untouched.
        return this.smsSender.getConversation(conversationKey, completion);
    }
}
