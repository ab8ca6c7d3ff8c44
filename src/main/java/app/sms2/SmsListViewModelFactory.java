package app.sms2;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;
public final class SmsListViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {

    private final SmsHistoryExportProvider container;

    public SmsListViewModelFactory(SmsHistoryExportProvider smsListContainer) {
        super();
        Intrinsics.checkNotNullParameter(smsListContainer, "smsListContainer");
        this.container = smsListContainer;
    }

    /**
     * Only SmsListViewModel or a supertype of it is accepted; any other class throws
     * IllegalArgumentException. Each call builds a new instance from the container's delegate.
     */
    public <T extends ViewModel> T a(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        if (modelClass.isAssignableFrom(SmsListViewModel.class)) {
            return (T) (new SmsListViewModel(this.container.getDelegate()));
        } else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }

    @Override
    public ViewModel b(Class modelClass, androidx.lifecycle.viewmodel.CreationExtras extras) {
        return androidx.lifecycle.w0_2.b(this, modelClass, extras);
    }
}
