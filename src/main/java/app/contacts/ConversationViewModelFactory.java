/*
 * Supplies ConversationViewModel instances to ViewModelProvider, wiring each one to the SMS
 * controller taken from the given SmsHolder. Any other requested class is rejected with an
 * exception.
 */
package app.contacts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.SmsHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationViewModelFactory implements ViewModelProvider.Factory {

    private final SmsHolder container;

    /**
     * The holder is kept and read at create time, so each new view model receives whatever
     * controller the holder returns then.
     */
    public ConversationViewModelFactory(SmsHolder smsCreateBottomSheetContainer) {
        Intrinsics.checkNotNullParameter(smsCreateBottomSheetContainer, "smsCreateBottomSheetContainer");
        this.container = smsCreateBottomSheetContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Accepts ConversationViewModel or any supertype of it, such as ViewModel itself. The cast
        // is unchecked but holds for those classes.
        if (modelClass.isAssignableFrom(ConversationViewModel.class)) {
            return (T) new ConversationViewModel(container.getSmsController());
        }
        // Any unrelated ViewModel class requested through this factory fails fast here.
        throw new IllegalArgumentException("ViewModel not found");
    }
}
