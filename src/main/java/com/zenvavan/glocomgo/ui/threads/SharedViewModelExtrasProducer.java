package com.zenvavan.glocomgo.ui.threads;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.internal.Lambda;
/**
 * Uses extras from the given producer when it yields any. Otherwise it falls back to activity.getDefaultViewModelCreationExtras().
 * ThreadActivity passes null, so the fallback always applies.
 */
public final class SharedViewModelExtrasProducer extends Lambda<CreationExtras> implements kotlin.jvm.functions.Function0<CreationExtras> {
	final kotlin.jvm.functions.Function0 extrasProducer;
	final ComponentActivity activity;

	public SharedViewModelExtrasProducer(kotlin.jvm.functions.Function0 extrasProducer, ComponentActivity componentActivity) {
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
