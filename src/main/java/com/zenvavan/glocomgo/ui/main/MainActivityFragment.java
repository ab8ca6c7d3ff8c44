/*
 * Shows a toolbar, a three-page ViewPager with tabs for the main, contacts and favorites pages,
 * and a right-hand drawer. onCreateView finds the views and installs the toolbar as the action
 * bar. onActivityCreated then syncs the host's drawer toggle, hands the notification container to
 * a ModuleActivity host, and builds the pager. mPagerAdapter stays null until that last step,
 * which resetRecyclerViewToTop checks for. toggleRightDrawer relies on the views found in
 * onCreateView.
 */
package com.zenvavan.glocomgo.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import com.zenvavan.glocomgo.ui.contacts.ContactsFragment;
import app.conference2.FavoritesFragment;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with the main, contacts and favorites pages and a right drawer.
 */
public class MainActivityFragment extends Fragment {
    public static final String TAG = MainActivityFragment.class.getSimpleName();

    // controls
    private TabLayout tabLayout;
    ViewPager mViewPager;
    private DrawerLayout mDrawerLayout;
    ScrollView rightDrawerScrollView;

    MainPagerAdapter mPagerAdapter;

    /**
     * REORDER_TO_FRONT brings an existing MainActivity instance forward instead of starting a new
     * one.
     */
    public static Intent getLaunchIntent(@NonNull Context from) {
        Intent intent = new Intent(from, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_activity_main, container, false);

        // layout
        tabLayout = root.findViewById(R.id.tab_layout);
        mViewPager = root.findViewById(R.id.fragment_activity_main_view_pager);
        mDrawerLayout = root.findViewById(R.id.fragment_main_drawer_layout);
        rightDrawerScrollView = root.findViewById(R.id.activity_glocom_right_drawer_srcrollView);

        // The toolbar becomes the support action bar with the home button enabled. The casts below
        // require the host to be an AppCompatActivity.
        final Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setSubtitle(null);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        return root;
    }

    /**
     * Index 0 is where prepareViewPager puts the MainFragment, which the cast relies on.
     */
    public void resetRecyclerViewToTop() {
        if (mPagerAdapter != null) {
            ((MainFragment) mPagerAdapter.getItem(0)).resetRecyclerViewToTop();
        }
    }

    /**
     * Opens or closes the drawer depending on its current state.
     */
    public void toggleRightDrawer() {
        if (mDrawerLayout.isDrawerOpen(rightDrawerScrollView)) {
            mDrawerLayout.closeDrawer(rightDrawerScrollView);
        } else {
            mDrawerLayout.openDrawer(rightDrawerScrollView);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");

        // Only a ModuleActivity host gets its drawer toggle synced and receives the notification
        // container.
        if (getActivity() instanceof ModuleActivity) {
            ((ModuleActivity) getActivity()).mDrawerToggle.syncState();
            ((ModuleActivity) getActivity()).setNotifContainer((FrameLayout) getView().findViewById(R.id.notif_wrapper));
        }

        prepareViewPager();
    }

    /**
     * Prepares ViewPager with its pages (fragments) and initializes {@link TabLayout}
     */
    void prepareViewPager() {

        // The list order sets the tab order, and index 0 must stay the MainFragment for
        // resetRecyclerViewToTop.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        fragments.add(new ContactsFragment());
        fragments.add(new FavoritesFragment());

        // The child fragment manager is used because the pages are nested inside this fragment.
        mPagerAdapter = new MainPagerAdapter(getContext(), getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mPagerAdapter);

        // Passing true makes the tabs refill themselves when the adapter's data changes.
        tabLayout.setupWithViewPager(mViewPager, true);
        // The font is applied after setup, since the tabs exist only once setupWithViewPager has
        // created them.
        Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);
    }
}
