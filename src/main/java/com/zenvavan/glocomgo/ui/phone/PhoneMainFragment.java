/*
 * Hosts a two-page tabbed pager, with a DialerFragment on page 0 and a RecentFragment on page 1,
 * under a toolbar installed as the host activity's action bar. onCreateView only inflates the
 * layout and finds views. onActivityCreated reads the flag set by showRecents and then builds the
 * pager, so the adapter and the tabs exist only after that step. Selecting page 1 clears
 * missed-call notifications and resets the stored missed-call count, while onResume shows that
 * count in the Recents tab title whenever the dialer page is current.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.service.CommonNotificationsManager;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("Duplicates")
public class PhoneMainFragment extends Fragment implements SearchView.OnQueryTextListener {

    public static final String TAG = PhoneMainFragment.class.getSimpleName();

    private static final String EXTRA_SHOW_RECENTS = "EXTRA_SHOW_RECENTS";

    /**
     * Factory for a fragment that opens on the Recents page; a fragment made with the plain
     * constructor has no arguments and opens on the dialer.
     */
    public static Fragment showRecents() {
        Fragment fragment = new PhoneMainFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(EXTRA_SHOW_RECENTS, true);
        fragment.setArguments(arguments);
        return fragment;
    }

    PhonePagerAdapter mPagerAdapter;
    /**
     * Public because RecentAdapter switches pages and reads the dialer's views through this field.
     */
    public ViewPager mViewPager;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_phone_main, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // The toolbar becomes the activity's support action bar, so the host must be an
        // AppCompatActivity or the casts below throw ClassCastException.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.phone);
        toolbar.setSubtitle(null);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a ModuleActivity host gets its drawer toggle synced and the notification wrapper
        // from this layout; any other host skips both steps.
        if (getActivity() instanceof ModuleActivity) {
            ((ModuleActivity) getActivity()).mDrawerToggle.syncState();

            // set notification container wrapper
            ((ModuleActivity) getActivity()).setNotifContainer(
                    (FrameLayout) getView().findViewById(R.id.notif_wrapper));
        }

        // Missing arguments and a false flag both leave the pager on page 0.
        boolean showRecents = false;
        if (getArguments() != null &&
                getArguments().getBoolean(EXTRA_SHOW_RECENTS)) {
            showRecents = true;
        }

        Logger.debug(TAG, "showRecents=" + showRecents);

        prepareViewPager(showRecents);
    }

    void prepareViewPager(boolean showRecents) {

        // The order of this list fixes the page indices; the page listener, onResume and
        // RecentAdapter all rely on index 1 being recents and index 0 the dialer.
        List<PhoneActivityFragment> phoneActivityItems = new ArrayList<>();
        phoneActivityItems.add(new DialerFragment());
        phoneActivityItems.add(new RecentFragment());

        mPagerAdapter = new PhonePagerAdapter(getChildFragmentManager(), phoneActivityItems);
        mViewPager.setAdapter(mPagerAdapter);

        tabLayout.setupWithViewPager(mViewPager, true);

        Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) { }
            @Override public void onPageScrollStateChanged(int i) { }

            @Override
            public void onPageSelected(int position) {
                // Viewing recents counts as seeing the missed calls: notifications are cleared,
                // the stored count is set to zero and saved, and the tab title loses its count
                // suffix.
                if (position == 1) {
                    Logger.debug(TAG, "CLEARING MISSED CALLS NOTIFS");
                    CommonNotificationsManager cnm = CommonNotificationsManager.getInstance(getContext());
                    cnm.clearMissedCallNotifs();

                    App.getInstance().profile.setMissedCallCount(0).save();

                    tabLayout.getTabAt(1).setText(getString(R.string.recents));
                    Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);
                }
            }
        });

        // Called after the listener is attached, so moving from page 0 to page 1 here fires
        // onPageSelected and clears missed calls just as a user swipe would.
        if (showRecents) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume");

        // The plain title is set first so a stale count never lingers; with the dialer showing and
        // a count of 3, the title becomes the recents label followed by " (3)", while on the
        // recents page it stays plain.
        tabLayout.getTabAt(1).setText(getString(R.string.recents));

        if (mViewPager.getCurrentItem() == 0) {
            int missedCallCount = App.getInstance().profile.getMissedCallCount();
            if (missedCallCount > 0) {
                tabLayout.getTabAt(1).setText(getString(R.string.recents) + " (" + missedCallCount + ")");
            }
        }

        Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);
    }

    /**
     * Neither query callback consumes the event; returning false leaves the query to the
     * SearchView's default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
