/*
 * Hosts the licence list and licence detail screens in one fragment container. On a fresh start
 * onCreate puts LicencesFragment there. The fragments call back through the two interfaces this
 * class implements: setTitle writes to the toolbar, and onLicenceSelected swaps in
 * LicenceDetailFragment on the back stack. The toolbar home arrow goes through onBackPressed, so
 * it pops the detail screen first and leaves the activity only from the list. fragmentContainer is
 * stored at the end of onCreate, so onLicenceSelected works only after onCreate has finished.
 */
package com.zenvavan.glocomgo.ui.settings.licences;

import app.ui.binding.ActivityLicencesBinding;
import app.licence.LicenceDetailFragment;
import app.licence.LicencesFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvavan.communicatorgo6play.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LicencesActivity extends AppCompatActivity implements LicencesFragment.LicencesFragmentCallback, LicenceDetailFragment.LicenceDetailCallback {

    /**
     * Read only by onLicenceSelected, for the container id; it is unset until onCreate ends, and
     * an earlier read throws UninitializedPropertyAccessException.
     */
    private FragmentContainerView fragmentContainer;

    /**
     * createIntent builds the explicit Intent that callers use to start this screen.
     */
    public static final Companion Companion = new Companion(null);

    public static final int $stable = 8;

    /**
     * Writes the title straight to the support action bar; with no action bar the call does
     * nothing, and a null title is rejected by the parameter check.
     */
    @Override
    public void setTitle(String appBarTitle) {
        Intrinsics.checkNotNullParameter(appBarTitle, "appBarTitle");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(appBarTitle);
        }
    }

    @Override
    public void onLicenceSelected() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // Each selection replaces the container's fragment with a new LicenceDetailFragment and
        // records a back stack entry, so back restores the list.
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "beginTransaction()");
        // The order is enter, exit, pop enter, pop exit: the detail slides in while the list fades
        // out, and on back the list fades in while the detail slides out.
        beginTransaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        beginTransaction.setReorderingAllowed(true);
        beginTransaction.addToBackStack(null);
        FragmentContainerView fragmentContainerView = this.fragmentContainer;
        // Throws when onCreate has not stored the container yet; the null assignment after it is
        // never reached.
        if (fragmentContainerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentContainer");
            fragmentContainerView = null;
        }
        beginTransaction.replace(fragmentContainerView.getId(), LicenceDetailFragment.Companion.newInstance());
        beginTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLicencesBinding activityLicencesBinding = ActivityLicencesBinding.inflate(getLayoutInflater());
        setContentView(activityLicencesBinding.getRoot());
        setSupportActionBar(activityLicencesBinding.appBar.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBarForHome = getSupportActionBar();
        if (actionBarForHome != null) {
            actionBarForHome.setDisplayShowHomeEnabled(true);
        }
        // Only on a fresh start: after recreation the fragment manager restores the list or detail
        // fragment itself, and adding here would put a second list in the container.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(beginTransaction, "beginTransaction()");
            beginTransaction.setReorderingAllowed(true);
            beginTransaction.add(activityLicencesBinding.fragmentContainer.getId(), LicencesFragment.Companion.newInstance());
            beginTransaction.commit();
        }
        FragmentContainerView fragmentContainerView = (FragmentContainerView) activityLicencesBinding.fragmentContainer;
        Intrinsics.checkNotNullExpressionValue(fragmentContainerView, "binding.fragmentContainer");
        this.fragmentContainer = fragmentContainerView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the toolbar home arrow is handled here; any other item falls through to the default
        // handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is empty.
        Intrinsics.checkNotNullParameter(menu, "menu");
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, LicencesActivity.class);
        }
    }
}
