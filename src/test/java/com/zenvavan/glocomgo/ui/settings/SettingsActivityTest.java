package com.zenvavan.glocomgo.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        SettingsActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int positionOf(ListView list, int itemId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SettingsItem) adapter.getItem(i)).getId() == itemId) return i;
        }
        return -1;
    }

    @Test
    public void aboutOpensFromTheSettingsList() {
        SettingsActivity activity = open();
        ListView list = activity.findViewById(R.id.fragment_main_settings_list);

        int about = positionOf(list, 4);
        list.performItemClick(list.getAdapter().getView(about, null, list), about, about);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AboutActivity> page = Robolectric.buildActivity(AboutActivity.class, opened);
        page.get().setTheme(R.style.AppTheme_NoActionBar);
        assertFalse(page.setup().get().isFinishing());
    }

    @Test
    public void developerOptionsAreListedOnlyWhenTheProfileEnablesThem() {
        assertEquals(-1, positionOf(open().findViewById(R.id.fragment_main_settings_list), 14));

        App.getInstance().profile.setDevOptionsEnabled(true);
        assertTrue(positionOf(open().findViewById(R.id.fragment_main_settings_list), 14) >= 0);
    }
}
