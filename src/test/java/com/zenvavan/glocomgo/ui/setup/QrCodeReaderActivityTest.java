package com.zenvavan.glocomgo.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;

import com.zenvavan.communicatorgo6play.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QrCodeReaderActivityTest {

    private QrCodeReaderActivity open() {
        ActivityController<QrCodeReaderActivity> controller = Robolectric.buildActivity(QrCodeReaderActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void aDecodedCodeIsReturnedToTheLoginScreen() {
        QrCodeReaderActivity activity = open();

        activity.onQRCodeRead("{\"email\":\"alice@example.com\"}", new PointF[0]);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{\"email\":\"alice@example.com\"}", shadowOf(activity).getResultIntent().getStringExtra("RESULT"));
    }

    @Test
    public void leavingWithoutAScanReportsACancel() {
        QrCodeReaderActivity activity = open();

        activity.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
