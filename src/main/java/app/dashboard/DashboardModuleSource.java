/*
 * Supplies, as a Kotlin suspend call, the dashboard module types to show.
 */
package app.dashboard;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Source for dashboard modules.
 *
 */
public interface DashboardModuleSource {
    Object loadModules(Continuation<? super List<? extends DashboardModuleFactory.DashboardModuleType>> continuation);
}
