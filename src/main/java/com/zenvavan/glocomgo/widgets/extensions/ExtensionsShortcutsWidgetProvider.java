package com.zenvavan.glocomgo.widgets.extensions;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import app.chat.Extension;
import app.groupicon.Logger;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The extension speed-dial widget: a grid of the extensions chosen in
 * {@link ExtensionsShortcutsConfigurationActivity}, filled by {@link ExtensionsShortcutsWidgetService}.
 * Tapping an extension calls it.
 */
public class ExtensionsShortcutsWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "ExtensionsShortcutsWidget";
    static final String ACTION_CALL_EXTENSION = "com.zenvavan.glocomgo.widgets.extensions.ACTION_CALL_EXTENSION";
    private static final ExecutorService CALL_EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (!ACTION_CALL_EXTENSION.equals(intent.getAction())) {
            return;
        }
        final String userId = intent.getStringExtra("EXTRA_USER_ID");
        if (userId == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final PendingResult result = goAsync();
        // The extension list is read from the database, so not on the main thread.
        CALL_EXECUTOR.execute(() -> {
            try {
                Extension extension = findByUserId(
                        App.getInstance().appContainer.getExtensionListProvider().getAllExtensionList(), userId);
                if (extension == null) {
                    Logger.warn(TAG, "No chosen extension with user id " + userId);
                    return;
                }
                Intent call = OngoingCallActivity.createMakeCallIntent(appContext, extension.getExtension(),
                        extension.getName(), false, false);
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(call);
            } finally {
                result.finish();
            }
        });
    }

    static Extension findByUserId(List<Extension> extensions, String userId) {
        if (extensions == null) {
            return null;
        }
        for (Extension extension : extensions) {
            if (userId.equals(extension.getUserId())) {
                return extension;
            }
        }
        return null;
    }

    /**
     * Lays out one widget: the grid is filled by the widget service, each item's tap comes back
     * here with the item's user id.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Intent serviceIntent = new Intent(context, ExtensionsShortcutsWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // A distinct data uri per widget keeps the service from handing every widget one factory.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_extensions_shortcuts);
        views.setRemoteAdapter(R.id.extensionsShortcutsGrid, serviceIntent);
        views.setEmptyView(R.id.extensionsShortcutsGrid, R.id.extensionsShortcutsEmpty);

        Intent clickIntent = new Intent(context, ExtensionsShortcutsWidgetProvider.class);
        clickIntent.setAction(ACTION_CALL_EXTENSION);
        PendingIntent clickTemplate = PendingIntent.getBroadcast(context, appWidgetId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(R.id.extensionsShortcutsGrid, clickTemplate);

        appWidgetManager.updateAppWidget(appWidgetId, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.extensionsShortcutsGrid);
    }

    /**
     * Re-reads the chosen extensions in every extension widget.
     */
    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, ExtensionsShortcutsWidgetProvider.class));
        for (int id : ids) {
            updateWidget(context, manager, id);
        }
    }
}
