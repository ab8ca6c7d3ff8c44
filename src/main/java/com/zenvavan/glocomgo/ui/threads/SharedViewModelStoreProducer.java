package com.zenvavan.glocomgo.ui.threads;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import xk.a_2;

import yk.p_2;

/**
 * Returns the activity's own store, so the view model survives configuration changes and ends with
 * the activity.
 */
public final class SharedViewModelStoreProducer extends p_2<ViewModelStore> implements a_2<ViewModelStore> {
	final ComponentActivity activity;

	public SharedViewModelStoreProducer(ComponentActivity componentActivity) {
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final ViewModelStore invoke() {
		return this.activity.getViewModelStore();
	}
}
