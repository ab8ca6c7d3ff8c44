/*
 * No-op monitor that the factory returns without ACCESS_NETWORK_STATE; it ignores all lifecycle
 * events.
 */
package app.lifecycle;

class NullConnectivityMonitor implements ConnectivityMonitor {
	NullConnectivityMonitor() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}
}
