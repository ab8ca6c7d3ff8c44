/*
 * Forwards show-feedback requests and their fragment manager straight to FeedbackRepository; it
 * keeps no other state.
 */
package app.feedback;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackViewModel extends ViewModel {

    private final FeedbackRepository repository;

    public FeedbackViewModel(FeedbackRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    /**
     * A null manager fails at the parameter check and never reaches the repository.
     */
    public final void showFeedback(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        this.repository.showFeedback(fragmentManager);
    }
}
