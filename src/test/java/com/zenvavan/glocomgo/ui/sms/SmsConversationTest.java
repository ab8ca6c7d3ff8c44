package com.zenvavan.glocomgo.ui.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sms.SmsMessage;

@RunWith(RobolectricTestRunner.class)
public class SmsConversationTest {

    /** The list follows the database through Room's paging and invalidation, off the main thread. */
    private static int awaitCount(RecyclerView list, int expected) {
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() != expected; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theConversationShowsItsMessagesAndSendStoresTheNewOne() {
        App app = SmsTestProfile.login(true);
        SmsTestProfile.storeConversation("+15550000001", "s-1", "hello there", 1_000L);

        SmsActivity activity = Robolectric.buildActivity(SmsActivity.class,
                SmsActivity.Companion.createIntent(app, "+15550000001", "s-1", null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.messagesList);
        assertNotNull(list.getAdapter());
        assertEquals(1, awaitCount(list, 1));

        EditText text = activity.binding.smsScreenEditText;
        text.setText("  see you at 5  ");
        activity.binding.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String lastUid = App.roomDb.getSmsConversationDao().findLastMessageUid("s-1");
        SmsMessage sent = App.roomDb.getSmsMessageDao().findByUid(lastUid);
        assertEquals("see you at 5", sent.getMessage());
        assertEquals("s-1", sent.getSessionId());
        assertEquals("", text.getText().toString());
        assertEquals(2, awaitCount(list, 2));
    }
}
