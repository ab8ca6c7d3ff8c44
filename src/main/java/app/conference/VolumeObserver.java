package app.conference;

import app.groupicon.Logger;

import android.app.NotificationManager;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import audio.AudioRouter;

/**
 * Listens for device volume change events.
 * <p>
 * If the ring volume is decreased, restores it.
 */
public class VolumeObserver extends ContentObserver {

    /**
     * Last known volume
     */
    private int lastVolume;

    private boolean suppressed = false;

    /**
     * Whether the observer is registered with the content resolver now.
     */
    private boolean registered;

    /**
     * Application context
     */
    private Context context;

    /**
     * Policy access permission check.
     */
    boolean hasPolicyAccess = true;

    /**
     * Creates volume observer instance.
     *
     * @param context  application context
     * @param handler  UI handler
     */
    public VolumeObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        lastVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
        // Policy access is checked only on API 23 and later, once at construction. On older
        // versions it stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            hasPolicyAccess = notifyManager.isNotificationPolicyAccessGranted();
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, and the ring volume is re-read on every change.
        super.onChange(selfChange);
        // Retrieve audio manager.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Get current volume.
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_RING);

        // A positive delta means the ring volume fell below the remembered level. For example,
        // last 5 and now 3 gives 2, and the volume is set back to 5.
        int delta = lastVolume - currentVolume;
        if (delta > 0) {
            Logger.debug("SettingsContentObserver", "onChange: decreased");
            // check policy access ?
            if (hasPolicyAccess) {
                try {
                    // Flags 0 changes the volume without showing UI or playing a sound.
                    audio.setStreamVolume(AudioManager.STREAM_RING, lastVolume, 0);
                } catch (SecurityException ex) {
                    // no DND access, not much we can do...
                }
            }

            // Runs on every decrease, whether or not the restore succeeded.
            AudioRouter.getInstance(context).onRingVolumeDecreased();

        } else if (delta < 0) {
            Logger.debug("SettingsContentObserver", "onChange: increased");
            // Only increases move the remembered level, so it never goes down.
            lastVolume = currentVolume;
        }
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}
