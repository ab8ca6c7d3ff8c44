/*
 * Dialog keypad that sends DTMF tones on the active call. Pressed keys are buffered and sent
 * together by DtmfSender after a delay in seconds taken from the DTMF_DELAY preference. Each key
 * press restarts that timer, so a quick burst of digits goes out as one batch once typing pauses.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.pjsip.utils.PjSipException;

public class CallKeypadFragment extends DialogFragment implements View.OnClickListener, Dialpad.DialpadListener{

    static String TAG = CallKeypadFragment.class.getSimpleName();

    /**
     * Seconds, read once in onCreate. The default 0 still sends through the Handler, just without
     * waiting.
     */
    private int dtmfDelay;


    private DtmfSender dtmfSender = new DtmfSender();
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * DtmfSender runs on that thread.
     */
    private Handler dtmfSenderHandler = new Handler();
    /**
     * The copy-on-write list lets run() iterate over a snapshot while new keys are added.
     */
    private CopyOnWriteArrayList<String> dtmfTones = new CopyOnWriteArrayList<>();
    private Dialpad dialpad;
    private int callId = -1;

    public static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        dtmfDelay = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
        // getInt returns 0 if the argument is missing.
        callId = getArguments().getInt(EXTRA_CALL_ID);
    }

    @Override
    public void onResume() {
        // The fixed 300x410 dp window size is set before super.onResume.
        this.getDialog().getWindow().setLayout(Utils.dpToPx(300), Utils.dpToPx(410));
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_in_call_dialpad, container, false);

        dialpad = view.findViewById(R.id.fragment_in_call_dialpad);
        dialpad.setDialpadListener(this);
        dialpad.setTonesEnabled(App.getInstance().prefs.getBoolean("DIALPAD_TONES", true));
        view.findViewById(R.id.fragment_in_call_dialpad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallKeypadFragment.this.dismiss();
            }
        });
        // The close button is hidden, so the dialog is closed by the usual dialog dismissal.
        view.findViewById(R.id.fragment_in_call_dialpad_close).setVisibility(View.GONE);
        // requestFeature must come before the window's content is set, which is why it runs here
        // and not later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        getDialog().setTitle(null);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_in_call_volume_control_ok) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onKeyPressed(String key) {
        dtmfTones.add(key);
        dtmfSenderHandler.removeCallbacks(dtmfSender);
        // The pending send is cancelled and posted again. With a delay of 2 and keys "1" and "2"
        // pressed a second apart, both are sent 2 s after the "2".
        dtmfSenderHandler.postDelayed(dtmfSender, dtmfDelay * 1000);
    }

    @Override
    public void onCallClicked(String number) {
        // not used
    }

    @Override
    public void onPlusPressed() {
        // not used
    }

    @Override
    public void onVoicemailButtonPressed() {
        // not used
    }


    private class DtmfSender implements Runnable {
        @Override
        public void run() {
            Logger.debug(TAG, "dtmf keys to send: " + dtmfTones);
            // Keys are sent one by one in the order pressed; a failing key is printed and the rest
            // are still sent.
            for(String key : dtmfTones) {
                Logger.debug(TAG, "sending key: " + key);
                try {
                    App.getInstance().pwService.sendDtmf(callId, key);
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }
            // The buffer is emptied so the next batch holds only new keys.
            dtmfTones.clear();
        }
    }
}
