/*
 * Contract for drawing a file's waveform into a weakly held seek bar keyed by message id,
 * selecting a message and attaching playback listeners.
 */
package app.media.voice;

import app.chat.ChatMessage;

import com.masoudss.lib.WaveformSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public interface WaveformController {
    public void loadWaveform(WeakReference<WaveformSeekBar> seekbar, File file, UUID messageId);

    public void selectMessage(UUID id);

    public void setPlaybackListener(ChatMessage message);
}
