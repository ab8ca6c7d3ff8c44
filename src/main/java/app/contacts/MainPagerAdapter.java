/*
 * Supplies the given fragments to a ViewPager and names the first three tabs directory, contacts
 * and favorites from string resources.
 */
package app.contacts;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvavan.communicatorgo6play.R;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;
    private Context context;

    public MainPagerAdapter(Context context, FragmentManager mgr, List<Fragment> fragments) {
        super(mgr);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public String getPageTitle(int position) {
        // Titles are fixed by position, so the fragment list must be in that order; positions
        // beyond 2 get an empty title.
        switch (position) {
            case 0:
                return context.getString(R.string.directory);
            case 1:
                return context.getString(R.string.contacts);
            case 2:
                return context.getString(R.string.favorites);
        }
        return "";
    }

    @Override
    public int getCount() {
        // Page count follows the list size, not the three titles.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
