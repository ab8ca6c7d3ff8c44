/*
 * Builds one DashboardViewModel on first request from the App, an EventBus and the app_name string
 * resource, and returns that same instance afterwards.
 */
package com.zenvavan.glocomgo;

import app.settings.DashboardViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.functions.Function0;

public final class NotificationHelperHolder {

    private final Lazy<DashboardViewModel> notificationHelper;

    /**
     * Only the lazy wrapper is stored; app and eventBus are held by the initializer until it runs.
     */
    public NotificationHelperHolder(App app, EventBus eventBus) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        this.notificationHelper = LazyKt.lazy(new NotificationHelperInitializer(app, eventBus));
    }
    public final DashboardViewModel getNotificationHelper() {
        return notificationHelper.getValue();
    }

    final class NotificationHelperInitializer extends Lambda<DashboardViewModel> implements Function0<DashboardViewModel> {
        private final App app;
        private final EventBus eventBus;

        NotificationHelperInitializer(App app, EventBus eventBus) {
            super(0);
            this.app = app;
            this.eventBus = eventBus;
        }

        @Override
        public final DashboardViewModel invoke() {
            App app = this.app;
            // The app name is resolved from resources when the model is first built, so it follows
            // the configuration in effect at that moment.
            DashboardViewModel dashboardViewModel = new DashboardViewModel(app, eventBus, app.getString(R.string.app_name));
            return dashboardViewModel;
        }
    }
}
