package com.zenvavan.glocomgo.widgets.missedcalls;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.MainActivity;

/**
 * The missed-call home-screen widget's content: the count of calls the user has not seen
 * (Profile's missed-call count), tapping it opens the recent calls. NotificationHelper refreshes
 * it whenever a missed call is notified; {@link MissedCallWidgetProvider} when the launcher asks.
 */
public class MissedCallWidget {

    private final Context context;

    public MissedCallWidget(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Redraws every placed missed-call widget with the current count.
     */
    public void refresh() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, MissedCallWidgetProvider.class));
        for (int id : ids) {
            update(manager, id);
        }
    }

    void update(AppWidgetManager manager, int appWidgetId) {
        int count = App.getInstance().profile.getMissedCallCount();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_missed_calls);
        views.setTextViewText(R.id.missedCallsWidgetCount, String.valueOf(count));
        views.setTextViewText(R.id.missedCallsWidgetLabel,
                context.getResources().getQuantityString(R.plurals.missed_calls_widget_label, count));
        PendingIntent open = PendingIntent.getActivity(context, appWidgetId,
                MainActivity.createRecentCallsIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.missedCallsWidgetRoot, open);
        manager.updateAppWidget(appWidgetId, views);
    }
}
