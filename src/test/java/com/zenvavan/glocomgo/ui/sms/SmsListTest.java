package com.zenvavan.glocomgo.ui.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sms2.SmsListFragment;

@RunWith(RobolectricTestRunner.class)
public class SmsListTest {

    @Test
    public void theNewSmsListShowsTheStoredConversationsNewestFirstAndOpensOne() {
        SmsTestProfile.login(true);
        SmsTestProfile.storeConversation("+15550000001", "s-1", "older", 1_000L);
        SmsTestProfile.storeConversation("+15550000002", "s-2", "newest", 2_000L);

        AppCompatActivity activity = openList();

        RecyclerView list = activity.findViewById(R.id.smsListRecyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        assertEquals("newest", ((TextView) first.itemView.findViewById(R.id.smsLastMsgTextView)).getText().toString());

        first.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s-2", opened.getStringExtra("SMS_CONVERSATION_SESSION_ID"));
    }

    @Test
    public void theListOpensForAProfileWithoutAnSmsNumber() {
        SmsTestProfile.login(true).profile.setSmsNumber(null); // the server's SMS answer without a number

        AppCompatActivity activity = openList();

        Toolbar toolbar = activity.findViewById(R.id.activity_module_toolbar);
        assertEquals(activity.getString(R.string.sms_not_enabled_for_extension), String.valueOf(toolbar.getSubtitle()));
    }

    private static AppCompatActivity openList() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SmsListFragment.Companion.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
