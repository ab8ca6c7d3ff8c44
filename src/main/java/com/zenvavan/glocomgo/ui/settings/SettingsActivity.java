/*
 * Hosts MainSettingsFragment in a drawer layout whose drawer stays locked closed. It turns its
 * launch action into the matching fragment factory call, so that one settings page or dialog opens
 * on arrival. It registers with the event bus only between onResume and onPause, and refreshes the
 * drawer menu on resume and on each InitDone event. Results from the feedback flow come back here:
 * a permission result for request code 106 or 109 opens the media picker, and activity results are
 * passed on to any AdvancedFeedbackDialog fragment.
 */
package com.zenvavan.glocomgo.ui.settings;

import app.groupicon.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.base.BaseDrawerActivity;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.chat.mediapicker.MediaPickerActivity;

import feedback.AdvancedFeedbackDialog;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseDrawerActivity {

    public static final String TAG = "SettingsActivity";
    private static final int REQUEST_MEDIA = 100;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity to the front of the task
        // instead of stacking a new one. This class reads the action only in onCreate, so an
        // action applies when a new instance is created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent newFeedbackIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // These action strings must match the ones compared in onCreate.
        intent.setAction("ACTION_SHOW_FEEDBACK");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent newGeneralSettingsIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.setAction("ACTION_SHOW_GENERAL_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }
    public static Intent newVideoSettingsIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.setAction("ACTION_SHOW_VIDEO_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }


    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume");

        setSelectedNavItem(5);

        // This registration is matched by the unregister in onPause, so InitDone events reach this
        // activity only while it is in front.
        eventBus.register(this);
        refreshDrawerMenu();
        updateConnectionStatusNotification();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop called");
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Only this manager's top-level fragments are checked. MainSettingsFragment shows its
        // feedback dialogs on this manager, so the advanced dialog is found here and receives the
        // media picker's result.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdvancedFeedbackDialog) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause");
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        // These fields are not declared in this class, so they come from the base class; they are
        // assigned here, before onResume calls refreshDrawerMenu and
        // updateConnectionStatusNotification.
        notificationContainer = findViewById(R.id.activity_settings_notifContainer);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        drawerContainer = findViewById(R.id.activity_modules_main_drawer);
        drawerMenu = findViewById(R.id.activity_modules_drawer_menu);

        drawerLayout = findViewById(R.id.activity_settings_drawer_layout);
        // While locked closed, the drawer cannot be swiped open; the toolbar's up button finishes
        // the activity instead, in onOptionsItemSelected.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        String action = getIntent().getAction();
        // A null action, as from newIntent, becomes an empty string, so the equals checks below
        // cannot throw and the plain fragment is used.
        if (action == null) {
            action = "";
        }

        MainSettingsFragment mainSettingsFragment;
        if (action.equals("ACTION_SHOW_GENERAL_SETTINGS")) {
            mainSettingsFragment = MainSettingsFragment.newGeneralInstance();
        } else if (action.equals("ACTION_SHOW_FEEDBACK")) {
            mainSettingsFragment = MainSettingsFragment.newFeedbackInstance();
        } else if (action.equals("ACTION_SHOW_VIDEO_SETTINGS")) {
            mainSettingsFragment = MainSettingsFragment.newVideoInstance();
        } else {
            mainSettingsFragment = new MainSettingsFragment();
        }

        // After recreation the fragment manager restores the shown fragment, so it is replaced only
        // on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_settings_content, mainSettingsFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug(TAG, "onOptionsItemSelected");

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case 106:
            case 109:
                // The result arrays are empty when the permission request was interrupted, so the
                // length is checked first; only a grant of the first permission opens the picker.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openFeedbackMediaPicker();
                    }
                }
                break;
        }
    }

    private void openFeedbackMediaPicker() {
        Intent intent = new Intent(getBaseContext(), MediaPickerActivity.class);
        intent.putExtra("EXTRA_CHAT_NAME", getString(R.string.feedback));
        // Single-file pick with EXTRA_MAX_FILE_SIZE set to 10; the result returns under
        // REQUEST_MEDIA to onActivityResult.
        intent.putExtra("EXTRA_MAX_FILE_SIZE", 10);
        intent.putExtra("EXTRA_IS_MULTISELECT", false);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_MEDIA);
    }


    /** The drawer's rows follow the features the server's init turned on or off. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.InitDone event) {
        refreshDrawerMenu();
    }
}
