package app.solvavan;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class SmsSolvaVanBottomSheetViewModelFactory implements ViewModelProvider.Factory {
    private final SmsSolvaVanBottomSheetContainer container;
	public SmsSolvaVanBottomSheetViewModelFactory(SmsSolvaVanBottomSheetContainer smsSolvaVanBottomSheetContainer) {
        super();
        Intrinsics.checkNotNullParameter(smsSolvaVanBottomSheetContainer,"smsSolvaVanBottomSheetContainer");
        this.container = smsSolvaVanBottomSheetContainer;
    }
    @Override()
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass,"modelClass");
        // Only SmsSolvaVanBottomSheetViewModel or a supertype is accepted; each call creates a
        // fresh instance.
        if (modelClass.isAssignableFrom(SmsSolvaVanBottomSheetViewModel.class)) {
            return (T)new SmsSolvaVanBottomSheetViewModel(container.getRepository());
        }
        else {
            throw new IllegalArgumentException("ViewModelNotFound");
        }
    }

}
