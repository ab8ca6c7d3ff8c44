package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sounds around SIP calls: the ringtone (with vibration) of an incoming call, the short tones
 * (call waiting, network change) and whether call audio is on. Observers get the call-audio mode
 * each time it changes, for as long as their lifecycle is not destroyed.
 */
public class AudioRouter {

    /** Tone played for a second call or a cellular call during a VoIP call. */
    public static final int TONE_CALL_WAITING = 1;
    /** Tone played when the network changes while calls are in progress. */
    public static final int TONE_NETWORK_CHANGED = 6;

    private static final int TONE_DURATION_MS = 400;
    private static final long[] VIBRATION_PATTERN = {0, 1000, 1000};

    private static AudioRouter instance;

    private final Context context;
    private final AudioManager audioManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<LifecycleOwner, RouteListener> observers = new LinkedHashMap<>();

    private ToneGenerator toneGenerator;
    private Ringtone ringtone;
    private boolean vibrating;
    private boolean inCall;
    private boolean callOnHold;

    /**
     * Told whether call audio is on and whether the call is on hold.
     */
    public interface RouteListener {
        void onModeChanged(boolean inCall, boolean callOnHold);
    }

    private AudioRouter(Context context) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioRouter getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRouter(context);
        }
        return instance;
    }

    /**
     * Prepares the tone generator; called when the service starts.
     */
    public synchronized void initialize() {
        if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
            } catch (RuntimeException e) {
                // no tone generator on this device; tones stay silent
                toneGenerator = null;
            }
        }
    }

    /**
     * Stops every sound and frees the tone generator.
     */
    public synchronized void release() {
        stopRinging();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /**
     * Rings for an incoming call: the given ringtone, or the phone's default one when empty, and
     * vibration unless the phone is silent.
     */
    public synchronized void startRinging(String ringtoneUri) {
        stopRinging();
        int ringerMode = audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            Uri uri = TextUtils.isEmpty(ringtoneUri)
                    ? RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
                    : Uri.parse(ringtoneUri);
            if (uri != null) {
                ringtone = RingtoneManager.getRingtone(context, uri);
            }
            if (ringtone != null) {
                ringtone.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ringtone.setLooping(true);
                }
                ringtone.play();
            }
        }
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, 0));
                vibrating = true;
            }
        }
    }

    public synchronized void stopRinging() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        if (vibrating) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.cancel();
            }
            vibrating = false;
        }
    }

    /**
     * The user turned the ring volume down while a call rings: the ringtone goes quiet, the call
     * keeps ringing on screen.
     */
    public synchronized void onRingVolumeDecreased() {
        stopRinging();
    }

    /**
     * Plays one of the short tones ({@link #TONE_CALL_WAITING}, {@link #TONE_NETWORK_CHANGED}).
     */
    public synchronized void playTone(int tone) {
        initialize();
        if (toneGenerator != null) {
            toneGenerator.startTone(toToneType(tone), TONE_DURATION_MS);
        }
    }

    /**
     * The tone telling of a waiting call, played instead of the ringtone.
     */
    public synchronized void playWaitingTone(int tone) {
        stopRinging();
        playTone(tone);
    }

    private static int toToneType(int tone) {
        switch (tone) {
            case TONE_CALL_WAITING:
                return ToneGenerator.TONE_SUP_CALL_WAITING;
            case TONE_NETWORK_CHANGED:
                return ToneGenerator.TONE_PROP_ACK;
            default:
                return ToneGenerator.TONE_PROP_BEEP;
        }
    }

    /**
     * A call was answered: ringing stops and call audio is on.
     */
    public synchronized void startCallAudio() {
        stopRinging();
        setMode(true, callOnHold);
    }

    /**
     * No call is left: call audio is off.
     */
    public synchronized void stopCallAudio() {
        setMode(false, false);
    }

    /**
     * The call that rang ended; its ringing and tones stop. Call audio stays as it is for the
     * other calls.
     */
    public synchronized void releaseTrackedCall() {
        stopRinging();
        if (toneGenerator != null) {
            toneGenerator.stopTone();
        }
    }

    /**
     * Registers a listener for the owner's lifetime; it gets the current mode at once.
     */
    public synchronized void observe(LifecycleOwner owner, RouteListener listener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        observers.put(owner, listener);
        final boolean currentInCall = inCall;
        final boolean currentOnHold = callOnHold;
        mainHandler.post(() -> listener.onModeChanged(currentInCall, currentOnHold));
        mainHandler.post(() -> {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObservers(owner);
                return;
            }
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        removeObservers(owner);
                    }
                }
            });
        });
    }

    public synchronized void removeObservers(LifecycleOwner owner) {
        observers.remove(owner);
    }

    private void setMode(boolean inCall, boolean callOnHold) {
        if (this.inCall == inCall && this.callOnHold == callOnHold) {
            return;
        }
        this.inCall = inCall;
        this.callOnHold = callOnHold;
        for (Map.Entry<LifecycleOwner, RouteListener> entry : observers.entrySet()) {
            if (entry.getKey().getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                continue;
            }
            final RouteListener listener = entry.getValue();
            mainHandler.post(() -> listener.onModeChanged(inCall, callOnHold));
        }
    }
}
