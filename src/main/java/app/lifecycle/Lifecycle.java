/*
 * Registration point for listeners of start, stop and destroy events.
 */
package app.lifecycle;

public interface Lifecycle {
	void addListener(LifecycleListener listener);

	void removeListener(LifecycleListener listener);
}
