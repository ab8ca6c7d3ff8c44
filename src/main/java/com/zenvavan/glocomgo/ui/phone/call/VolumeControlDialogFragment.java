/*
 * Dialog with two seek bars that set the in-call speaker and microphone levels. Each bar runs from
 * 0 to 100, which maps to a level from 0.0 to 2.0. The stored levels are read from preferences to
 * place the bars when the view is created. When the user releases a bar, its level is sent to
 * pwService and saved under that bar's key. onCreate sets app, onCreateView finds the bars, and
 * onViewCreated configures them, so the fragment lifecycle order is required.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import app.groupicon.Logger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import org.pjsip.utils.PjSipException;

public class VolumeControlDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    static String TAG = "VolumeControlDialogFragment";

    App app;

    /**
     * Shared by both bars. It holds the last value from whichever bar moved;
     * onStopTrackingTouch reads the released bar's own value into it before applying it.
     */
    public int progress = 100;

    private SeekBar speakerSeekBar;
    private SeekBar micSeekBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        this.getDialog().setTitle(R.string.volume_control);

        // Both bars use a 0–100 scale, matching the divide-by-100 in onStopTrackingTouch.
        speakerSeekBar.setMax(100);
        micSeekBar.setMax(100);
        // The listeners are attached before setProgress below, so the restore also fires
        // onProgressChanged and overwrites progress.
        speakerSeekBar.setOnSeekBarChangeListener(this);
        micSeekBar.setOnSeekBarChangeListener(this);

        // restore last speaker and mic levels
        float speaker_level = app.prefs.getFloat("SPEAKER_LEVEL", 1.f);
        float mic_level = app.prefs.getFloat("MIC_LEVEL", 1.f);

        // Inverse of the level formula, with the cast truncating: the default 1.0 gives 50, 2.0
        // gives 100, and 0.995 gives 49.75, which becomes 49.
        speakerSeekBar.setProgress((int)(speaker_level/2.f*100.f));
        micSeekBar.setProgress((int)(mic_level/2.f*100.f));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Needs an attached activity; the App instance is kept for prefs and pwService.
        app = (App)getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_in_call_volume_control, container, false);

        speakerSeekBar = v.findViewById(R.id.fragment_in_call_volume_control_speaker);
        micSeekBar = v.findViewById(R.id.fragment_in_call_volume_control_mic);

        View ok = v.findViewById(R.id.fragment_in_call_volume_control_ok);
        ok.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        // The OK button is the only click target registered.
        if(view.getId() == R.id.fragment_in_call_volume_control_ok)
            this.getDialog().dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        Logger.debug(TAG, "onProgressChanged");
        progress = progressValue;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(TAG, "onStopTrackingTouch");
        // Reads the released bar's value, then scales it: for example 75 gives 75/100*2 = 1.5.
        progress = seekBar.getProgress();
        float level = (float)progress/100.f*2.f;
        Logger.debug(TAG, "level="+level);
        try {
            // The bar is matched by view id, so only the moved bar's level is applied and saved.
            if(seekBar.getId() == R.id.fragment_in_call_volume_control_speaker) {
                app.pwService.adjustSpeakerLevel(level);
                App.getInstance().prefs.edit().putFloat("SPEAKER_LEVEL", level).apply();
            }
            if(seekBar.getId() == R.id.fragment_in_call_volume_control_mic) {
                app.pwService.adjustMicLevel(level);
                App.getInstance().prefs.edit().putFloat("MIC_LEVEL", level).apply();
            }

        } catch (PjSipException e) {
            // If the adjustment throws, that bar's preference is not written, because the put
            // comes after the call.
            Logger.error(TAG, "Error adjusting volume: " + e.getMessage());
        }
    }
}
