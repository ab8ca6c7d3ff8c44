/*
 * Runs the phone settings screens in one fragment container and keeps the toolbar title in step
 * with the fragment on top. On a fresh start showPhoneFragment puts the main fragment in without a
 * back stack entry. refresh, called through Refreshable, replaces it with PhoneSettingsFragment
 * and records an entry, so back returns to the main fragment. A back stack listener and, after
 * recreation, a direct updateTitle call set the title from the fragment the container holds. The
 * calls observer is attached in each onCreate and detached only when the activity is not being
 * recreated.
 */
package com.zenvavan.glocomgo.ui.settings.phone;

import app.ui.binding.PhoneSettingsBinding;
import app.phonesettings.PhoneSettingsMainFragment;
import app.phonesettings.PhoneSettingsFragment;
import app.phonesettings.Refreshable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows PhoneSettingsMainFragment as the root of one container. refresh pushes the contacts-sources screen on
 * top, and the toolbar title follows whichever is shown.
 */
public final class PhoneSettingsActivity extends AppCompatActivity implements Refreshable {

    /**
     * Set in onCreate; each use checks it and throws UninitializedPropertyAccessException if it is
     * still unset.
     */
    private PhoneSettingsBinding binding;

    public static final Companion Companion = new Companion(null);

    public static final int $stable = 8;

    /**
     * Each call adds its own back stack entry: after two refresh calls the count is 2, and back
     * pops to 1, then to 0 with the main fragment shown, and only then leaves the activity.
     */
    private final void showContactsSourcesFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "beginTransaction()");
        beginTransaction.setReorderingAllowed(true);
        beginTransaction.addToBackStack(null);
        PhoneSettingsBinding phoneSettingsBinding = this.binding;
        if (phoneSettingsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            phoneSettingsBinding = null;
        }
        beginTransaction.replace(phoneSettingsBinding.fragmentContainer.getId(), PhoneSettingsFragment.Companion.newInstance());
        beginTransaction.commit();
    }

    /**
     * No back stack entry is added, so the main fragment is the root, and back from it leaves the
     * activity.
     */
    private final void showPhoneFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "beginTransaction()");
        beginTransaction.setReorderingAllowed(true);
        PhoneSettingsBinding phoneSettingsBinding = this.binding;
        if (phoneSettingsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            phoneSettingsBinding = null;
        }
        beginTransaction.replace(phoneSettingsBinding.fragmentContainer.getId(), PhoneSettingsMainFragment.Companion.newInstance());
        beginTransaction.commit();
    }

    // Sets the toolbar title to match the fragment currently shown
    private static final void updateTitle(PhoneSettingsActivity phoneSettingsActivity) {
        Intrinsics.checkNotNullParameter(phoneSettingsActivity, "this$0");
        FragmentManager supportFragmentManager = phoneSettingsActivity.getSupportFragmentManager();
        PhoneSettingsBinding phoneSettingsBinding = phoneSettingsActivity.binding;
        if (phoneSettingsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            phoneSettingsBinding = null;
        }
        // Finds the fragment now in the container; when it is neither of the two types, for
        // example null, the title stays as it was.
        Fragment fragmentFindFragmentById = supportFragmentManager.findFragmentById(phoneSettingsBinding.fragmentContainer.getId());
        if (fragmentFindFragmentById instanceof PhoneSettingsMainFragment) {
            ActionBar supportActionBar = phoneSettingsActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(phoneSettingsActivity.getString(R.string.phone));
                return;
            }
            return;
        }
        if (fragmentFindFragmentById instanceof PhoneSettingsFragment) {
            ActionBar supportActionBar = phoneSettingsActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(phoneSettingsActivity.getString(R.string.dialer_contacts_sources));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one entry while any exist, so back from contacts sources returns to the main
        // fragment; with an empty stack the default handling finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneSettingsBinding inflatedBinding = PhoneSettingsBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflatedBinding, "inflate(layoutInflater)");
        this.binding = inflatedBinding;
        PhoneSettingsBinding phoneSettingsBinding = null;
        if (inflatedBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflatedBinding = null;
        }
        setContentView(inflatedBinding.getRoot());
        PhoneSettingsBinding bindingForToolbar = this.binding;
        if (bindingForToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            phoneSettingsBinding = bindingForToolbar;
        }
        setSupportActionBar(phoneSettingsBinding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBarForHome = getSupportActionBar();
        if (actionBarForHome != null) {
            actionBarForHome.setDisplayShowHomeEnabled(true);
        }
        // Set directly because the first showPhoneFragment adds no back stack entry, so the
        // listener below never fires for it.
        ActionBar actionBarForTitle = getSupportActionBar();
        if (actionBarForTitle != null) {
            actionBarForTitle.setTitle(getString(R.string.phone));
        }
        // After recreation the fragment manager restores whichever fragment was on top, possibly
        // contacts sources, so the title is read from the container instead of staying as phone.
        if (savedInstanceState == null) {
            showPhoneFragment();
        } else {
            updateTitle(this);
        }
        // Registered on each onCreate; it fires after every push or pop, including pops from
        // onBackPressed.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> updateTitle(this));
        App.getInstance().appContainer.attachCallsObserver();
    }

    @Override
    protected void onDestroy() {
        // Skips detaching when the activity is only being recreated for a configuration change,
        // because the new instance attaches again in onCreate.
        if (!isChangingConfigurations()) {
            App.getInstance().appContainer.detachCallsObserver();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The home arrow behaves like back, popping contacts sources before leaving.
        onBackPressed();
        return true;
    }

    @Override
    public void refresh() {
        showContactsSourcesFragment();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds the explicit Intent that starts this screen.
         */
        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, PhoneSettingsActivity.class);
        }
    }
}
