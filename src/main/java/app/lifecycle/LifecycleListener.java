/*
 * Callbacks that a Lifecycle sends on start, stop and destroy.
 */
package app.lifecycle;

public interface LifecycleListener {
	void onStart();

	void onStop();

	void onDestroy();
}
