package com.zenvavan.glocomgo;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import app.call.ui.CallbackDialogs;
import app.chat.ExtensionSourceDao;
import app.contacts2.CentralPhoneBookDao;
import app.dialer.DialerFacade;
import app.dialer.EmergencyNumberPolicy;
import app.dialer.PhoneDialerRepository;
import app.notify.ConnectionStatus;
import app.notify.NotificationHelper;
import app.recent.RecentInfoLauncher;
import app.ui.picker.KeyToneListener;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.makecall.MakeCallDialogs;
import app.makecall.MakeCallUtils;

import app.phone.PhoneUtils;

import sms2.SmsNumberInput;

import ul.c_2;

import kotlin.jvm.functions.Function0;

/**
 * Stores sixteen dependencies solely to build one PhoneDialerRepository on first access. None of
 * them has a getter here.
 */
public final class PhoneComponentsHolder {

    private final ConnectionStatus connectionStatus;
    private final SharedPreferences sharedPreferences;
    private final PhoneUtils phoneUtils;
    private final Profile profile;
    private final MakeCallUtils makeCallUtils;
    private final CallbackDialogs callbackUtil;
    private final MakeCallDialogs makeCallDialogs;
    private final SmsNumberInput sendSmsMms;
    private final RecentInfoLauncher insertContactUtil;
    private final KeyToneListener keyTonePlayer;
    private final c_2 eventBus;
    private final NotificationHelper commonNotificationsManager;
    private final CentralPhoneBookDao centralPhoneBookDao;
    private final ExtensionSourceDao extensionDao;
    private final ContentResolver contentResolver;
    private final EmergencyNumberPolicy emergencyDialerHelper;
    private final Lazy<PhoneDialerRepository> phoneComponents;

    /**
     * Every argument is stored unchanged. Objects such as SharedPreferences and ContentResolver
     * are held until the repository is built, so this holder keeps them reachable for its
     * lifetime.
     */
    public PhoneComponentsHolder(ConnectionStatus connectionStatus, SharedPreferences sharedPreferences, PhoneUtils phoneUtils, Profile profile, MakeCallUtils makeCallUtils, CallbackDialogs callbackUtil, MakeCallDialogs makeCallDialogs, SmsNumberInput sendSmsMms, RecentInfoLauncher insertContactUtil, KeyToneListener keyTonePlayer, c_2 eventBus, NotificationHelper commonNotificationsManager, CentralPhoneBookDao centralPhoneBookDao, ExtensionSourceDao extensionDao, ContentResolver contentResolver, EmergencyNumberPolicy emergencyDialerHelper) {
        Intrinsics.g(connectionStatus, "connectionStatus");
        Intrinsics.g(sharedPreferences, "sharedPreferences");
        Intrinsics.g(phoneUtils, "phoneUtils");
        Intrinsics.g(profile, "profile");
        Intrinsics.g(makeCallUtils, "makeCallUtils");
        Intrinsics.g(callbackUtil, "callbackUtil");
        Intrinsics.g(makeCallDialogs, "makeCallDialogs");
        Intrinsics.g(sendSmsMms, "sendSmsMms");
        Intrinsics.g(insertContactUtil, "insertContactUtil");
        Intrinsics.g(keyTonePlayer, "keyTonePlayer");
        Intrinsics.g(eventBus, "eventBus");
        Intrinsics.g(commonNotificationsManager, "commonNotificationsManager");
        Intrinsics.g(centralPhoneBookDao, "centralPhoneBookDao");
        Intrinsics.g(extensionDao, "extensionDao");
        Intrinsics.g(contentResolver, "contentResolver");
        Intrinsics.g(emergencyDialerHelper, "emergencyDialerHelper");
        this.connectionStatus = connectionStatus;
        this.sharedPreferences = sharedPreferences;
        this.phoneUtils = phoneUtils;
        this.profile = profile;
        this.makeCallUtils = makeCallUtils;
        this.callbackUtil = callbackUtil;
        this.makeCallDialogs = makeCallDialogs;
        this.sendSmsMms = sendSmsMms;
        this.insertContactUtil = insertContactUtil;
        this.keyTonePlayer = keyTonePlayer;
        this.eventBus = eventBus;
        this.commonNotificationsManager = commonNotificationsManager;
        this.centralPhoneBookDao = centralPhoneBookDao;
        this.extensionDao = extensionDao;
        this.contentResolver = contentResolver;
        this.emergencyDialerHelper = emergencyDialerHelper;
        // The default synchronized lazy builds the repository once, even under concurrent first
        // calls.
        this.phoneComponents = LazyKt.lazy(new PhoneComponentsInit());
    }

    /**
     * Declared as DialerFacade so callers only see that interface, not PhoneDialerRepository
     * itself.
     */
    public final DialerFacade getPhoneComponents() {
        return phoneComponents.getValue();
    }

    final class PhoneComponentsInit extends Lambda<PhoneDialerRepository> implements Function0<PhoneDialerRepository> {
        PhoneComponentsInit() {
            super(0);
        }

        @Override
        public final PhoneDialerRepository invoke() {
            // Argument order must match the PhoneDialerRepository constructor parameter for
            // parameter. Nothing is built until getPhoneComponents is first called.
            return new PhoneDialerRepository(connectionStatus, sharedPreferences, phoneUtils, profile, makeCallUtils, callbackUtil, makeCallDialogs, sendSmsMms, insertContactUtil, keyTonePlayer, eventBus, commonNotificationsManager, centralPhoneBookDao, extensionDao, contentResolver, emergencyDialerHelper);
        }
    }
}
