/*
 * Stand-in for the crop screen of com.theartofdev.edmodo:android-image-cropper, which no Maven
 * registry serves. It shows the picked image with one button: the image is cut to the requested
 * aspect ratio around its centre (when fixed), written as JPEG to the output uri (or a cache file)
 * and returned; back cancels.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try (InputStream in = source != null ? getContentResolver().openInputStream(source) : null) {
            bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            finishWithError("Cannot read the image");
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(-1, 0, 1f));
        Button crop = new Button(this);
        CharSequence title = getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE);
        crop.setText(title != null ? title : "Crop");
        crop.setOnClickListener(v -> cropAndFinish());
        layout.addView(crop, new LinearLayout.LayoutParams(-1, -2));
        setContentView(layout);
    }

    private void cropAndFinish() {
        Bitmap result = bitmap;
        Intent in = getIntent();
        if (in.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false)) {
            int ax = Math.max(1, in.getIntExtra(CropImage.EXTRA_ASPECT_X, 1));
            int ay = Math.max(1, in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w * ay > h * ax) {
                w = h * ax / ay;
            } else {
                h = w * ay / ax;
            }
            result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        }
        Uri output = in.getParcelableExtra(CropImage.EXTRA_OUTPUT);
        try {
            if (output == null) {
                output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
            }
            // A file is written directly (the resolver's way goes through a file descriptor).
            try (OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            finishWithError(e.getMessage());
            return;
        }
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, output);
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithError(String message) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_ERROR, message != null ? message : "Crop failed");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
