/*
 * Dialog with two seek bars, one for speaker level and one for microphone level, on a 0–100 scale
 * that maps to a gain of 0.0–2.0. On opening, the stored levels set the bars. On release of a bar,
 * the gain is applied through the SIP service and saved to preferences under SPEAKER_LEVEL or
 * MIC_LEVEL.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import app.groupicon.Logger;

import org.pjsip.utils.PjSipException;

public class CallVolumeControlFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener{

    static String TAG = CallVolumeControlFragment.class.getSimpleName();

    App app;
    private SeekBar speakerLevelSeekBar;
    private SeekBar micLevelSeekBar;
    /**
     * Holds the last progress of whichever bar moved; onStopTrackingTouch reads the bar again
     * instead of relying on it.
     */
    public int newProgressValue = 100;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        // Cast to App so prefs and pwService can be reached in later callbacks.
        app = (App) getContext().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_in_call_volume_control, container, false);
        speakerLevelSeekBar = view.findViewById(R.id.fragment_in_call_volume_control_speaker);
        micLevelSeekBar = view.findViewById(R.id.fragment_in_call_volume_control_mic);
        view.findViewById(R.id.fragment_in_call_volume_control_ok).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        getDialog().setTitle(R.string.volume_control);
        speakerLevelSeekBar.setMax(100);
        micLevelSeekBar.setMax(100);
        speakerLevelSeekBar.setOnSeekBarChangeListener(this);
        micLevelSeekBar.setOnSeekBarChangeListener(this);

        float speakerLevel = app.prefs.getFloat("SPEAKER_LEVEL", 1.0f);
        float micLevel = app.prefs.getFloat("MIC_LEVEL", 1.0f);

        // The stored gain is halved and scaled to the bar: the default 1.0 gives progress 50, and
        // 2.0 gives 100.
        speakerLevelSeekBar.setProgress((int) ((speakerLevel/2.0f) *100));
        micLevelSeekBar.setProgress((int) ((micLevel/2.0f) *100));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.debug(TAG, "onProgressChanged");
        newProgressValue = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing to do here
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(TAG, "onStopTrackingTouch");
        newProgressValue = seekBar.getProgress();
        // Inverse of the opening mapping: progress 75 gives 2.0 × 0.75 = 1.5.
        float newLevel = 2.0f * (newProgressValue/100.0f);
        Logger.debug(TAG, "level=" + newLevel);

        try {
            // The bar's id decides whether the speaker or the microphone level is set.
            if (seekBar.getId() == R.id.fragment_in_call_volume_control_speaker) {
                app.pwService.adjustSpeakerLevel(newLevel);
                // The preference is written only after the service call returns; if it throws,
                // nothing is saved.
                App.getInstance().prefs.edit().putFloat("SPEAKER_LEVEL", newLevel).apply();
            }
            if (seekBar.getId() == R.id.fragment_in_call_volume_control_mic) {
                app.pwService.adjustMicLevel(newLevel);
                App.getInstance().prefs.edit().putFloat("MIC_LEVEL", newLevel).apply();
            }
        } catch (PjSipException e) {
            Logger.warn(TAG, "Error adjusting volume: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_in_call_volume_control_ok) {
            getDialog().dismiss();
        }
    }
}
