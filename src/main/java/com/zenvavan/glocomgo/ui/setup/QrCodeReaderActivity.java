/*
 * Shows a back-camera QR scanner and returns the first decoded text to the calling activity as the
 * "RESULT" extra with RESULT_OK. onCreate wires the reader view to this listener and presets a
 * cancelled result, so any exit without a decode reports RESULT_CANCELED. onResume starts the
 * camera and onPause stops it, which relies on qrCodeReaderView having been set in onCreate first.
 */
package com.zenvavan.glocomgo.ui.setup;

import app.groupicon.Logger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.communicatorgo6play.R;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QrCodeReaderActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    public static final String TAG = "QrCodeReaderActivity";

    private QRCodeReaderView qrCodeReaderView;

    /**
     * Puts the decoded text under the "RESULT" key, overrides the cancelled default with
     * RESULT_OK, and closes, so the caller reads that key from the returned Intent.
     */
    private void finishWithResult(String qrCodeData) {
        Intent result = new Intent();
        result.putExtra("RESULT", qrCodeData);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    // Called when a QR is decoded
    // "text" : the text encoded in QR
    // "points" : points where QR control points are placed in View
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Logger.debug(TAG, "onQRCodeRead: " + text);
        // Finishing on the first decode means later reads before the activity closes only repeat
        // the same result.
        finishWithResult(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_reader);

        Toolbar customToolbar = (Toolbar) findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(customToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qr_decoder_view);
        qrCodeReaderView.setOnQRCodeReadListener(this);

        // Use this function to enable/disable decoding
        qrCodeReaderView.setQRDecodingEnabled(true);

        // Use this function to change the autofocus interval
        qrCodeReaderView.setAutofocusInterval(2000L);

        qrCodeReaderView.setBackCamera();

        // Preset before any decode so that leaving by back or by the up arrow returns no data to
        // the caller.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled above; finishing here keeps the cancelled result
        // from onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; onResume starts it
        // again.
        qrCodeReaderView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        qrCodeReaderView.startCamera();
    }
}
