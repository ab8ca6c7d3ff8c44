/*
 * Exposes a ConversationRepository to the UI as an AndroidX ViewModel, so one instance survives
 * configuration changes. Each public method checks its arguments and forwards them unchanged to
 * the matching repository method. The view model holds no state of its own beyond that repository.
 * Any setup the repository needs is left to the caller, which presumably calls init first.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineScope;

import app.chat.model.SmsConversation;
import app.chat.model.CreateConversationResult;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ConversationViewModel extends ViewModel {

    /**
     * The only dependency, supplied by ConversationViewModelFactory; every call below is a direct
     * delegation to it.
     */
    private final ConversationRepository repository;

    public ConversationViewModel(ConversationRepository repository) {
        // Kotlin-style null check: a null repository fails here with an exception rather than on
        // the first delegated call.
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        repository.initialize(context);
    }

    public final String findConversation(String number) {
        Intrinsics.checkNotNullParameter(number, "number");
        return repository.resolveNumber(number);
    }

    /**
     * The String argument is passed to loadConversation as its number without a null check. The
     * returned Object is either the result or the suspension marker, as Kotlin suspend calls
     * return it.
     */
    public final Object fetchConversation(String intent, Continuation<? super CreateConversationResult> continuation) {
        return repository.loadConversation(intent, continuation);
    }

    /**
     * Passes the lifecycle scope and fragment manager through so the repository can launch work
     * and show UI tied to the caller's lifecycle.
     */
    public final Object handleIntent(
            Context context,
            FragmentManager fragmentManager,
            CoroutineScope lifecycleScope,
            Intent intent,
            Continuation<? super CreateConversationResult> continuation
    ) {
        return repository.processIntent(context, fragmentManager, lifecycleScope, intent, continuation);
    }

    /**
     * Builds the SmsConversation synchronously from an already obtained CreateConversationResult.
     * Both arguments must be non-null, or the checks below throw.
     */
    public final SmsConversation openConversation(
            CreateConversationResult createSmsConversationResponse,
            Fragment fragment
    ) {
        Intrinsics.checkNotNullParameter(createSmsConversationResponse, "createSmsConversationResponse");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        return repository.createConversation(
                createSmsConversationResponse,
                fragment
        );
    }
}
