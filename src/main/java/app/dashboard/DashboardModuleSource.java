package app.dashboard;

import java.util.List;

/**
 * Source for dashboard modules.
 *
 */
public interface DashboardModuleSource {
    /**
     * Yields the list of module types to show, typed as Object.
     */
    Object loadModules(pk.d_2<? super List<? extends DashboardModuleFactory.DashboardModuleType>> continuation);
}
