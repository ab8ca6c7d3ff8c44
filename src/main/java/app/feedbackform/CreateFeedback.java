package app.feedbackform;

import androidx.fragment.app.FragmentManager;

import app.feedback2.FeedbackDialogFragment;

import com.zenvavan.glocomgo.RetryLimits;

import java.util.Objects;

import feedback.AdvancedFeedbackDialog;

/**
 * Opens the feedback form for a server: the advanced form (type, product, questions,
 * attachments) for brand 0 on the provider's own PBX, the plain text form otherwise. The same
 * choice as MainSettingsFragment's feedback row.
 */
public class CreateFeedback {
    private static final String TAG = "CreateFeedback";

    public void show(FragmentManager fragmentManager, String serverAddress) {
        if (RetryLimits.lowLimit == 0 && Objects.equals(serverAddress, "pbx.provider.example")) {
            new AdvancedFeedbackDialog().show(fragmentManager, TAG);
        } else {
            new FeedbackDialogFragment().show(fragmentManager, TAG);
        }
    }
}
