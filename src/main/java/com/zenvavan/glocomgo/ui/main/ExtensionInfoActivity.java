package com.zenvavan.glocomgo.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.Extension;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;

/**
 * The older entry to an extension's details: takes the extension as an extra and opens the
 * details screen (DirectoryItemActivity) for its user, then closes. Without an extension it just
 * closes.
 */
public class ExtensionInfoActivity extends AppCompatActivity {

    public static final String EXTRA_EXTENSION = "ContactInfoActivity.EXTRA_EXTENSION";

    public static Intent getLaunchIntent(Context context, Extension extension) {
        Intent intent = new Intent(context, ExtensionInfoActivity.class);
        intent.putExtra(EXTRA_EXTENSION, extension);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Extension extension = getIntent().getParcelableExtra(EXTRA_EXTENSION);
        if (extension != null) {
            startActivity(DirectoryItemActivity.Companion.extensionIntent(this, extension.getUserId()));
        }
        finish();
    }
}
