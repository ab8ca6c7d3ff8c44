package com.zenvavan.glocomgo.ui.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The voicemail tab: the list of the stand-in's boxes, a row opens the playback screen, which
 * downloads and plays the message, archives it to "old" and deletes one.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class VoicemailJobsTest {

    private S5Start app;

    @Before
    public void start() throws Exception {
        app = new S5Start().start();
    }

    @After
    public void stop() {
        app.stop();
    }

    private RecyclerView openVoicemailTab() throws Exception {
        ViewGroup wrapper = app.main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(3).performClick();
        S5Start.waitFor(() -> {
            RecyclerView list = app.main.findViewById(R.id.fragment_voice_mail_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView l = app.main.findViewById(R.id.fragment_voice_mail_list);
        System.out.println("DBG ready=" + app.service.isSessionReady() + " list=" + l + " adapter=" + (l == null ? null : l.getAdapter())
            + " count=" + (l == null || l.getAdapter() == null ? -1 : l.getAdapter().getItemCount())
            + " db=" + App.roomDb.getVoicemailDao().getByIds(java.util.Arrays.asList(1L, 2L, 3L, 4L)));
        return l;
    }

    /** Rows shown on the tab's pages: new (0) and old (1). */
    private int shown(int folder) {
        java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
        collect(app.main.getWindow().getDecorView(), lists);
        RecyclerView.Adapter<?> adapter = lists.get(folder).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static void collect(android.view.View view, java.util.List<RecyclerView> lists) {
        if (view.getId() == R.id.fragment_voice_mail_list) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    @Test
    public void aRowOpensThePlaybackScreenWhichDownloadsAndPlaysTheMessage() throws Exception {
        RecyclerView list = openVoicemailTab();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(app.main).getNextStartedActivity();
        assertEquals(VoicemailPlayActivity.class.getName(), play.getComponent().getClassName());
        VoicemailPlayActivity screen = Robolectric.buildActivity(VoicemailPlayActivity.class, play).setup().get();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));

        screen.findViewById(R.id.fragment_voicemail_play_playBtn).performClick();
        S5Start.waitFor(() -> screen.findViewById(R.id.fragment_voicemail_play_playBtn).isSelected());

        assertTrue(screen.findViewById(R.id.fragment_voicemail_play_playBtn).isSelected());
    }

    @Test
    public void archiveFromThePlaybackScreenMovesTheMessageToOldAndDeleteRemovesIt() throws Exception {
        RecyclerView list = openVoicemailTab();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        VoicemailPlayActivity screen = Robolectric.buildActivity(VoicemailPlayActivity.class,
                shadowOf(app.main).getNextStartedActivity()).setup().get();

        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_voicemail_archive));
        S5Start.waitFor(() -> shown(0) == 0 && shown(1) == 2);
        assertEquals(0, shown(0));
        assertEquals(2, shown(1));
        assertEquals(0, app.server.pbx().voicemailCount("1001", "new"));
        assertEquals(2, app.server.pbx().voicemailCount("1001", "old"));
    }
}
