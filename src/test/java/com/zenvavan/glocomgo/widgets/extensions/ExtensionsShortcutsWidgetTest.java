package com.zenvavan.glocomgo.widgets.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;

import app.chat.Extension;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;


/** The extension speed-dial widget, chosen in its configuration screen, over the stand-in's extensions. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsShortcutsWidgetTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        StandIn.waitFor(() -> App.roomDb.getExtensionDao().getByExtension("1003") != null);
    }

    @Test
    public void theWidgetListsTheExtensionsChosenInItsConfiguration() throws Exception {
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(ExtensionsShortcutsWidgetProvider.class, R.layout.widget_extensions_shortcuts);
        Activity configuration = choose(widgetId, "Bob Baker", "Carol Cole");

        assertEquals(Activity.RESULT_OK, shadowOf(configuration).getResultCode());
        assertEquals(widgetId, shadowOf(configuration).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(configuration.isFinishing());
        List<String> shown = widgetNames(widgetId);
        assertEquals(List.of("Bob", "Carol"), shown);
    }

    @Test
    public void anExtensionWithoutANameIsListedAndChosen() throws Exception {
        Extension nameless = new Extension(); // an extension the PBX keeps without a name
        nameless.setUserId("u1007");
        nameless.setExtension("1007");
        nameless.setShowInApp(1);
        App.roomDb.getExtensionDao().insertAll(List.of(nameless));
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(ExtensionsShortcutsWidgetProvider.class, R.layout.widget_extensions_shortcuts);
        choose(widgetId, "");

        assertTrue(App.roomDb.getExtensionDao().getByExtension("1007").isWidgetSelected());
        assertEquals(List.of(""), widgetNames(widgetId));
    }

    @Test
    public void theChoiceOutlivesAFreshExtensionsListAndMarksNoOtherExtension() throws Exception {
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(ExtensionsShortcutsWidgetProvider.class, R.layout.widget_extensions_shortcuts);
        choose(widgetId, "Carol Cole");

        App.getInstance().profile.setExtensionsPwChecksum("");
        standIn.app.service().fetchExtensions();
        StandIn.waitFor(() -> !"".equals(App.getInstance().profile.getExtensionsChecksum()));
        Thread.sleep(500); // the list is stored on the service's worker pool
        StandIn.idle();

        assertTrue(App.roomDb.getExtensionDao().getByExtension("1003").isWidgetSelected());
        assertFalse(App.roomDb.getExtensionDao().getByExtension("1002").isWidgetSelected());
        assertEquals(List.of("Carol"), widgetNames(widgetId));
    }

    @Test
    public void reopenedWithAChoiceTheConfigurationOffersToClearItAndTheWidgetEmpties() throws Exception {
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(ExtensionsShortcutsWidgetProvider.class, R.layout.widget_extensions_shortcuts);
        choose(widgetId, "Bob Baker");

        Activity again = open(widgetId);
        assertEquals(View.VISIBLE, again.findViewById(R.id.editLayout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.selectLayout).getVisibility());
        again.findViewById(R.id.clearButton).performClick();
        StandIn.waitFor(() -> App.roomDb.getExtensionSourceDao().getAll().isEmpty());
        again.findViewById(R.id.confirmButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(List.of(), widgetNames(widgetId));
    }

    /**
     * Opens the configuration screen that the widget's info in the manifest names, as the home
     * screen does when the widget is added or its settings are opened.
     */
    private Activity open(int widgetId) throws Exception {
        ComponentName provider = new ComponentName(app, ExtensionsShortcutsWidgetProvider.class);
        int info = app.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA)
                .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        String configure = null;
        XmlResourceParser xml = app.getResources().getXml(info);
        while (configure == null && xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.getEventType() == XmlPullParser.START_TAG) {
                configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
            }
        }
        Intent open = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));
        ActivityController<ExtensionsShortcutsConfigurationActivity> controller =
                Robolectric.buildActivity(ExtensionsShortcutsConfigurationActivity.class, open).setup();
        return controller.get();
    }

    /** Taps the named extensions in a newly opened configuration and confirms. */
    private Activity choose(int widgetId, String... names) throws Exception {
        Activity activity = open(widgetId);

        RecyclerView list = activity.findViewById(R.id.extensionsRecycler);
        for (String name : names) {
            StandIn.waitFor(() -> row(list, name) != null);
            row(list, name).performClick();
            StandIn.waitFor(() -> row(list, name) != null && row(list, name).findViewById(R.id.listItemExtensionCheckedIndicator).isSelected());
            assertTrue(name, row(list, name).findViewById(R.id.listItemExtensionCheckedIndicator).isSelected());
        }
        activity.findViewById(R.id.confirmButton).performClick();
        return activity;
    }

    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.listItemExtensionName);
            if (text != null && name.contentEquals(text.getText())) return child;
        }
        return null;
    }

    /** The names the widget's grid shows: its service's factory, as the home screen reads it. */
    private List<String> widgetNames(int widgetId) throws Exception {
        Intent intent = new Intent(app, ExtensionsShortcutsWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService service = Robolectric.buildService(ExtensionsShortcutsWidgetService.class, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        factory.onCreate();
        Thread host = new Thread(factory::onDataSetChanged); // the host calls it off the main thread
        host.start();
        host.join();
        List<String> names = new ArrayList<>();
        ViewGroup parent = new FrameLayout(app);
        for (int i = 0; i < factory.getCount(); i++) {
            View item = factory.getViewAt(i).apply(app, parent);
            names.add(((TextView) item.findViewById(R.id.nameTextView)).getText().toString());
        }
        return names;
    }
}
