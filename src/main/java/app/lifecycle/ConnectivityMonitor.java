/*
 * Lifecycle listener that reports connectivity changes through its nested callback.
 */
package app.lifecycle;

public interface ConnectivityMonitor extends LifecycleListener {
	public interface ConnectivityListener {
		void onConnectivityChanged(boolean isConnected);
	}
}
