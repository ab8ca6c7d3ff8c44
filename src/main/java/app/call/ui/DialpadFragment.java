/*
 * Shows an in-call dialpad as a dialog and forwards pressed keys as DTMF tones on one call. Each
 * key press is queued in pendingKeys and the DtmfSender runnable is rescheduled on the handler, so
 * keys typed within the configured delay go out together in one batch. onCreate reads the call id
 * from the fragment arguments and the delay from preferences, so it must run before any key
 * arrives.
 */
package app.call.ui;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;

import java.util.concurrent.CopyOnWriteArrayList;

import org.pjsip.utils.PjSipException;

public class DialpadFragment extends DialogFragment
        implements View.OnClickListener,
        Dialpad.DialpadListener {
    static String TAG = "DialpadFragment";

    private Dialpad dialpad;
    /**
     * One runnable instance is reused so that removeCallbacks in onDialpadKey can cancel the
     * pending send.
     */
    private DtmfSender dtmfSendTask = new DtmfSender();
    private Handler handler = new Handler();
    /**
     * Keys waiting to be sent, in the order they were pressed; the list is emptied after each
     * batch.
     */
    private CopyOnWriteArrayList<String> pendingKeys = new CopyOnWriteArrayList<>();
    private int callId = -1;
    /**
     * Delay in seconds, read from the DTMF_DELAY preference; 0 posts the send with no delay.
     */
    private int dtmfDelay;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        getDialog().setTitle(null);
    }

    @Override
    public void onDialpadSubmit(String number) {
    }

    @Override
    public void onDialpadClear() {
    }

    @Override
    public void onDigitsEntered(String digits, boolean deleteEntered) {
    }

    @Override
    public void onDialpadKey(String key) {
        // Keys are collected and sent together once no key was pressed for the configured delay
        pendingKeys.add(key);
        // Example: with a delay of 2, pressing 1, 2 and 3 half a second apart cancels and re-posts
        // the send each time, so all three go out 2000 ms after the 3.
        handler.removeCallbacks(dtmfSendTask);
        handler.postDelayed(dtmfSendTask, dtmfDelay * 1000);
    }

    @Override
    public void onDialpadBackspace(String number) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        this.dtmfDelay = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
        // No default is given, so a missing key reads as 0 rather than -1.
        this.callId = getArguments().getInt("EXTRA_CALL_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_in_call_dialpad, container, false);

        dialpad = root.findViewById(R.id.fragment_in_call_dialpad);
        dialpad.setDialpadListener(this);

        dialpad.setTonesEnabled(App.getInstance().prefs.getBoolean("DIALPAD_TONES", true));

        root.findViewById(R.id.fragment_in_call_dialpad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.fragment_in_call_dialpad_close).setVisibility(View.GONE);
        // Requests a dialog window without a title bar; onViewCreated also clears the title.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return root;
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.fragment_in_call_volume_control_ok) {
            getDialog().dismiss();

        }
    }

    private class DtmfSender implements Runnable {

        @Override
        public void run() {
            Logger.debug(TAG, "dtmf keys to send: " + String.valueOf(pendingKeys));
            for (String key : pendingKeys
            ) {
                Logger.debug(TAG, "sending key: " + key);
                try {
                    // Each key is sent separately with the stored callId; a failure on one key is
                    // logged and the loop moves on to the next.
                    App.getInstance().pwService.sendDtmf(callId, key);
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }
            // Emptying the list after the loop means the next batch starts fresh.
            pendingKeys.clear();
        }
    }

    @Override
    public void onResume() {
        // Fixes the dialog window at 300 by 410 dp, converted to pixels for this screen.
        getDialog().getWindow().setLayout(Utils.dpToPx(300), Utils.dpToPx(410));
        super.onResume();
    }
}
