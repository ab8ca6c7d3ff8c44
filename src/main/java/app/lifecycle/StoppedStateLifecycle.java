/*
 * Lifecycle that is always stopped: each added listener gets onStop at once, and nothing is kept.
 */
package app.lifecycle;

class StoppedStateLifecycle implements Lifecycle {
	@Override
	public void addListener(LifecycleListener listener) {
		listener.onStop();
	}

	@Override
	public void removeListener(LifecycleListener listener) {
	}
}
