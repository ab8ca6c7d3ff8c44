/*
 * Returns the given activity's ViewModelStore when invoked. ThreadActivity hands it to the
 * ModifiedMessagesViewModel lazy, so that model lives in the same store as ChatMediaViewModel.
 */
package com.zenvavan.glocomgo.ui.threads;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
public final class ThreadActivityViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
	final ComponentActivity activity;

	public ThreadActivityViewModelStoreProducer(ComponentActivity componentActivity) {
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final ViewModelStore invoke() {
		return this.activity.getViewModelStore();
	}
}
