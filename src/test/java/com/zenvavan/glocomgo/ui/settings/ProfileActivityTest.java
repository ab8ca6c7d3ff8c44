package com.zenvavan.glocomgo.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The profile page from the settings list, against the PBX stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule().launched();

    @Test
    public void theProfileShowsTheNameAndUploadsThePickedPictureCutSquare() throws Exception {
        SettingsActivity settings = SettingsActivityTest.openFromTheDrawer(standIn.main);
        SettingsActivityTest.tap(settings.findViewById(R.id.fragment_main_settings_list), 2);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        ProfileActivity profile = (ProfileActivity) SettingsActivityTest.build(opened);
        assertEquals("Alice Archer", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());

        profile.findViewById(R.id.profile_change_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(profile.getCacheDir(), "wide.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The copy is made off the main thread; then the cropper opens, cut to a square.
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        StandIn.waitFor(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(profile).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && CropImageActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    crop[0] = next;
                }
            }
            return crop[0] != null;
        });
        assertNotNull("the cropper did not open", crop[0]);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop[0].intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick(); // its crop button
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertNull(String.valueOf(CropImage.getActivityResult(cropped).getError()), CropImage.getActivityResult(cropped).getError());
        Bitmap square = BitmapFactory.decodeFile(CropImage.getActivityResult(cropped).getUri().getPath());
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());
        shadowOf(profile).receiveResult(crop[0].intent, shadowOf(cropper).getResultCode(), cropped);

        StandIn.waitFor(() -> profile.getString(R.string.toast_avatar_changed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(profile.getString(R.string.toast_avatar_changed), ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> App.getInstance().profile.getAvatarFileName().startsWith("avatar_1001_"));
        assertTrue(App.getInstance().profile.getAvatarFileName(), App.getInstance().profile.getAvatarFileName().startsWith("avatar_1001_"));
    }
}
