package com.zenvavan.glocomgo.ui.voicemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.chat.Voicemail;
import app.voicemail.VoicemailPlayFragment;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;

import locale.LocaleWrapper;

/**
 * Plays one voicemail: hosts VoicemailPlayFragment for it. The older list passes all loaded ids
 * and the position of the tapped one instead of a single id.
 */
public class VoicemailPlayActivity extends AppCompatActivity {

    private static final String EXTRA_VOICEMAIL_ID = "EXTRA_VOICEMAIL_ID";

    public static Intent createIntent(Context context, Voicemail voicemail) {
        Intent intent = new Intent(context, VoicemailPlayActivity.class);
        intent.putExtra(EXTRA_VOICEMAIL_ID, voicemail.getId());
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicemail_play);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_module_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.voicemail);

        // A recreated activity keeps its fragment.
        if (savedInstanceState == null) {
            long voicemailId = getIntent().getLongExtra(EXTRA_VOICEMAIL_ID, -1);
            if (voicemailId == -1) {
                ArrayList<Long> ids = (ArrayList<Long>) getIntent().getSerializableExtra("EXTRA_VOICEMAIL_IDS");
                int position = getIntent().getIntExtra("EXTRA_CURRENT_POSITION", -1);
                if (ids != null && position >= 0 && position < ids.size()) {
                    voicemailId = ids.get(position);
                }
            }
            if (voicemailId == -1) {
                finish();
                return;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_voicemail_play_content, VoicemailPlayFragment.newInstance(voicemailId))
                    .commit();
        }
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
