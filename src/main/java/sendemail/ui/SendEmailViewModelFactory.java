/*
 * Lets the fragment's ViewModel lazy build a SendEmailViewModel backed by the email controller
 * from the container the sheet passes in. Any other requested class throws
 * IllegalArgumentException.
 */
package sendemail.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.EmailSenderHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Factory for Send email ViewModel
 */
public final class SendEmailViewModelFactory implements ViewModelProvider.Factory {
    private final EmailSenderHolder container;

    public SendEmailViewModelFactory(EmailSenderHolder sendEmailBottomSheetContainer) {
        Intrinsics.checkNotNullParameter(sendEmailBottomSheetContainer, "sendEmailBottomSheetContainer");
        this.container = sendEmailBottomSheetContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // The check accepts SendEmailViewModel and any supertype of it, such as ViewModel itself.
        if (modelClass.isAssignableFrom(SendEmailViewModel.class)) {
            // Asks the container for its email controller at each creation, so the controller
            // comes from the container that is live at that moment.
            return (T)(new SendEmailViewModel(this.container.getEmailController()));
        } else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }
}
