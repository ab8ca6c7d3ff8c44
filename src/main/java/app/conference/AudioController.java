package app.conference;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.zenvavan.glocomgo.pw.model.Profile;

/**
 * The audio of SIP calls: while calls are active the device is in communication mode with audio
 * focus; headset routing goes over Bluetooth SCO, the default route is the earpiece.
 */
public class AudioController {

    private final AudioManager audioManager;
    private final Profile profile;
    private AudioFocusRequest focusRequest;
    private boolean active;
    private int callCount;

    public AudioController(Context context, Profile profile) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.profile = profile;
    }

    /**
     * Communication mode and audio focus for the calls; a second call while active changes nothing.
     */
    public void activate() {
        if (active || audioManager == null) {
            return;
        }
        active = true;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .build();
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Back to normal mode, focus given up and the route reset.
     */
    public void release() {
        if (!active || audioManager == null) {
            return;
        }
        active = false;
        routeToDefault();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
            focusRequest = null;
        } else {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Active while there is at least one call.
     */
    public void setCallCount(int count) {
        callCount = count;
        if (count > 0) {
            activate();
        } else {
            release();
        }
    }

    public void setActiveCallCount(int count) {
        setCallCount(count);
    }

    public void onCallsCountChanged(int count) {
        setCallCount(count);
    }

    public int getCallCount() {
        return callCount;
    }

    public boolean isActive() {
        return active;
    }

    public void routeToHeadset() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    public void routeToDefault() {
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setSpeakerphoneOn(false);
    }

    public int getRingerMode() {
        return audioManager.getRingerMode();
    }

    public void setRingerMode(int ringerMode) {
        audioManager.setRingerMode(ringerMode);
    }
}
