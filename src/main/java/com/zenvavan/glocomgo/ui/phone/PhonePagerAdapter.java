package com.zenvavan.glocomgo.ui.phone;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the phone screen, in the order given (dialer first, then recents); each tab is
 * titled by its page.
 */
public class PhonePagerAdapter extends FragmentPagerAdapter {

    private final List<PhoneActivityFragment> pages;

    public PhonePagerAdapter(FragmentManager fragmentManager, List<PhoneActivityFragment> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTabTitle();
    }
}
