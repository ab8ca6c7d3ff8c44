package com.zenvavan.glocomgo.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.settings.model.Prefs;

/**
 * Edits the Opus codec parameters that PwService passes to the SIP stack (sample rate, bitrates,
 * complexity, packet loss, variable bitrate). Saving restarts the stack so they take effect.
 */
public class OpusConfigActivity extends BaseActivity {

    private EditText sampleRateInput;
    private EditText bitrateInput;
    private EditText initialBitrateInput;
    private EditText complexityInput;
    private EditText packetLossInput;
    private SwitchCompat vbrSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opus_config);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.prefs_opus_config);
        }

        sampleRateInput = findViewById(R.id.opus_sample_rate);
        bitrateInput = findViewById(R.id.opus_bitrate);
        initialBitrateInput = findViewById(R.id.opus_initial_bitrate);
        complexityInput = findViewById(R.id.opus_complexity);
        packetLossInput = findViewById(R.id.opus_packet_loss);
        vbrSwitch = findViewById(R.id.opus_vbr);

        SharedPreferences prefs = App.getInstance().prefs;
        sampleRateInput.setText(String.valueOf(prefs.getInt(Prefs.OPUS_SAMPLE_RATE, Prefs.OPUS_SAMPLE_RATE_DEFAULT)));
        bitrateInput.setText(String.valueOf(prefs.getInt(Prefs.OPUS_BITRATE, Prefs.OPUS_BITRATE_DEFAULT)));
        initialBitrateInput.setText(String.valueOf(prefs.getInt(Prefs.OPUS_INITIAL_BITRATE, Prefs.OPUS_INITIAL_BITRATE_DEFAULT)));
        complexityInput.setText(String.valueOf(prefs.getInt(Prefs.OPUS_COMPLEXITY, Prefs.OPUS_COMPLEXITY_DEFAULT)));
        packetLossInput.setText(String.valueOf(prefs.getInt(Prefs.OPUS_PACKET_LOSS, Prefs.OPUS_PACKET_LOSS_DEFAULT)));
        vbrSwitch.setChecked(prefs.getBoolean(Prefs.OPUS_VBR, Prefs.OPUS_VBR_DEFAULT));

        Button saveButton = findViewById(R.id.opus_save);
        saveButton.setOnClickListener(v -> save());
    }

    private void save() {
        EditText[] inputs = {sampleRateInput, bitrateInput, initialBitrateInput, complexityInput, packetLossInput};
        for (EditText input : inputs) {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
                input.setError(getString(R.string.opus_invalid_value));
                return;
            }
        }
        int complexity = Integer.parseInt(complexityInput.getText().toString());
        if (complexity > 10) {
            complexityInput.setError(getString(R.string.opus_invalid_complexity));
            return;
        }

        App.getInstance().prefs.edit()
                .putInt(Prefs.OPUS_SAMPLE_RATE, Integer.parseInt(sampleRateInput.getText().toString()))
                .putInt(Prefs.OPUS_BITRATE, Integer.parseInt(bitrateInput.getText().toString()))
                .putInt(Prefs.OPUS_INITIAL_BITRATE, Integer.parseInt(initialBitrateInput.getText().toString()))
                .putInt(Prefs.OPUS_COMPLEXITY, complexity)
                .putInt(Prefs.OPUS_PACKET_LOSS, Integer.parseInt(packetLossInput.getText().toString()))
                .putBoolean(Prefs.OPUS_VBR, vbrSwitch.isChecked())
                .apply();

        PwService pwService = App.getInstance().pwService;
        if (pwService != null) {
            pwService.restartPjsua(false);
        }
        Toast.makeText(this, R.string.opus_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
