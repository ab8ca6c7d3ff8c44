package com.zenvavan.glocomgo.ui.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.chatinfo.ui.InputDialogFragment;
import contact.ContactMimeTypes;

@RunWith(RobolectricTestRunner.class)
public class SmsContactHandlerTest {

    /** The device's contacts: one contact (lookup key "k1") with one mobile number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "lookup": row[i] = "k1"; break;
                    case "display_name": row[i] = "Carol"; break;
                    case "data2": row[i] = 2; break;
                    default: row[i] = "+16502530000";
                }
            }
            cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A contact (lookup key "k2") that has no phone numbers. */
    public static class ContactWithoutNumbers extends Contacts {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (projection.length == 1 && "lookup".equals(projection[0])) {
                cursor.addRow(new Object[]{"k2"});
            }
            return cursor;
        }
    }

    /** A contact (lookup key "k1") whose one number is too short to be valid. */
    public static class ContactWithShortNumber extends Contacts {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = "lookup".equals(projection[i]) ? "k1" : "data2".equals(projection[i]) ? (Object) 2 : "555";
            }
            cursor.addRow(row);
            return cursor;
        }
    }

    private static Intent contactIntent(App app) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("content://com.android.contacts/data/5"), ContactMimeTypes.CONTACT_ITEM);
        intent.setClass(app, SmsContactHandlerActivity.class);
        return intent;
    }

    @Test
    public void aContactsSmsRowOpensTheConversationWithItsNumber() {
        App app = SmsTestProfile.login(true);
        SmsTestProfile.storeConversation("+16502530000", "s-1", "hi", 1_000L);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");

        SmsContactHandlerActivity activity = Robolectric.buildActivity(SmsContactHandlerActivity.class, contactIntent(app)).setup().get();
        Intent opened = null;
        // The sheet looks the conversation up on the SMS executor, then opens it on the main thread.
        for (int i = 0; i < 50 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
            if (opened == null) {
                try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
        }
        assertNotNull(opened);
        assertEquals(SmsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s-1", opened.getStringExtra("SMS_CONVERSATION_SESSION_ID"));
    }

    @Test
    public void onTheOlderSmsStackTheNumberOpensTheOlderConversationScreen() {
        App app = SmsTestProfile.login(false);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");

        SmsContactHandlerActivity activity = Robolectric.buildActivity(SmsContactHandlerActivity.class, contactIntent(app)).setup().get();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld", opened.getComponent().getClassName());
        assertTrue(opened.toUri(0).contains("16502530000"));
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aNumberMendedInTheDialogAfterARotationOpensTheOlderConversationScreen() {
        App app = SmsTestProfile.login(false);
        Robolectric.setupContentProvider(ContactWithShortNumber.class, "com.android.contacts");
        ActivityController<SmsContactHandlerActivity> controller = Robolectric.buildActivity(SmsContactHandlerActivity.class, contactIntent(app)).setup();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog that was open, as the recreated screen gets it back.
        AlertDialog dialog = (AlertDialog) ((InputDialogFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_edit_fragment_value)).setText("+16502530000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld", opened.getComponent().getClassName());
    }

    @Test
    public void aContactWithoutNumbersClosesWithAToast() {
        App app = SmsTestProfile.login(true);
        Robolectric.setupContentProvider(ContactWithoutNumbers.class, "com.android.contacts");

        SmsContactHandlerActivity activity = Robolectric.buildActivity(SmsContactHandlerActivity.class, contactIntent(app)).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.sending_sms_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSmsForTheExtensionItClosesWithAToast() {
        App app = SmsTestProfile.login(true);
        app.getSharedPreferences("profile", 0).edit().putBoolean("cmd_get_sms_permissions", false).commit();
        app.profile = new com.zenvavan.glocomgo.pw.model.Profile(app);

        SmsContactHandlerActivity activity = Robolectric.buildActivity(SmsContactHandlerActivity.class, contactIntent(app)).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.sms_not_enabled), ShadowToast.getTextOfLatestToast());
    }
}
