/*
 * ViewModel factory that builds SmsListViewModel with the export helper it gets from the
 * provider's getDelegate; the CreationExtras overload defers to the interface default.
 */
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

    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // True when modelClass is SmsListViewModel or one of its supertypes; any other class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SmsListViewModel.class)) {
            return (T) (new SmsListViewModel(this.container.getDelegate()));
        } else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, androidx.lifecycle.viewmodel.CreationExtras extras) {
        return androidx.lifecycle.ViewModelProvider.Factory.super.create(modelClass, extras);
    }
}
