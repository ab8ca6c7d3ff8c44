package app.phonesettings;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import xk.a_2;

import yk.o_2;
import yk.p_2;

/**
 * Resolves the store on every invoke instead of caching it.
 */
public final class ViewModelStoreProvider extends p_2<ViewModelStore> implements a_2<ViewModelStore> {
    final a_2 ownerProducer;

    public ViewModelStoreProvider(a_2 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @NonNull
    @Override
    public final ViewModelStore invoke() {
        // The producer's result must be a ViewModelStoreOwner; any other type throws
        // ClassCastException here.
        ViewModelStore store = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        o_2.f(store, "ownerProducer().viewModelStore");
        return store;
    }
}
