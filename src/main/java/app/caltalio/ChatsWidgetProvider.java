package app.caltalio;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;

/**
 * The chats home-screen widget: the chats chosen in {@link ChatsWidgetConfigurationActivity}
 * (widget_selected), listed by {@link ChatsWidgetService}. Tapping a chat opens it.
 */
public class ChatsWidgetProvider extends AppWidgetProvider {

    static final String ACTION_OPEN_CHAT = "app.caltalio.ACTION_OPEN_CHAT";
    static final String EXTRA_CHAT_ID = "EXTRA_CHAT_ID";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (!ACTION_OPEN_CHAT.equals(intent.getAction())) {
            return;
        }
        long chatId = intent.getLongExtra(EXTRA_CHAT_ID, -1L);
        if (chatId < 0) {
            return;
        }
        Intent open = new Intent(context, ChatActivity.class);
        open.putExtra("CHATID", chatId);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }

    /**
     * Lays out one widget: the list is filled by the widget service, each row's tap comes back here
     * with the row's chat id; the header opens the configuration to change the chats.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Intent serviceIntent = new Intent(context, ChatsWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // A distinct data uri per widget keeps the service from handing every widget one factory.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_chats);
        views.setRemoteAdapter(R.id.chatsWidgetList, serviceIntent);
        views.setEmptyView(R.id.chatsWidgetList, R.id.chatsWidgetEmpty);

        Intent clickIntent = new Intent(context, ChatsWidgetProvider.class);
        clickIntent.setAction(ACTION_OPEN_CHAT);
        PendingIntent clickTemplate = PendingIntent.getBroadcast(context, appWidgetId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(R.id.chatsWidgetList, clickTemplate);

        Intent configure = new Intent(context, ChatsWidgetConfigurationActivity.class);
        configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent configureIntent = PendingIntent.getActivity(context, appWidgetId, configure,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.chatsWidgetTitle, configureIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.chatsWidgetList);
    }

    /**
     * Re-reads the chosen chats in every chats widget.
     */
    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, ChatsWidgetProvider.class));
        for (int id : ids) {
            updateWidget(context, manager, id);
        }
    }
}
