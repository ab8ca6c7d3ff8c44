/*
 * Call-option state is held for the UI and exposed as read-only StateFlows. That state covers the
 * callback number and whether callback is enabled, the callback-always preference, call-forwarding
 * status, on/off and enhanced flag, and the caller-ID number and enhanced flag. Each flow is
 * written only through its private MutableStateFlow by the load and update methods, which read
 * from the enhanced-services config, preferences, the profile and the dashboard response. EventBus
 * handlers run those same methods on the main thread, but only after registerEventBus has been
 * called. Voicemail LiveData comes straight from the DAO, and the remaining getters expose the
 * injected dependencies.
 */
package app.adapters;

import app.groupicon.Logger;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import java.util.List;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.VoicemailDao;
import app.chat.Voicemail;

import app.notify.ConnectionStatus;
import app.analytics.AnalyticsRepository;

public final class CallOptionsRepository {

    public static final CallOptionsRepository.Companion Companion = new CallOptionsRepository.Companion();
    private final App app;
    private final Profile profile;
    private final SharedPreferences prefs;
    private final ConnectionStatus connectionStatus;
    private final DashboardResponse dashboardResponse;
    private final PwService pwService;
    private final EventBus eventBus;
    private final PbxwareConfig pbxwareConfig;
    private final VoicemailDao voicemailDao;
    private final AnalyticsRepository analyticsRepository;
    /**
     * Every public flow below wraps one of these through asStateFlow, so collectors cannot write.
     * The initial values, an empty string and false, are what collectors see until the first load
     * or event.
     */
    private final MutableStateFlow<String> callbackNumberMutable;
    private final MutableStateFlow<Boolean> callbackAlwaysMutable;
    private final MutableStateFlow<Boolean> forwardingEnhancedMutable;
    private final MutableStateFlow<String> forwardingStatusMutable;
    private final MutableStateFlow<Boolean> forwardingEnabledMutable;
    private final MutableStateFlow<Boolean> callerIdEnhancedMutable;
    private final MutableStateFlow<String> callerIdNumberMutable;
    private final StateFlow<Boolean> forwardingEnhancedEnabled;
    private final StateFlow<String> forwardingStatus;
    private final StateFlow<Boolean> forwardingEnabled;
    private final MutableStateFlow<Boolean> callbackEnabledMutable;
    private final StateFlow<String> callbackNumber;
    private final StateFlow<Boolean> callbackAlways;
    private final StateFlow<Boolean> callbackEnabled;
    private final StateFlow<Boolean> callerIdEnhancedEnabled;
    private final StateFlow<String> callerIdNumber;

    public CallOptionsRepository(App app, Profile profile, SharedPreferences prefs, ConnectionStatus connectionStatus, DashboardResponse dashboardResponse, PwService pwService, EventBus eventBus, PbxwareConfig pbxwareConfig, VoicemailDao voicemailDao, AnalyticsRepository analyticsRepository) {
        this.app = app;
        this.profile = profile;
        this.prefs = prefs;
        this.connectionStatus = connectionStatus;
        this.dashboardResponse = dashboardResponse;
        this.pwService = pwService;
        this.eventBus = eventBus;
        this.pbxwareConfig = pbxwareConfig;
        this.voicemailDao = voicemailDao;
        this.analyticsRepository = analyticsRepository;
        this.callbackNumberMutable = StateFlowKt.MutableStateFlow("");
        this.callbackAlwaysMutable = StateFlowKt.MutableStateFlow(false);
        this.callbackEnabledMutable = StateFlowKt.MutableStateFlow(false);
        this.callbackNumber = FlowKt.asStateFlow(this.callbackNumberMutable);
        this.callbackAlways = FlowKt.asStateFlow(this.callbackAlwaysMutable);
        this.callbackEnabled = FlowKt.asStateFlow(this.callbackEnabledMutable);
        this.forwardingEnhancedMutable = StateFlowKt.MutableStateFlow(false);
        this.forwardingStatusMutable = StateFlowKt.MutableStateFlow("");
        this.forwardingEnabledMutable = StateFlowKt.MutableStateFlow(false);
        this.forwardingEnhancedEnabled = FlowKt.asStateFlow(this.forwardingEnhancedMutable);
        this.forwardingStatus = FlowKt.asStateFlow(this.forwardingStatusMutable);
        this.forwardingEnabled = FlowKt.asStateFlow(this.forwardingEnabledMutable);
        this.callerIdEnhancedMutable = StateFlowKt.MutableStateFlow(false);
        this.callerIdNumberMutable = StateFlowKt.MutableStateFlow("");
        this.callerIdEnhancedEnabled = FlowKt.asStateFlow(this.callerIdEnhancedMutable);
        this.callerIdNumber = FlowKt.asStateFlow(this.callerIdNumberMutable);
    }

    /**
     * There are three outcomes. If the service is not enhanced, the status becomes the not-enabled
     * message and forwarding is set off, whatever the dashboard holds. If it is enhanced with a
     * dashboard, the on/off flag and status come from that dashboard. If it is enhanced but the
     * dashboard is null, both flows stay unchanged.
     */
    private final void updateForwardingState(boolean isEnhanced, DashboardResponse dashboard) {
        if (!isEnhanced) {
            MutableStateFlow<String> flow = this.forwardingStatusMutable;
            String string = this.app.getString(R.string.not_enabled_enhanced_services);
            flow.setValue(string);
            this.forwardingEnabledMutable.setValue(false);
        } else if (dashboard != null) {
            this.forwardingEnabledMutable.setValue(dashboard.isCallForwarding());
            int emptyFlag;
            String status;
            // A null or zero-length number shows the set-call-forwarding prompt instead. For
            // example, "" gives the prompt string, while "1234" makes the status "1234".
            if (dashboard.getCallForwardingNumber() == null || dashboard.getCallForwardingNumber().length() == 0) {
                emptyFlag = 1;
            } else {
                emptyFlag = 0;
            }

            if (emptyFlag != 0) {
                status = this.app.getString(R.string.set_call_forwarding);
            } else {
                status = dashboard.getCallForwardingNumber();
            }

            this.forwardingStatusMutable.setValue(status);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onCallbackPhonesChangedEvent(PwEvents.CallbackPhonesChangedEvent event) {
        // The phone count from the event decides which empty-number message updateCallbackNumber
        // shows.
        this.updateCallbackNumber(event.phoneCount);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onCallerIdNumberChanged(PwEvents.CallerIdNumberChanged event) {
        Logger.debug("CallOptionsRepo", "onCallerIdNumberChanged: ");

        // Analytics is logged only for changes the user started, but the caller ID is reloaded
        // from preferences either way.
        if (event.userInitiated) {
            Logger.debug("CallOptionsRepo", "Analytics: call_caller_id_updated");
            this.analyticsRepository.logCallerIdUpdated();
        }

        this.loadCallerIdNumber();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onDashboardDataUpdated(PwEvents.DashboardDataFetched event) {
        // A failed fetch is ignored, so forwarding status and on/off keep their previous values.
        if (event.isSuccess()) {
            this.refreshForwarding(event.getDashboardResponse());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEnhancedServicesUpdated(PwEvents.EnhancedServicesUpdated event) {
        Logger.debug("CallOptionsRepo", "onEnhancedServicesUpdated");
        // Both enhanced flags are re-read from the config. Reloading forwarding also recomputes
        // its status from the app's cached dashboard.
        this.loadForwardingEnhanced();
        this.loadCallerIdEnhanced();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onForceCallbackChange(PwEvents.CallbackForcedChanged event) {
        Logger.debug("ForceCallback", "onForceCallbackChange");
        this.loadCallbackAlways();
    }

    /**
     * This uses the dashboard passed in, not the app's cached one. A null argument with the
     * service enabled therefore changes nothing.
     */
    public final void refreshForwarding(DashboardResponse dashboard) {
        this.updateForwardingState(this.pbxwareConfig.isEnhancedServiceEnabled("call_forward"), dashboard);
    }

    /**
     * The number is read from app.profile, not the injected profile field. Worked cases: with an
     * empty number and phoneCount 3, the not-selected message shows and callback is disabled. With
     * an empty number and phoneCount 0, the no-number message shows and callback is disabled. With
     * a number of "5551", that number shows and callback is enabled.
     */
    public final void updateCallbackNumber(int phoneCount) {
        Logger.debug("CallOptionsRepo", "emitting switch enabled");
        int emptyFlag;
        if (this.app.profile.getPhoneNumber() != null && this.app.profile.getPhoneNumber().length() != 0) {
            emptyFlag = 0;
        } else {
            emptyFlag = 1;
        }

        String text;
        if (emptyFlag != 0) {
            if (phoneCount > 0) {
                text = this.app.getString(R.string.callback_number_is_not_selected);
                this.callbackNumberMutable.setValue(text);
                this.callbackEnabledMutable.setValue(false);
            } else {
                text = this.app.getString(R.string.no_number_defined);
                this.callbackNumberMutable.setValue(text);
                this.callbackEnabledMutable.setValue(false);
            }
        } else {
            MutableStateFlow<String> flow = this.callbackNumberMutable;
            text = this.app.profile.getPhoneNumber();
            flow.setValue(text);
            this.callbackEnabledMutable.setValue(true);
        }

    }

    /**
     * Only the caller-ID enhanced flag is touched. The caller-ID number flow is left as it is.
     */
    public final void loadCallerIdEnhanced() {
        boolean enhancedEnabled = this.pbxwareConfig.isEnhancedServiceEnabled("callerid");
        Logger.debug("CallOptionsRepo", "loadCallerIdBlockedEnhancedEnabled: enhancedEnabled: " + enhancedEnabled);
        this.callerIdEnhancedMutable.setValue(enhancedEnabled);
    }

    public final void loadCallerIdNumber() {
        // A stored non-empty value wins. When nothing is stored, the default "" routes into the
        // branch that falls back to the profile extension.
        String callerIdNumber = this.prefs.getString("CALLER_ID_NUMBER", "");
        Logger.debug("CallOptionsRepo", "loadCallerIdNumber: " + callerIdNumber);
        if (callerIdNumber != null) {
            int emptyFlag;
            if (callerIdNumber.length() == 0) {
                emptyFlag = 1;
            } else {
                emptyFlag = 0;
            }

            if (emptyFlag != 0) {
                // No stored caller ID yet: default to the profile's extension and persist it.
                SharedPreferences.Editor editor = this.prefs.edit();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. Later reads in this process therefore find the extension and skip
                // this branch.
                editor.putString("CALLER_ID_NUMBER", this.profile.getExtension()).apply();
                this.callerIdNumberMutable.setValue(this.profile.getExtension());
            } else {
                this.callerIdNumberMutable.setValue(callerIdNumber);
            }
        }

    }

    public final void loadCallbackAlways() {
        // This reads app.prefs, not the injected prefs field. An absent key yields false.
        boolean isAlwaysCallback = this.app.prefs.getBoolean("useCallbackAlways", false);
        this.callbackAlwaysMutable.setValue(isAlwaysCallback);
    }

    /**
     * The enhanced flag is emitted before the status and on/off values, which come from
     * updateForwardingState using the app's cached dashboard.
     */
    public final void loadForwardingEnhanced() {
        Logger.debug("CallOptionsRepo", "loadForwardingEnhancedEnabled: ");
        boolean enhancedEnabled = this.pbxwareConfig.isEnhancedServiceEnabled("call_forward");
        this.forwardingEnhancedMutable.setValue(enhancedEnabled);
        this.updateForwardingState(enhancedEnabled, this.app.dashboardResponse);
    }

    public final void registerEventBus() {
        if (!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }

    }

    public final void unregisterEventBus() {
        if (this.eventBus.isRegistered(this)) {
            this.eventBus.unregister(this);
        }

    }

    // Default-argument variant: when bit 0 of the mask is set, the app's current dashboard is used.
    public static void refreshForwarding$default(CallOptionsRepository repository, DashboardResponse dashboard, int mask, Object marker) {
        if ((mask & 1) != 0) {
            dashboard = repository.app.dashboardResponse;
        }

        repository.refreshForwarding(dashboard);
    }

    public final StateFlow<String> getCallbackNumber() {
        return this.callbackNumber;
    }

    public final StateFlow<Boolean> getCallbackAlways() {
        return this.callbackAlways;
    }

    public final StateFlow<Boolean> getForwardingEnhancedEnabled() {
        return this.forwardingEnhancedEnabled;
    }

    public final StateFlow<String> getForwardingStatus() {
        return this.forwardingStatus;
    }

    public final StateFlow<Boolean> getForwardingEnabled() {
        return this.forwardingEnabled;
    }

    public final StateFlow<String> getCallerIdNumber() {
        return this.callerIdNumber;
    }

    public final StateFlow<Boolean> getCallerIdEnhancedEnabled() {
        return this.callerIdEnhancedEnabled;
    }

    public final LiveData<List<Voicemail>> getVoicemailsLive() {
        // The DAO call is made again on each request with the argument 2 as written, so each call
        // returns the DAO's LiveData directly.
        LiveData<List<Voicemail>> data = this.voicemailDao.getInboxLive(2);
        return data;
    }

    public final LiveData<Integer> getNewVoicemailCountLive() {
        LiveData<Integer> data = this.voicemailDao.getInboxCount();
        return data;
    }

    /**
     * These getters hand out the injected dependencies unchanged, and none of them are used by
     * this class's own state updates except through the load methods.
     */
    public final SharedPreferences getPrefs() {
        return this.prefs;
    }

    public final Profile getProfile() {
        return this.profile;
    }

    public final PwService getPwService() {
        return this.pwService;
    }

    public final DashboardResponse getDashboardResponse() {
        return this.dashboardResponse;
    }

    public final ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    public final StateFlow<Boolean> getCallbackEnabled() {
        return this.callbackEnabled;
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
