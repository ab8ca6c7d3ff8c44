package com.zenvavan.glocomgo.ui.settings.licences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LicencesActivityTest {

    @Test
    public void theListShowsTheBundledLicencesAndATapOpensOne() {
        ActivityController<SettingsActivity> settingsController = Robolectric.buildActivity(SettingsActivity.class);
        settingsController.get().setTheme(R.style.AppTheme_NoActionBar);
        SettingsActivity settings = settingsController.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = settings.findViewById(R.id.fragment_main_settings_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((SettingsItem) rows.getAdapter().getItem(i)).getId() == 9) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        ActivityController<LicencesActivity> controller = Robolectric.buildActivity(LicencesActivity.class,
                shadowOf(settings).getNextStartedActivity());
        // The theme the manifest gives the activities that bring their own toolbar.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        LicencesActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.licences_list);
        assertEquals(6, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Gson", ((TextView) first.itemView.findViewById(R.id.licence_item_name)).getText().toString());

        first.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = activity.findViewById(R.id.licence_detail_name);
        TextView text = activity.findViewById(R.id.licence_detail_text);
        assertEquals("Gson", name.getText().toString());
        assertTrue(text.getText().toString().startsWith("Licensed under the Apache License"));
        assertEquals("Gson", activity.getSupportActionBar().getTitle().toString());
    }
}
