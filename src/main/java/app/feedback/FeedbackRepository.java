/*
 * Opens the feedback form by passing a server address, fixed at construction, to
 * CreateFeedback.show together with the caller's fragment manager.
 */
package app.feedback;

import androidx.fragment.app.FragmentManager;

import app.feedbackform.CreateFeedback;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackRepository {

    private final String serverAddress;
    private final CreateFeedback createFeedback;

    public FeedbackRepository(String serverAddress, CreateFeedback createFeedback) {
        Intrinsics.checkNotNullParameter(serverAddress, "serverAddress");
        Intrinsics.checkNotNullParameter(createFeedback, "createFeedback");
        this.serverAddress = serverAddress;
        this.createFeedback = createFeedback;
    }

    /**
     * Each call shows the form again with the same server address.
     */
    public final void showFeedback(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        this.createFeedback.show(fragmentManager, this.serverAddress);
    }
}
