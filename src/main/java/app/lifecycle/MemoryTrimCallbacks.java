/*
 * Empty component and activity-attach callbacks. onLowMemory forwards level 20 to onTrimMemory,
 * which does nothing.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

final class MemoryTrimCallbacks implements ActivityAttachListener, ComponentCallbacks2 {
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
		this.onTrimMemory(20);
	}

	@Override
	public void onTrimMemory(int level) {
	}

	@Override
	public void onActivityAttached(Activity activity) {
	}
}
