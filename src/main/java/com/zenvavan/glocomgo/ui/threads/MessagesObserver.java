/*
 * Adapts a Kotlin one-argument function to an androidx Observer. Each onChanged value goes
 * straight to the wrapped function, and its return value is dropped. Equality and hashCode both
 * come from the wrapped function, so two adapters around the same function instance compare equal.
 */
package com.zenvavan.glocomgo.ui.threads;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
final class MessagesObserver implements Observer, FunctionAdapter {
	private final Function1 function;

	MessagesObserver(Function1 function) {
		this.function = function;
	}

	@Override
	public final Function<?> getFunctionDelegate() {
		return this.function;
	}

	@Override
	public final void onChanged(Object value) {
		this.function.invoke(value);
	}

	@Override
	public final boolean equals(Object obj) {
		boolean isEqual = false;
		if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
			isEqual = Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
		}
		return isEqual;
	}

	@Override
	public final int hashCode() {
		return getFunctionDelegate().hashCode();
	}
}
