package app.calls;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;

import org.greenrobot.eventbus.EventBus;

import app.auth.CredentialStore;
import app.conference.CallManager;
import app.conference.ConferenceManager;
import app.meeting.MeetingUtils;
import app.notify.ConnectionStatus;
import app.presence.PresenceRepository;
import app.meetingconnector.MeetingApi;
import chat.ChatLauncher;
import sms2.DefaultSmsNavigator;
import sms2.SmsNumberInputImpl;

/**
 * What the dashboard quick actions need to know before offering an action: whether the app is
 * online and connected to the PBX, and whether meetings are enabled for the user.
 */
public final class CallsModule {

    private final App app;
    private final PresenceRepository presenceRepository;
    private final ChatLauncher chatLauncher;
    private final DefaultSmsNavigator smsNavigator;
    private final SmsNumberInputImpl smsNumberInput;
    private final ConferenceManager conferenceManager;
    private final CallManager callManager;
    private final Profile profile;
    private final EventBus eventBus;
    private final ConnectionStatus connectionStatus;
    private final MeetingUtils meetingUtils;
    private final MeetingApi meetingApi;
    private final CredentialStore credentialStore;

    public CallsModule(App app, PresenceRepository presenceRepository, ChatLauncher chatLauncher,
                       DefaultSmsNavigator smsNavigator, SmsNumberInputImpl smsNumberInput,
                       ConferenceManager conferenceManager, CallManager callManager, Profile profile,
                       EventBus eventBus, ConnectionStatus connectionStatus, MeetingUtils meetingUtils,
                       MeetingApi meetingApi, CredentialStore credentialStore) {
        this.app = app;
        this.presenceRepository = presenceRepository;
        this.chatLauncher = chatLauncher;
        this.smsNavigator = smsNavigator;
        this.smsNumberInput = smsNumberInput;
        this.conferenceManager = conferenceManager;
        this.callManager = callManager;
        this.profile = profile;
        this.eventBus = eventBus;
        this.connectionStatus = connectionStatus;
        this.meetingUtils = meetingUtils;
        this.meetingApi = meetingApi;
        this.credentialStore = credentialStore;
    }

    public boolean isOnline() {
        return app.isNetworkConnected();
    }

    public boolean isMeetingsEnabled() {
        return Boolean.TRUE.equals(profile.features.getMeetingsEnabled().getValue());
    }
}
