package app.sharednumber;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class SmsSharedNumberBottomSheetViewModelFactory implements ViewModelProvider.Factory {
    private final SmsSharedNumberBottomSheetContainer container;
	public SmsSharedNumberBottomSheetViewModelFactory(SmsSharedNumberBottomSheetContainer smsSharedNumberBottomSheetContainer) {
        super();
        Intrinsics.checkNotNullParameter(smsSharedNumberBottomSheetContainer,"smsSharedNumberBottomSheetContainer");
        this.container = smsSharedNumberBottomSheetContainer;
    }
    @Override()
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass,"modelClass");
        // Only SmsSharedNumberBottomSheetViewModel or a supertype is accepted; each call creates a
        // fresh instance.
        if (modelClass.isAssignableFrom(SmsSharedNumberBottomSheetViewModel.class)) {
            return (T)new SmsSharedNumberBottomSheetViewModel(container.getRepository());
        }
        else {
            throw new IllegalArgumentException("ViewModelNotFound");
        }
    }

}
