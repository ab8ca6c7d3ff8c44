package com.zenvavan.glocomgo.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.settings.SettingsFragment;

import app.base.BaseActivity;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;

/**
 * Hosts one preference screen of app.settings.SettingsFragment (general, sounds, security,
 * storage and media), chosen by the SettingsItem it is started with.
 */
public class SubSettingsActivity extends BaseActivity {
    private static final String EXTRA_SETTINGS_ITEM = "EXTRA_SETTINGS_ITEM";

    public static void start(Activity activity, SettingsItem item) {
        Intent intent = new Intent(activity, SubSettingsActivity.class);
        intent.putExtra(EXTRA_SETTINGS_ITEM, item);
        activity.startActivity(intent);
    }

    /**
     * The running connection service, or null before it has started.
     */
    public PwService getPwService() {
        return App.getInstance().pwService;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_settings);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (savedInstanceState == null) {
            SettingsItem item = getIntent().getParcelableExtra(EXTRA_SETTINGS_ITEM);
            getFragmentManager().beginTransaction()
                    .replace(R.id.activity_sub_settings_content, SettingsFragment.newInstance(item))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
