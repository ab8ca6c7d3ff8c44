/*
 * Puts a feedback card on the dashboard and opens the feedback form when it is tapped. inflate
 * adds the card layout to the given root and hooks a click handler onto submitFeedbackView. A tap
 * goes to FeedbackViewModel.showFeedback with the parent fragment manager of the fragment passed
 * to inflate; from there it passes through FeedbackRepository to CreateFeedback.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvavan.communicatorgo6play.R;

import app.dashboard.BaseDashboardModule;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackDashboardModule extends BaseDashboardModule {

    private final Fragment fragment;
    private final FeedbackViewModel viewModel;

    public FeedbackDashboardModule(Fragment fragment, FeedbackViewModel viewModel) {
        // Null arguments fail at once through the Kotlin runtime checks, before any field is set.
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    /**
     * Body of the click handler; it uses the fragment given to inflate, not the one stored by the
     * constructor.
     */
    private static final void submitFeedback(FeedbackDashboardModule module, Fragment fragment, View view) {
        Intrinsics.checkNotNullParameter(module, "this$0");
        Intrinsics.checkNotNullParameter(fragment, "$fragment");
        FeedbackViewModel feedbackViewModel = module.viewModel;
        FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "fragment.parentFragmentManager");
        feedbackViewModel.showFeedback(parentFragmentManager);
    }

    @Override
    public void inflate(Context context, ViewGroup root, Fragment fragment) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // With attachToRoot set to true, the layout is added to root and root itself is returned,
        // so the lookup below searches all of root.
        View inflatedView = LayoutInflater.from(context)
                .inflate(R.layout.dashboard_module_feedback, root, true);

        View submitFeedbackView = inflatedView.findViewById(R.id.submitFeedbackView);
        // If the layout has no such view, no handler is attached and tapping does nothing.
        if (submitFeedbackView != null) {
            submitFeedbackView.setOnClickListener(view -> submitFeedback(this, fragment, view));
        }
    }
}
