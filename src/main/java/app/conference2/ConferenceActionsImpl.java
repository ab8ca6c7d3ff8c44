/*
 * Implements the conference actions mostly by delegating to injected helpers. Create flows go to
 * ConferenceCreator, and pick, open and join checks go to ConferenceUtils. List flows come from
 * the dynamic and static managers, and extension and user id come from Profile. Its own state is a
 * call-in-progress flag, kept in a MutableStateFlow and exposed read-only. startCall raises the
 * flag and asks the PW service to fetch calls. An ActiveCallsFetched event lowers it again;
 * EventBus delivers that event on the main thread, and only while registerEvents is in effect.
 */
package app.conference2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import helpers.ConferenceCreator;
import helpers.ConferenceUtils;

import java.util.List;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.conference.CallManager;
import app.conference.ConferenceManager;
import app.conference.ConferenceStateHolder;
import app.conference.DynamicConferencesManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ConferenceActionsImpl implements ConferenceActions {
    private final DynamicConferencesManager dynamicConferencesManager;
    private final ConferenceStateHolder staticConferencesManager;
    private final ConferenceManager conferencesManager;
    private final EventBus eventBus;
    private final Profile profile;
    private final CallManager callsManager;
    private final ConferenceUtils conferenceUtils;
    private final ConferenceCreator createConference;
    private final String currentUserExtension;
    /**
     * May be null; startCall and canJoin check it before each use.
     */
    private final PwService pwService;
    private final PbxwareConfig pbxwareConfig;
    /**
     * Written only by startCall and onActiveCallsFetchedEvent, and starts at false.
     */
    private final MutableStateFlow<Boolean> callInProgress;
    private final StateFlow<Boolean> callInProgressFlow;

    public ConferenceActionsImpl(DynamicConferencesManager dynamicConferencesManager, ConferenceStateHolder staticConferencesManager, ConferenceManager conferencesManager, EventBus eventBus, Profile profile, CallManager callsManager, ConferenceUtils conferenceUtils, ConferenceCreator createConference, String currentUserExtension, PwService pwService, PbxwareConfig pbxwareConfig) {
        
        super();
        
        this.dynamicConferencesManager = dynamicConferencesManager;
        this.staticConferencesManager = staticConferencesManager;
        this.conferencesManager = conferencesManager;
        this.eventBus = eventBus;
        this.profile = profile;
        this.callsManager = callsManager;
        this.conferenceUtils = conferenceUtils;
        this.createConference = createConference;
        this.currentUserExtension = currentUserExtension;
        this.pwService = pwService;
        this.pbxwareConfig = pbxwareConfig;
        this.callInProgress = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // asStateFlow hands out a read-only view of the same flow, so callers of
        // getCallInProgressFlow see every change but cannot set the value.
        this.callInProgressFlow = FlowKt.asStateFlow(this.callInProgress);
    }

    @Override
    public void startCreateConference(Fragment fragment, int i, boolean b) {
        this.createConference.start(fragment, i, b);
    }

    @Override
    public void startPickConference(Fragment fragment, int requestCode) {
        this.conferenceUtils.pickConference(fragment, requestCode);
    }

    @Override
    public void openConference(Context context, ConferenceModel conference) {
        this.conferenceUtils.openConference(this.eventBus, context, conference);
    }

    @Override
    public void openConferenceById(Context context, String conferenceUid) {
        this.conferenceUtils.openConferenceByUid(context, conferenceUid);
    }

    @Override
    public void handleCreateResult(Intent data) {
        this.createConference.handleResult(data, this.conferencesManager, this.callsManager, this.profile, this.eventBus);
    }

    @Override
    public boolean startCall() {
        boolean b = false;
        // The flag goes up before the readiness check. When no ready session exists it is set back
        // to false below, so a refused start leaves it false.
        this.callInProgress.setValue(true);
        PwService pwService = this.pwService;
        if (pwService != null && pwService.isSessionReady()) {
            b = true;
        }
        if (b) {
            // The flag stays true until onActiveCallsFetchedEvent runs, which needs this object to
            // be registered on the event bus.
            this.pwService.fetchCalls();
        } else {
            this.callInProgress.setValue(false);
        }
        // True only when the service exists, its session is ready and fetchCalls was requested.
        return b;
    }


    @Override
    public boolean canJoin(Context context, ConferenceModel conference) {
        final ConferenceUtils conferenceUtils = this.conferenceUtils;
        final EventBus eventBus = this.eventBus;
        final String currentUserExtension = this.currentUserExtension;
        final PwService pwService = this.pwService;
        // Stays null when there is no service, and ConferenceUtils.canJoin then receives that null
        // as the current call id.
        String callId = null;
        if (pwService != null) {
            callId = pwService.getCurrentCallId();
        }
        return conferenceUtils.canJoin(eventBus, context, conference, currentUserExtension, callId);
    }

    @Override
    public void registerEvents() {
        // The isRegistered check makes repeated calls harmless, since EventBus rejects registering
        // the same subscriber twice.
        if (!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }
    }

    @Override
    public void unregisterEvents() {
        // Guarded the same way, so unregistering an object that is not registered does nothing.
        if (this.eventBus.isRegistered(this)) {
            this.eventBus.unregister(this);
        }
    }

    @Override
    public void onConferenceResult(Intent data) {
        this.conferenceUtils.handlePickResult(data, this.eventBus);
    }

    /**
     * Runs on the main thread; any fetched-calls event clears the flag, whatever calls it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActiveCallsFetchedEvent(PwEvents.ActiveCallsFetched event) {
        this.callInProgress.setValue(false);
    }

    @Override
    public boolean isConferencesVisible() {
        // Conferences count as visible for every HideConferences value except HIDDEN.
        return this.pbxwareConfig.getAdditionalConfig().getHideConferences() != PbxwareConfig.AdditionalConfig.HideConferences.HIDDEN;
    }

    @Override
    public StateFlow<Boolean> getCallInProgressFlow() {
        return this.callInProgressFlow;
    }

    @Override
    public String getExtension() {
        return this.profile.getExtension();
    }

    @Override
    public String getUserId() {
        return this.profile.getUserId();
    }

    @Override
    public StateFlow<List<ConferenceModel>> observeDynamicConferences() {
        return dynamicConferencesManager.getConferenceModels();
    }

    @Override
    public StateFlow<List<ConferenceModel>> getStaticConferences() {
        return staticConferencesManager.getParticipantsFlow();
    }
}
