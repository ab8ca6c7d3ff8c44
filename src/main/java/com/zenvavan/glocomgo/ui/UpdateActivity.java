package com.zenvavan.glocomgo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.communicatorgo6play.R;

/**
 * Opened from the "update available" notification: says that a newer version of the app is
 * available and offers to open the app's store page. "Later" closes the screen.
 */
public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        TextView message = findViewById(R.id.activity_update_message);
        message.setText(getString(R.string.update_available_text_, getString(R.string.app_name)));

        findViewById(R.id.activity_update_later).setOnClickListener(v -> finish());
        findViewById(R.id.activity_update_update).setOnClickListener(v -> openStorePage());
    }

    /** The store app's page for this package, or its web page when no store app is there. */
    private void openStorePage() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        finish();
    }
}
