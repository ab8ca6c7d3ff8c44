/*
 * Hosts the voicemail screen. It installs its own toolbar as the activity's action bar and fills a
 * tabbed pager with a list of new voicemails (folder 0) and a list of archived ones (folder 1).
 * The host must be an AppCompatActivity. A BaseDrawerActivity host also gets its drawer toggle
 * synced and this screen's notification wrapper handed to it.
 */
package app.voicemail;

import app.base.BaseDrawerActivity;
import com.zenvavan.glocomgo.utils.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class VoicemailMainFragment extends Fragment {

    VoicemailPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_voicemail_main, container, false);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.activity_voicemail_view_pager);

        // Sets the title with no subtitle; the toolbar then becomes the support action bar, with
        // up navigation enabled.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.voicemail);
        toolbar.setSubtitle(null);

        // install the toolbar on the hosting activity
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the view exists, since getView is needed to find the notification wrapper.
        if (getActivity() instanceof BaseDrawerActivity) {
            ((BaseDrawerActivity) getActivity()).drawerToggle.syncState();
            ((BaseDrawerActivity) getActivity()).setNotifWrapper((FrameLayout) getView().findViewById(R.id.notif_wrapper));
        }

        setupPager();
    }

    /**
     * The child fragment manager nests both list fragments inside this one. Neither is built with
     * the notification flag. The tab font is applied after the tabs have been created from the
     * pager.
     */
    void setupPager() {
        List<VoicemailListFragment> fragments = new ArrayList<>();
        fragments.add(VoicemailListFragment.newInstance(0, false));
        fragments.add(VoicemailListFragment.newInstance(1, false));

        pagerAdapter = new VoicemailPagerAdapter(getContext(), getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);
    }

    public static final String FRAGMENT_TAG = "j";
}
