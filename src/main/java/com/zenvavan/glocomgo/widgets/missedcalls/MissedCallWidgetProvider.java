package com.zenvavan.glocomgo.widgets.missedcalls;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The missed-call home-screen widget: shows how many calls were missed; see {@link MissedCallWidget}.
 */
public class MissedCallWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        MissedCallWidget widget = new MissedCallWidget(context);
        for (int appWidgetId : appWidgetIds) {
            widget.update(appWidgetManager, appWidgetId);
        }
    }
}
