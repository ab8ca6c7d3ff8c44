/*
 * Returns all seven module types at once without suspending, ignoring the continuation; the list
 * places call options before favorites, unlike the enum's declaration order.
 */
package app.dashboard;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

/**
 * Default dashboard module source, providing default available dashboard modules.
 *
 */

public final class DefaultDashboardModuleSource implements DashboardModuleSource {

    @Override
    public Object loadModules(Continuation<? super List<? extends DashboardModuleFactory.DashboardModuleType>> continuation) {
       return CollectionsKt.listOf(DashboardModuleFactory.DashboardModuleType.PROFILE_AND_PRESENCE,
               DashboardModuleFactory.DashboardModuleType.TODAY_CALLS, DashboardModuleFactory.DashboardModuleType.RECENT_CALLS,
               DashboardModuleFactory.DashboardModuleType.QUICK_ACTIONS, DashboardModuleFactory.DashboardModuleType.CALL_OPTIONS_AND_VOICEMAIL,
               DashboardModuleFactory.DashboardModuleType.FAVORITES, DashboardModuleFactory.DashboardModuleType.SUBMIT_FEEDBACK);
    }
}
