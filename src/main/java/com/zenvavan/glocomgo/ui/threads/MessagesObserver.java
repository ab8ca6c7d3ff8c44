package com.zenvavan.glocomgo.ui.threads;

import androidx.lifecycle.Observer;

import lk.c_2;

import xk.l_2;

import yk.i_2;
import yk.o_2;

/**
 * Adapts a one-argument function to LiveData's Observer.
 */
final class MessagesObserver implements Observer, i_2 {
	private final l_2 function;

	MessagesObserver(l_2 function) {
		this.function = function;
	}

	@Override
	public final c_2<?> a() {
		return this.function;
	}

	@Override
	public final void onChanged(Object obj) {
		this.function.invoke(obj);
	}

	/**
	 * Equality and hash delegate to the wrapped function, so two observers wrapping equal
	 * functions count as the same observer.
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean isEqual = false;
		if ((obj instanceof Observer) && (obj instanceof i_2)) {
			isEqual = o_2.b(a(), ((i_2) obj).a());
		}
		return isEqual;
	}

	@Override
	public final int hashCode() {
		return a().hashCode();
	}
}
