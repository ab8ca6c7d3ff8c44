package com.zenvavan.glocomgo.ui.threads;

import androidx.activity.ComponentActivity;

import n4.a_2;

import yk.p_2;

/**
 * Uses extras from the given producer when it yields any. Otherwise it falls back to activity.B().
 * ThreadActivity passes null, so the fallback always applies.
 */
public final class SharedViewModelExtrasProducer extends p_2<a_2> implements xk.a_2<a_2> {
	final xk.a_2 extrasProducer;
	final ComponentActivity activity;

	public SharedViewModelExtrasProducer(xk.a_2 extrasProducer, ComponentActivity componentActivity) {
		super(0);
		this.extrasProducer = extrasProducer;
		this.activity = componentActivity;
	}

	@Override
	public final a_2 invoke() {
		xk.a_2 producer = this.extrasProducer;
		a_2 extras = producer != null ? (a_2) producer.invoke() : null;
		return extras != null ? extras : this.activity.B();
	}
}
