/*
 * Serves a fixed list of prebuilt voicemail list fragments to a ViewPager, one page per entry.
 * Page 0 gets the new label and every other page the archive label, read through the stored
 * context.
 */
package app.voicemail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvavan.communicatorgo6play.R;

import java.util.List;

public class VoicemailPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<VoicemailListFragment> fragments;

    public VoicemailPagerAdapter(Context context, FragmentManager supportFragmentManager, List<VoicemailListFragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance instead of creating one.
        return fragments.get(position);
    }

    @Override
    public String getPageTitle(int position) {
        if (position == 0)
            return context.getString(R.string.label_new);
        else
            return context.getString(R.string.label_archive);
    }
}
