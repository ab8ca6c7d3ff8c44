/*
 * Shows live call-quality figures in a bottom sheet: a MOS score with a rating label and colour,
 * plus packet loss, jitter and round-trip time. The first values come from fragment arguments that
 * the Factory writes. After that, while the view exists, the fragment listens on the default
 * EventBus. On each CallInfo event it fetches fresh stats from pwService, builds a
 * CallQualitySample from the previous and current transmit RTCP stats, and redraws.
 * previousStreamStats carries state from one event to the next, so each sample compares two
 * consecutive snapshots.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import app.ui.binding.CallQualityBinding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.utils.PjSipException;

import quality.CallQualityCalculator;
import quality.CallQualitySample;
import quality.MosRating;

public final class CallQualityBottomSheet extends BottomSheetDialogFragment {

    /**
     * Single shared factory; its constructor is private, so this is the only instance.
     */
    public static final Factory FACTORY = new Factory();
    private CallQualityBinding binding;
    /**
     * Null until the first event that has transmit RTCP stats; after each processed event it holds
     * that event's stats, which become the earlier snapshot for the next sample.
     */
    private CallStats.RtcpStreamStats previousStreamStats;

    //region Overrides
    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    /**
     * getDialog and its window can be null, hence the checks before the background is made
     * transparent; the binding set here stays valid until onDestroyView clears it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        binding = CallQualityBinding.inflate(inflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering after the binding exists, and unregistering in onDestroyView, means events
        // only arrive while getBinding() returns a non-null binding.
        EventBus.getDefault().register(this);

        // create() passes an empty Bundle, so every default applies: for example the MOS shows
        // "0.0", the label shows "()" in approveColor, and packet loss shows "0.0%".
        Bundle args = getArguments();
        if (args != null) {
            float packetLossPercentage = args.getFloat("BUNDLE_PACKET_LOSS_PERCENTAGE", 0f);
            double jitter = args.getDouble("BUNDLE_JITTER", 0);
            float roundTripTime = args.getFloat("BUNDLE_ROUND_TRIP_TIME", 0f);
            float mosValue = args.getFloat("BUNDLE_MOS_VALUE", 0f);
            // A missing label becomes "", so the view shows "()" rather than "(null)".
            String mosScoreText = args.getString("BUNDLE_MOS_SCORE_TEXT") == null ? ""
                    : args.getString("BUNDLE_MOS_SCORE_TEXT");
            int mosScoreColor = args.getInt("BUNDLE_MOS_SCORE_COLOR_RES",
                    R.color.approveColor);
            showQualityValues(packetLossPercentage, jitter, roundTripTime, mosValue, mosScoreText, mosScoreColor);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        binding = null;
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch views. Only the event's
     * id is used; stats and info are fetched again from pwService. If there are no transmit RTCP
     * stats, nothing is drawn and previousStreamStats keeps its old value. A PjSipException is
     * rethrown unchecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CallInfo callInfo) {
        try {
            CallStats stats = App.getInstance().pwService.getCallStats(callInfo.getId());
            CallInfo info = App.getInstance().pwService.getCallInfo(callInfo.getId());
            if (stats != null && stats.getTxRtcpStreamStats() != null) {
                CallStats.RtcpStreamStats rtcpStreamStats = stats.getTxRtcpStreamStats();
                CallStats.RtcpStreamStats previousStats = this.previousStreamStats;
                CallStats.RttStats rttStats = stats.getRttStats();
                CallQualitySample sample = new CallQualitySample(previousStats, rtcpStreamStats, rttStats,
                        App.getInstance().isWifiConnected(), info.isLocalHold());
                showCallQuality(sample, requireContext());
                // Saved only after drawing, so the next event compares against this snapshot.
                this.previousStreamStats = rtcpStreamStats;
            }
        } catch (PjSipException e) {
            throw new RuntimeException(e);
        }
    }
    //endregion

    //region Public Methods
    public final void showCallQuality(CallQualityCalculator callQualityHelper, Context context) {
        float packetLoss = callQualityHelper.getPacketLossPercentage();
        double jitter = callQualityHelper.getJitter();
        float rtt = callQualityHelper.getRoundTripTime();
        // The argument order is rtt, jitter, loss, which differs from the order the values were
        // read in.
        float mos = callQualityHelper.calculateMos(rtt, (float) jitter, packetLoss);

        MosRating rating = MosRating.Companion.fromMos(mos);
        showQualityValues(packetLoss, jitter, rtt,
                mos,
                rating.getLabel(context),
                rating.getColorRes());
    }
    //endregion

    //region Private
    private void showQualityValues(float packetLoss, double jitter, float rtt,
                                   float mos, String mosScoreText, int mosQualityColorRes) {
        // Every figure is formatted to one decimal with String.format in the default locale, so
        // the separator can differ by locale; for example a MOS of 3.46 shows as "3.5", loss gets
        // a "%" suffix, and jitter and RTT get " ms".
        TextView textView = getBinding().mosValueText;
        Object[] formatArgs = new Object[]{mos};
        String formatted = String.format("%.1f", Arrays.copyOf(formatArgs, 1));
        textView.setText(formatted);
        getBinding().mosScoreText.setText("(" + mosScoreText + ")");
        // mosQualityColorRes is a colour resource id, not a colour, and is resolved here;
        // requireContext needs the fragment to be attached.
        getBinding().mosScoreText.setTextColor(ContextCompat.getColor(requireContext(), mosQualityColorRes));
        textView = getBinding().packetLossText;
        formatArgs = new Object[]{packetLoss};
        formatted = String.format("%.1f", Arrays.copyOf(formatArgs, 1));
        textView.setText(formatted + "%");
        textView = getBinding().jitterText;
        formatArgs = new Object[]{jitter};
        formatted = String.format("%.1f", Arrays.copyOf(formatArgs, 1));
        textView.setText(formatted + " ms");
        textView = getBinding().roundTripTimeText;
        formatArgs = new Object[]{rtt};
        formatted = String.format("%.1f", Arrays.copyOf(formatArgs, 1));
        textView.setText(formatted + " ms");
    }

    /**
     * Returns the field as is: null before onCreateView and after onDestroyView.
     */
    private CallQualityBinding getBinding() {
        CallQualityBinding callQualityBinding = binding;
        return callQualityBinding;
    }
    //endregion

    //region Factory class
    public static final class Factory {

        /**
         * Sets an empty argument Bundle, so onViewCreated still runs showQualityValues, using the
         * defaults.
         */
        public CallQualityBottomSheet create() {
            CallQualityBottomSheet fragment = new CallQualityBottomSheet();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        /**
         * The keys written here must match the ones onViewCreated reads; a null initMosScoreText
         * is shown as "()".
         */
        public CallQualityBottomSheet createWithQuality(float packetLossPercentage,
                                                        double jitter,
                                                        float roundTripTime,
                                                        float mosValue,
                                                        String initMosScoreText,
                                                        int mosScoreColorRes) {

            CallQualityBottomSheet fragment = new CallQualityBottomSheet();
            Bundle args = new Bundle();
            args.putFloat("BUNDLE_PACKET_LOSS_PERCENTAGE", packetLossPercentage);
            args.putDouble("BUNDLE_JITTER", jitter);
            args.putFloat("BUNDLE_ROUND_TRIP_TIME", roundTripTime);
            args.putFloat("BUNDLE_MOS_VALUE", mosValue);
            args.putString("BUNDLE_MOS_SCORE_TEXT", initMosScoreText);
            args.putInt("BUNDLE_MOS_SCORE_COLOR_RES", mosScoreColorRes);

            fragment.setArguments(args);
            return fragment;
        }

        private Factory() {
        }
    }
    //endregion
}
