package com.zenvavan.glocomgo.ui.threads;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import xk.a_2;

import yk.p_2;

/**
 * Returns the activity's own store, so this view model shares the activity's lifetime,
 * configuration changes included.
 */
public final class ThreadActivityViewModelStoreProducer extends p_2<ViewModelStore> implements a_2<ViewModelStore> {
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
