/*
 * Declares the SMS navigation steps: handling a conversation-creation result, showing an error,
 * formatting a number, resolving a contact-picker result, finding extensions by number and opening
 * the picker. resolvePickerResult is a Kotlin suspend function seen from Java, taking a
 * Continuation and returning Object.
 */
package sms2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.Extension;
import app.chat.model.CreateConversationResult;
import app.chat.model.SmsConversation;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public interface SmsNavigator {

    SmsConversation handleResponse(CreateConversationResult createSMSConversationResponse, Fragment fragment);

    void showError(Context context);

    /**
     * The implementation returns null for a number it cannot validate.
     */
    String formatNumber(String number);

    Object resolvePickerResult(Context context, FragmentManager fragmentManager, CoroutineScope coroutineScope, Intent intent, Continuation<? super CreateConversationResult> continuation);

    List<Extension> findExtensionsByNumber(String number);

    void startContactPicker(Fragment fragment, int requestCode);
}
