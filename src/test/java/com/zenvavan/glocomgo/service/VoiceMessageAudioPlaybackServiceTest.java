package com.zenvavan.glocomgo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.Chat;
import app.chat.ChatMessage;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

/** A voice message of a chat plays through VoiceMessageAudioPlaybackService. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageAudioPlaybackServiceTest {
    private ServiceController<VoiceMessageAudioPlaybackService> playerService;

    @After
    public void stop() {
        if (playerService != null) playerService.destroy();
    }

    @Test
    public void tappingPlayOnAVoiceMessagePlaysItsFileInThePlaybackService() throws Exception {
        Chat chat = new Chat("s1", "Team");
        chat.id = App.roomDb.getChatDao().insert(chat);
        File recording = new File(App.getInstance().getFilesDir(), "voice-1.m4a");
        Files.write(recording.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        ChatMessage voice = new ChatMessage();
        voice.uid = "v1";
        voice.sessionId = "s1";
        voice.type = ChatMessage.TYPE_FILE;
        voice.fileName = "voice-1.m4a";
        voice.localFilePath = recording.getAbsolutePath();
        voice.sentTimestamp = System.currentTimeMillis() - 60_000;
        App.roomDb.getMessageDao().insertWithIgnore(voice);

        // The chat screen connects its controller to the service; Robolectric binds the real one.
        ComponentName player = new ComponentName(RuntimeEnvironment.getApplication(), VoiceMessageAudioPlaybackService.class);
        playerService = Robolectric.buildService(VoiceMessageAudioPlaybackService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(player,
                playerService.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(player)));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createChatIntent(RuntimeEnvironment.getApplication(), chat.id)).setup().get();
        RecyclerView messages = activity.findViewById(R.id.messagesList);
        StandIn.waitFor(() -> playButton(messages) != null);

        playButton(messages).performClick();
        Player played = playerService.get().getSessions().get(0).getPlayer();
        StandIn.waitFor(() -> played.getCurrentMediaItem() != null && played.getPlayWhenReady());

        MediaItem item = played.getCurrentMediaItem();
        assertNotNull(item);
        assertEquals("v1", item.mediaId);
        assertEquals(recording.getAbsolutePath(), item.localConfiguration.uri.toString());
        assertTrue(played.getPlayWhenReady());
    }

    private static View playButton(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.playControlimageButton);
            if (button != null) return button;
        }
        return null;
    }
}
