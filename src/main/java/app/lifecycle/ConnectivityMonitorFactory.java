/*
 * Builds the connectivity monitor for a context. The ACCESS_NETWORK_STATE check returning 0 gives
 * a NetworkConnectivityMonitor; any other result gives a NullConnectivityMonitor, which ignores
 * lifecycle events.
 */
package app.lifecycle;

import android.content.Context;
import android.util.Log;

public class ConnectivityMonitorFactory implements ConnectivityMonitorCreator {
	@Override
	public ConnectivityMonitor create(Context context, ConnectivityMonitor.ConnectivityListener listener) {
		boolean hasPermission = androidx.core.content.b_2.a(context, "android.permission.ACCESS_NETWORK_STATE") == 0;
		// Level 3 is Log.DEBUG, so the message is written only when debug logging is on for this
		// tag.
		if (Log.isLoggable("ConnectivityMonitor", 3)) {
			String logMessage = hasPermission ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor" : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor";
			Log.d("ConnectivityMonitor", logMessage);
		}

		return hasPermission ? new NetworkConnectivityMonitor(context, listener) : new NullConnectivityMonitor();
	}
}
