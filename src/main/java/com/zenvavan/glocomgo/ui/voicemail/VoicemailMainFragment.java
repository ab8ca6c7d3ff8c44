/*
 * Shows the voicemail screen: a toolbar set as the host activity's action bar, with a tab strip
 * over a pager holding the new and old folder lists. Two static helpers build intents that open
 * MainActivity with the show-voicemail action, one marked as coming from a notification. The view
 * is inflated in onCreateView. The pager is filled in onActivityCreated after the drawer toggle
 * and notification container of a ModuleActivity host are set up, so the pager and tab fields must
 * exist before prepareViewPager runs.
 */
package com.zenvavan.glocomgo.ui.voicemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with Voicemail New and Old
 */
public class VoicemailMainFragment extends Fragment {

    public static final String TAG = VoicemailMainFragment.class.getSimpleName();

    private static final String LAUNCH_FROM_NOTIFICATION = "LAUNCH_FROM_NOTIFICATION";

    VoiceMailPagerAdapter mPagerAdapter;
    public ViewPager mViewPager;

    private TabLayout tabLayout;

    public static Intent getNotifLaunchIntent(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setAction("ACTION_SHOW_VOICE_MESSAGES");
        intent.putExtra(LAUNCH_FROM_NOTIFICATION, true);
        // Starting an activity from a non-activity context such as a notification requires a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getLaunchIntent(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setAction("ACTION_SHOW_VOICE_MESSAGES");
        // Reorder-to-front brings an existing MainActivity instance forward instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class result is discarded and replaced by the inflated layout.
        View root =  super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.fragment_voicemail_main, container, false);
        tabLayout = root.findViewById(R.id.tab_layout);
        mViewPager = root.findViewById(R.id.activity_voicemail_view_pager);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.voicemail);
        toolbar.setSubtitle(null);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a ModuleActivity host gets its drawer toggle synced and the notification wrapper
        // from this layout.
        if (getActivity() instanceof ModuleActivity) {
            ((ModuleActivity) getActivity()).mDrawerToggle.syncState();
            ((ModuleActivity) getActivity()).setNotifContainer((FrameLayout) getView().findViewById(R.id.notif_wrapper));
        }

        prepareViewPager();
    }

    void prepareViewPager() {
        List<VoiceMailFragment> fragmentList = new ArrayList<>();
        // Folder types: 0 is new, 1 is old
        fragmentList.add(VoiceMailFragment.getInstance(0, false));
        fragmentList.add(VoiceMailFragment.getInstance(1, false));

        // The child fragment manager is used because the pages are nested inside this fragment.
        mPagerAdapter = new VoiceMailPagerAdapter(getContext(), getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        // Tabs are created from the pager adapter's pages and then switched to the app's regular
        // typeface.
        tabLayout.setupWithViewPager(mViewPager);
        Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);
    }
}
