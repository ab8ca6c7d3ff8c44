package com.zenvavan.glocomgo.ui.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.sms2.SmsPickedFile;

import sms.SmsConversation;
import sms.SmsMessage;

@RunWith(RobolectricTestRunner.class)
public class SmsConversationTest {

    /** The device's photos, as the photo picker hands them out: each a 1000-byte PNG. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment() + ".png", 1_000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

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

    @Test
    public void aMessageThatCannotBeSentToAPlainNumberPostsTheFailedNotice() throws Exception {
        App app = SmsTestProfile.login(true);
        SmsTestProfile.storeConversation("+15550000001", "s-1", "hello there", 1_000L);
        SmsActivity activity = Robolectric.buildActivity(SmsActivity.class,
                SmsActivity.Companion.createIntent(app, "+15550000001", "s-1", null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.binding.smsScreenEditText.setText("see you at 5");
        activity.binding.sendButton.performClick(); // no connection: the send fails

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < 150 && shadowOf(notifications).getNotification("s-1", 9) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shadowOf(notifications).getNotification("s-1", 9));
    }

    @Test
    public void leavingTheConversationKeepsItWithItsDraft() throws Exception {
        App app = SmsTestProfile.login(true);
        SmsTestProfile.storeConversation("+15550000001", "s-1", "hello there", 1_000L);
        ActivityController<SmsActivity> screen = Robolectric.buildActivity(SmsActivity.class,
                SmsActivity.Companion.createIntent(app, "+15550000001", "s-1", null)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().binding.smsScreenEditText.setText("call me later");
        screen.pause().stop();

        SmsConversation kept = null;
        for (int i = 0; i < 150 && (kept == null || kept.getDraftMessage() == null); i++) {
            Thread.sleep(20);
            kept = App.roomDb.getSmsConversationDao().findConversation("s-1");
        }
        assertNotNull(kept);
        assertEquals("call me later", kept.getDraftMessage());
        assertNotNull(App.roomDb.getSmsMessageDao().findByUid("s-1-1"));
    }

    @Test
    public void thePhotoPickerAddsNoFileBeyondTheLimit() {
        App app = SmsTestProfile.login(true);
        SmsTestProfile.storeConversation("+15550000001", "s-1", "hello there", 1_000L);
        Robolectric.setupContentProvider(Photos.class, "media");

        SmsActivity activity = Robolectric.buildActivity(SmsActivity.class,
                SmsActivity.Companion.createIntent(app, "+15550000001", "s-1", null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 10; i++) {
            Uri uri = Uri.parse("content://media/picked/" + i);
            activity.model.addPickedFile(new SmsPickedFile(uri, uri, "image/png", "p" + i + ".png", 1_000L));
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The share menu's first option is the gallery, which opens the photo picker.
        ((ViewGroup) activity.binding.shareView.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/picked/10")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.sms_selected_number_of_files_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(10, activity.model.getPickedFiles().getValue().size());
    }
}
