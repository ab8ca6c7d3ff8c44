/*
 * Returns the activity's ViewModelStore whenever ViewModelLazy asks for it, so the view model is
 * kept in that store and reused across configuration changes; the store is fetched on each invoke,
 * not when this is built.
 */
package com.zenvavan.glocomgo.ui.settings.meeting;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity $this_viewModels;

    public ViewModelStoreProducer(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.$this_viewModels.getViewModelStore();
    }
}
