package app.sms2;

import androidx.lifecycle.s0_2;

import yk.o_2;

public final class SmsListViewModelFactory implements androidx.lifecycle.v0_2.b_2 {

    private final SmsHistoryExportProvider container;

    public SmsListViewModelFactory(SmsHistoryExportProvider smsListContainer) {
        super();
        o_2.g(smsListContainer, "smsListContainer");
        this.container = smsListContainer;
    }

    /**
     * Only SmsListViewModel or a supertype of it is accepted; any other class throws
     * IllegalArgumentException. Each call builds a new instance from the container's delegate.
     */
    public <T extends s0_2> T a(Class<T> modelClass) {
        o_2.g(modelClass, "modelClass");
        if (modelClass.isAssignableFrom(SmsListViewModel.class)) {
            return (T) (new SmsListViewModel(this.container.getDelegate()));
        } else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }

    @Override
    public s0_2 b(Class modelClass, n4.a_2 extras) {
        return androidx.lifecycle.w0_2.b(this, modelClass, extras);
    }
}
