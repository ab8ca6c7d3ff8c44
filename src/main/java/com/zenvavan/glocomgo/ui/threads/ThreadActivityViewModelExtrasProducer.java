package com.zenvavan.glocomgo.ui.threads;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.internal.Lambda;
/**
 * Prefers extras from the supplied producer and falls back to activity.getDefaultViewModelCreationExtras() when there is none or
 * it returns null. ThreadActivity always passes null.
 */
public final class ThreadActivityViewModelExtrasProducer extends Lambda<CreationExtras> implements kotlin.jvm.functions.Function0<CreationExtras> {
	final kotlin.jvm.functions.Function0 extrasProducer;
	final ComponentActivity activity;

	public ThreadActivityViewModelExtrasProducer(kotlin.jvm.functions.Function0 extrasProducer, ComponentActivity componentActivity) {
		super(0);
		this.extrasProducer = extrasProducer;
		this.activity = componentActivity;
	}

	@Override
	public final CreationExtras invoke() {
		kotlin.jvm.functions.Function0 producer = this.extrasProducer;
		CreationExtras extras = producer != null ? (CreationExtras) producer.invoke() : null;
		return extras != null ? extras : this.activity.getDefaultViewModelCreationExtras();
	}
}
