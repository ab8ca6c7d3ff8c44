/*
 * Shows the terms text and a privacy-policy link in a title-less dialog that cannot be cancelled.
 * Accepting records PrivacyPolicyState.ACCEPTED on the app profile and closes the dialog, while
 * the cancel button finishes the activities of the task. The view binding exists only between
 * onCreateView and onDestroyView, and every UI step goes through getBinding within that window.
 */
package app.login;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.ui.binding.PrivacyPolicyDialogBinding;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    public static final int REQUEST_CODE = 8;
    private PrivacyPolicyDialogBinding binding;

    /**
     * Throws through checkNotNull if called before onCreateView or after onDestroyView, when the
     * binding is null.
     */
    private final PrivacyPolicyDialogBinding getBinding() {
        PrivacyPolicyDialogBinding privacyPolicyDialogBinding = this.binding;
        Intrinsics.checkNotNull(privacyPolicyDialogBinding);
        return privacyPolicyDialogBinding;
    }

    private static final void onExitClick(PrivacyPolicyDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Finishes this activity and the ones below it in the task that share its affinity, so
        // declining leaves the app screens, not just the dialog.
        fragment.requireActivity().finishAffinity();
    }

    private static final void onAcceptClick(PrivacyPolicyDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The choice is stored before the dialog closes. getDialog can return null when the
        // fragment is not being shown as a dialog, hence the check.
        App.getInstance().profile.setPrivacyPolicy(PrivacyPolicyState.ACCEPTED);
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The privacy URL is formatted into the link string, and LinkMovementMethod makes links in
        // that HTML text respond to taps.
        String aboutPrivacyUrl = getString(R.string.about_privacy_url);
        Intrinsics.checkNotNullExpressionValue(aboutPrivacyUrl, "getString(R.string.about_privacy_url)");
        getBinding().mainTextView.setText(Html.fromHtml(getString(R.string.terms_text)));
        getBinding().linkTextView.setText(Html.fromHtml(getString(R.string.term_data_privacy_link, aboutPrivacyUrl)));
        getBinding().linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().appNameTextView.setTypeface(null, Typeface.BOLD);
        getBinding().titleTextView.setTypeface(null, Typeface.BOLD);
        getBinding().cancelButton.setOnClickListener(button -> onExitClick(this, button));
        getBinding().acceptButton.setOnClickListener(button -> onAcceptClick(this, button));
        // The listeners capture this fragment, and the button methods receive it explicitly as
        // their first argument.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the returned root is attached by the fragment framework,
        // not by the inflater.
        binding = PrivacyPolicyDialogBinding.inflate(inflater, container, false);
        // The title feature must be requested before the dialog's content is set.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (dialog != null) {
            // Dialog.setCancelable(false) makes the dialog ignore back presses and outside taps,
            // so the two buttons are the exits.
            dialog.setCancelable(false);
        }
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared so the fragment does not keep a destroyed view hierarchy reachable. A new
        // binding is inflated if the view is created again.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public int getTheme() {
        // Theme resource used for the dialog window this fragment creates.
        return R.style.DialogTheme;
    }

    /**
     * Declares no members of its own and exists only as the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
