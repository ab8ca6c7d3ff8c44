package com.zenvavan.glocomgo.ui.voicemail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvavan.glocomgo.R;

import java.util.List;

/**
 * The voicemail folders' pages, built by the caller: the new folder first, then the archive.
 */
public class VoiceMailPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<VoiceMailFragment> fragments;

    public VoiceMailPagerAdapter(Context context, FragmentManager fragmentManager, List<VoiceMailFragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public String getPageTitle(int position) {
        // Position 0 is the new folder; every other page is the archive.
        if (position == 0)
            return context.getString(R.string.label_new);
        else
            return context.getString(R.string.label_archive);
    }
}
