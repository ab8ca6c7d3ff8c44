package com.zenvavan.glocomgo.ui.phone.call;

import app.calllog.ChartData;
import app.groupicon.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.List;
import java.util.Locale;

import locale.LocaleWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.utils.PjSipException;

/**
 * Statistics of one call: the codec, and for each direction the jitter, bitrate and packet loss
 * of the last reading. PwService reads them every tick and posts the CallInfo, which refreshes
 * this screen.
 */
public class CallStatsActivity extends AppCompatActivity {

    private static final String TAG = "CallStatsActivity";

    private static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";

    private int callId = -1;

    private TextView codecView;
    private TextView samplesView;
    private TextView txView;
    private TextView rxView;

    public static void show(Context context, int callId) {
        Intent intent = new Intent(context, CallStatsActivity.class);
        intent.putExtra(EXTRA_CALL_ID, callId);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getIntExtra(EXTRA_CALL_ID, -1);
        setContentView(R.layout.activity_call_stats);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_module_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.call_statistics);

        codecView = findViewById(R.id.activity_call_stats_codec);
        samplesView = findViewById(R.id.activity_call_stats_samples);
        txView = findViewById(R.id.activity_call_stats_tx);
        rxView = findViewById(R.id.activity_call_stats_rx);
        showStats();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallInfo callInfo) {
        if (callInfo.getId() == callId) {
            showStats();
        }
    }

    /**
     * A call that has ended (or an unknown id) leaves the last figures on screen and says so.
     */
    private void showStats() {
        if (App.getInstance().pwService == null) {
            finish();
            return;
        }
        try {
            CallInfo info = App.getInstance().pwService.getCallInfo(callId);
            CallStats stats = App.getInstance().pwService.getCallStats(callId);
            codecView.setText(getString(R.string.call_stats_codec_, stats.getCodecName(), stats.getCodecClockRate()));
            txView.setText(describe(getString(R.string.call_stats_sent), stats.getTxRtcpStreamStats()));
            rxView.setText(describe(getString(R.string.call_stats_received), stats.getRxRtcpStreamStats()));

            ChartData chartData = App.getInstance().pwService.getSessionMap().get(info.getCallId());
            List<ChartData.Sample> samples = chartData != null ? chartData.getSamples() : null;
            samplesView.setText(getString(R.string.call_stats_samples_, samples != null ? samples.size() : 0));
        } catch (PjSipException e) {
            Logger.warn(TAG, "No stats for call " + callId + ": " + e.getMessage());
            samplesView.setText(R.string.call_stats_call_ended);
        }
    }

    private static String describe(String direction, CallStats.RtcpStreamStats stats) {
        return String.format(Locale.getDefault(), "%s: %d kbit/s, jitter %.1f ms, loss %.1f%%",
                direction, stats.getAvgBps() / 1000, stats.getJitterMean(), stats.getPacketLossPercentage());
    }
}
