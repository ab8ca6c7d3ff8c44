package com.zenvavan.glocomgo.ui.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The voicemail tab: the list of the stand-in's boxes, a row opens the playback screen, which
 * downloads and plays the message, archives it to "old" and deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicemailJobsTest {

    @Rule
    public final StandInRule standIn = new StandInRule().launched();

    private RecyclerView openVoicemailTab() throws Exception {
        ViewGroup wrapper = standIn.main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(3).performClick();
        StandIn.waitFor(() -> {
            RecyclerView list = standIn.main.findViewById(R.id.fragment_voice_mail_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        return standIn.main.findViewById(R.id.fragment_voice_mail_list);
    }

    /** The list's first row as the list shows it, tapped. */
    @SuppressWarnings("unchecked")
    private static void tapFirstRow(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
    }

    /** Rows shown on the tab's pages: new (0) and old (1). */
    private java.util.List<RecyclerView> lists() {
        java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
        collect(standIn.main.getWindow().getDecorView(), lists);
        return lists;
    }

    private int shown(int folder) {
        RecyclerView.Adapter<?> adapter = lists().get(folder).getAdapter();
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
        StandIn.waitFor(() -> list.getChildCount() == 1); // the tab shows the message, a row of it
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight() / 2);
        tapFirstRow(list);
        Intent play = shadowOf(standIn.main).getNextStartedActivity();
        assertEquals(VoicemailPlayActivity.class.getName(), play.getComponent().getClassName());
        VoicemailPlayActivity screen = Robolectric.buildActivity(VoicemailPlayActivity.class, play).setup().get();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));

        screen.findViewById(R.id.fragment_voicemail_play_playBtn).performClick();
        StandIn.waitFor(() -> screen.findViewById(R.id.fragment_voicemail_play_playBtn).isSelected());

        assertTrue(screen.findViewById(R.id.fragment_voicemail_play_playBtn).isSelected());
    }

    @Test
    public void archiveFromThePlaybackScreenMovesTheMessageToOldAndDeleteRemovesIt() throws Exception {
        RecyclerView list = openVoicemailTab();
        tapFirstRow(list);
        VoicemailPlayActivity screen = Robolectric.buildActivity(VoicemailPlayActivity.class,
                shadowOf(standIn.main).getNextStartedActivity()).setup().get();

        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_voicemail_archive));
        StandIn.waitFor(() -> shown(0) == 0 && shown(1) == 2);
        assertEquals(0, shown(0));
        assertEquals(2, shown(1));
        assertEquals(0, standIn.app.server.pbx().voicemailCount("1001", "new"));
        assertEquals(2, standIn.app.server.pbx().voicemailCount("1001", "old"));

        tapFirstRow(lists().get(1));
        Intent oldMessage = shadowOf(standIn.main).getNextStartedActivity();
        VoicemailPlayActivity old = Robolectric.buildActivity(VoicemailPlayActivity.class, oldMessage).setup().get();
        VoicemailPlayActivity before = Robolectric.buildActivity(VoicemailPlayActivity.class, oldMessage).setup().get();
        assertTrue(shadowOf(old).clickMenuItem(R.id.menu_voicemail_delete));
        StandIn.waitFor(() -> shown(1) == 1);
        assertEquals(1, shown(1));
        assertEquals(1, standIn.app.server.pbx().voicemailCount("1001", "old"));

        // the same message deleted again from a play screen opened before: the PBX has it no more
        assertTrue(shadowOf(before).clickMenuItem(R.id.menu_voicemail_delete));
        String failed = standIn.main.getString(R.string.failed_to_delete_vm);
        StandIn.waitFor(() -> ShadowToast.showedToast(failed));
        assertTrue(ShadowToast.showedToast("No such voicemail"));
        assertTrue(ShadowToast.showedToast(failed));
        assertEquals(1, shown(1));
    }
}
