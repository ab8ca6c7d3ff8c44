/*
 * Shows a switch and a URL field for the surveillance setting; both are loaded from the profile
 * and written straight back to it. Toggling the switch enables or disables the URL field. It also
 * adds or removes the navigation entry with id 12 in App.navSettings, stores the whole navSettings
 * object as JSON under NAV_SETTINGS and sets App.isActive. URL edits are saved by
 * SurveillanceUrlWatcher.
 */
package com.zenvavan.glocomgo.ui.settings;

import app.groupicon.Logger;

import app.ui.binding.ActivityVideoBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import navigation.NavItem;

import java.util.List;

public final class VideoActivity extends AppCompatActivity {

    /**
     * Static holder in the form of a companion object, so callers write
     * VideoActivity.Companion.createIntent, as MainSettingsFragment does.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() { }

        public final Intent createIntent(Context context) {
            return new Intent(context, VideoActivity.class);
        }
    }

    private ActivityVideoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept in a field because the toggle handler reaches the URL field through
        // it.
        binding = ActivityVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        toolbar.setTitle(getString(R.string.video));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void bindViews() {


        boolean surveillanceEnabled = App.getInstance().profile.isSurveillanceEnabled();
        String surveillanceUrl = App.getInstance().profile.getSurveillanceUrl();

        Logger.debug("VideoActivity", "surveillanceEnabled: " + surveillanceEnabled);
        Logger.debug("VideoActivity", "surveillanceUrl: " + surveillanceUrl);


        binding.surveillanceTitle.setTypeface(App.getInstance().boldTypeface);
        binding.surveillanceUrlTitle.setTypeface(App.getInstance().boldTypeface);

        // Initial values are set before the listeners are attached, so filling in the switch and
        // the text does not fire onSurveillanceToggled or write the URL back.
        binding.surveillanceSwitch.setChecked(surveillanceEnabled);
        binding.surveillanceUrlInput.setText(surveillanceUrl);
        binding.surveillanceUrlInput.setEnabled(surveillanceEnabled);

        binding.surveillanceSwitch.setOnCheckedChangeListener((button, checked) -> onSurveillanceToggled(VideoActivity.this, button, checked));
        binding.surveillanceUrlInput.addTextChangedListener(new SurveillanceUrlWatcher());

    }

    private static void onSurveillanceToggled(final VideoActivity activity, CompoundButton button, boolean checked) {
        App.getInstance().profile.setSurveillanceEnabled(checked);
        activity.binding.surveillanceUrlInput.setEnabled(checked);

        if (checked) {
            activity.addSurveillanceItem();
        } else {
            activity.removeSurveillanceItem();
        }

    }

    /**
     * Linear search by id; returns the first match, or null when the list has none.
     */
    private NavItem findSurveillanceItem(List<? extends NavItem> items) {
        for (NavItem navItem : items) {
            if (navItem.id == 12) {
                return navItem;
            }
        }
        return null;
    }

    /**
     * The bottom list is searched first, and the side list only when the entry is absent from the
     * bottom list, so one call removes at most one copy. Settings are saved only when something
     * was removed.
     */
    private void removeSurveillanceItem() {
        List<NavItem> footerItems = App.getInstance().navSettings.getBottomItems();
        NavItem surveillanceItem = findSurveillanceItem(footerItems);

        if (surveillanceItem != null) {
            App.getInstance().navSettings.getBottomItems().remove(surveillanceItem);
            App.getInstance().isActive = true;

            String navSettingsJson = App.getInstance().gson.toJson(App.getInstance().navSettings);
            App.getInstance().prefs.edit().putString("NAV_SETTINGS", navSettingsJson).apply();
        } else {
            List<NavItem> drawerItems = App.getInstance().navSettings.getSideItems();
            NavItem drawerItem = findSurveillanceItem(drawerItems);

            if (drawerItem != null) {
                App.getInstance().navSettings.getSideItems().remove(drawerItem);
                App.getInstance().isActive = true;

                String navSettingsJson = App.getInstance().gson.toJson(App.getInstance().navSettings);
                App.getInstance().prefs.edit().putString("NAV_SETTINGS", navSettingsJson).apply();
            }
        }
    }

    /**
     * Returns early if either list already holds the entry, so repeated toggles never add a second
     * copy; otherwise the new entry goes at the end of the side list. For example, if the bottom
     * list already holds the entry, turning the switch on changes nothing.
     */
    private void addSurveillanceItem() {
        List<NavItem> footerItems = App.getInstance().navSettings.getBottomItems();
        NavItem surveillanceItem = findSurveillanceItem(footerItems);
        if (surveillanceItem != null) {
            return;
        }

        List<NavItem> drawerItems = App.getInstance().navSettings.getSideItems();
        NavItem drawerItem = findSurveillanceItem(drawerItems);

        if (drawerItem != null) {
            return;
        }

        NavItem item = new NavItem(12, "ic_surveillance");
        App.getInstance().navSettings.getSideItems().add(item);
        App.getInstance().isActive = true;

        // Saving the Gson form of navSettings under NAV_SETTINGS keeps the stored layout in step
        // with the in-memory lists; apply writes it in the background.
        String navSettingsJson = App.getInstance().gson.toJson(App.getInstance().navSettings);
        App.getInstance().prefs.edit().putString("NAV_SETTINGS", navSettingsJson).apply();
    }

}
