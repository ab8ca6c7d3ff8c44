/*
 * Declares the conversation operations a view model delegates to: setup with a context, number
 * resolution, loading or creating a conversation result, and handling an incoming intent. The
 * Continuation-taking methods are Kotlin suspend functions seen from Java.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlinx.coroutines.CoroutineScope;

import app.chat.model.SmsConversation;
import app.chat.model.CreateConversationResult;

import kotlin.coroutines.Continuation;

public interface ConversationRepository {
    void initialize(Context context);
    String resolveNumber(String number);
    /**
     * The Object result follows the Kotlin suspend convention: it is either the
     * CreateConversationResult itself or the coroutine suspension marker, with the value then
     * delivered through the continuation.
     */
    Object loadConversation(String number, Continuation<? super CreateConversationResult> continuation);
    Object processIntent(Context context, FragmentManager fragmentManager, CoroutineScope lifecycleScope, Intent intent, Continuation<? super CreateConversationResult> continuation);
    SmsConversation createConversation(CreateConversationResult response, Fragment fragment);
}
