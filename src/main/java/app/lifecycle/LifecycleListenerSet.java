/*
 * Keeps lifecycle listeners and sends them start, stop and destroy events. It remembers the last
 * state so that listeners added later catch up at once.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import util.Util;

class LifecycleListenerSet implements Lifecycle {
	/**
	 * Weak keys: a listener that nothing else references can drop out of the set without
	 * removeListener.
	 */
	private final Set<LifecycleListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
	private boolean isDestroyed;
	private boolean isStopped;

	@Override
	public void addListener(LifecycleListener listener) {
		this.listeners.add(listener);
		// Destroyed wins over stopped, because onDestroy never clears isStopped. A listener added
		// after onStop gets onStop, not onStart.
		if (this.isDestroyed) {
			listener.onDestroy();
		} else if (this.isStopped) {
			listener.onStop();
		} else {
			listener.onStart();
		}

	}

	@Override
	public void removeListener(LifecycleListener listener) {
		this.listeners.remove(listener);
	}

	void onDestroy() {
		this.isDestroyed = true;
		Iterator iterator = Util.getSnapshot(this.listeners).iterator();

		while (iterator.hasNext()) {
			LifecycleListener listener = (LifecycleListener) iterator.next();
			listener.onDestroy();
		}

	}

	/**
	 * isStopped is cleared before dispatch, so a listener added from inside an onStart callback is
	 * started too.
	 */
	void onStart() {
		this.isStopped = false;
		Iterator iterator = Util.getSnapshot(this.listeners).iterator();

		while (iterator.hasNext()) {
			LifecycleListener listener = (LifecycleListener) iterator.next();
			listener.onStart();
		}

	}

	void onStop() {
		this.isStopped = true;
		Iterator iterator = Util.getSnapshot(this.listeners).iterator();

		while (iterator.hasNext()) {
			LifecycleListener listener = (LifecycleListener) iterator.next();
			listener.onStop();
		}

	}
}
