/*
 * Contract for a voice recorder that writes to a given file path and exposes waveform samples,
 * elapsed recording time and its RECORDING or STOPPED state as LiveData for observers.
 */
package app.media.voice;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.io.File;
import java.io.IOException;

public interface VoiceRecorder {
    static enum RecorderState {
        RECORDING,
        STOPPED,
    }

    public LiveData<Integer[]> getWaveform();

    public LiveData<Integer> getRecordingTime();

    public LiveData<RecorderState> getPlaybackState();

    public void calculateLastRecordedMessageAmplitudes(Context ctx);

    public void stopRecording();

    public void clearLastRecordedVoiceMessage(boolean deleteFile);

    public void startRecording(Context ctx, String filepath) throws IOException;

    public File getFile();

    public boolean isRecording();
}
