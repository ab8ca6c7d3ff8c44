/*
 * Hosts a two-level media picker in one container: a folder list first, then a file list for a
 * chosen path. showFileFragment and showFolderFragment replace whatever is in the container and
 * tag it "file" or "folder". Back and Up check for the "file" tag to step from files to folders,
 * and they leave the activity only from the folder list. The chat name and maximum file size come
 * from intent extras and are exposed through getters for other code to read.
 */
package com.zenvavan.glocomgo.ui.chat.mediapicker;

import app.groupicon.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.mediapicker.MediaPickerFileFragment;
import app.mediapicker.MediaPickerFolderFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.communicatorgo6play.R;

import androidx.appcompat.app.ActionBar;
public class MediaPickerActivity extends app.base.BaseActivity {

    private Toolbar toolbar;

    private String chatName;
    /**
     * Starts from the profile's file-size limit; readIntentExtras overrides it only when the
     * intent carries EXTRA_MAX_FILE_SIZE, and it falls back to the same profile value otherwise.
     */
    private int maxFileSize = App.getInstance().profile.getFssMaxFilesize();

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    public void readIntentExtras() {
        Intent extras = getIntent();
        if (extras != null) {
            chatName = extras.getStringExtra("EXTRA_CHAT_NAME");
            maxFileSize = extras.getIntExtra("EXTRA_MAX_FILE_SIZE", App.getInstance().profile.getFssMaxFilesize());
        }
    }

    public void setActivityTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void showFileFragment(String path, String typeFilter) {
        // Defaults used when there is no intent: zero free slots and multi-select enabled.
        int freeSpaceCount = 0;
        boolean isMultiSelect = true;
        Intent intent = getIntent();
        if (intent != null) {
            freeSpaceCount = getIntent().getIntExtra("EXTRA_FREE_SPACE_COUNT", 0);
            isMultiSelect = intent.getBooleanExtra("EXTRA_IS_MULTISELECT", true);
        }

        MediaPickerFileFragment fragment = MediaPickerFileFragment.newInstance(path, typeFilter, freeSpaceCount, isMultiSelect);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout_activity_media_picker, fragment, "file");
        transaction.commit();
    }

    public void showFolderFragment() {
        MediaPickerFolderFragment fragment = MediaPickerFolderFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout_activity_media_picker, fragment, "folder");
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_picker);

        // On recreation the fragment manager restores whichever fragment was showing, so adding
        // the folder list again here would throw away an open file list.
        if (savedInstanceState == null) {
            showFolderFragment();
        }

        setupToolbar();

        readIntentExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("MediaPickerActivity", "onKeyDown: ");
        // Consuming the key keeps the activity open while stepping back from files to folders;
        // from the folder list, default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().findFragmentByTag("file") != null) {
            showFolderFragment();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug("MediaPickerActivity", "onOptionsItemSelected: ");
        // Up mirrors the back key: from files it shows folders, and from folders it closes the
        // picker.
        if (item.getItemId() == android.R.id.home) {
            if (getSupportFragmentManager().findFragmentByTag("file") != null) {
                showFolderFragment();
            } else {
                finish();
            }
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    public String getChatName() {
        return chatName;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }
}
