/*
 * Collects sixteen dependencies for the dialer and, on the first getPhoneComponents call, builds
 * one PhoneDialerRepository from them, which every later call returns. Construction does only null
 * checks, field assignment and creation of the lazy wrapper. PhoneDialerRepository's constructor
 * therefore runs only when a caller first asks for the dialer.
 */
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
import app.recent.RecentIntentsHolder;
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

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.functions.Function0;

public final class PhoneComponentsHolder {

    /**
     * Each of these fields is passed straight through to the repository; the holder reads them
     * nowhere except in the initializer.
     */
    private final ConnectionStatus connectionStatus;
    private final SharedPreferences sharedPreferences;
    private final PhoneUtils phoneUtils;
    private final Profile profile;
    private final MakeCallUtils makeCallUtils;
    private final CallbackDialogs callbackUtil;
    private final MakeCallDialogs makeCallDialogs;
    private final SmsNumberInput sendSmsMms;
    private final RecentIntentsHolder insertContactUtil;
    private final KeyToneListener keyTonePlayer;
    private final EventBus eventBus;
    private final NotificationHelper commonNotificationsManager;
    private final CentralPhoneBookDao centralPhoneBookDao;
    private final ExtensionSourceDao extensionDao;
    private final ContentResolver contentResolver;
    private final EmergencyNumberPolicy emergencyDialerHelper;
    /**
     * Holds the repository once built. The Kotlin lazy runs its initializer under a lock, so two
     * threads asking at once still get the same instance.
     */
    private final Lazy<PhoneDialerRepository> phoneComponents;

    /**
     * Every argument is null-checked before any field is set. A null therefore fails here, with
     * the parameter's name, rather than later inside the repository.
     */
    public PhoneComponentsHolder(ConnectionStatus connectionStatus, SharedPreferences sharedPreferences, PhoneUtils phoneUtils, Profile profile, MakeCallUtils makeCallUtils, CallbackDialogs callbackUtil, MakeCallDialogs makeCallDialogs, SmsNumberInput sendSmsMms, RecentIntentsHolder insertContactUtil, KeyToneListener keyTonePlayer, EventBus eventBus, NotificationHelper commonNotificationsManager, CentralPhoneBookDao centralPhoneBookDao, ExtensionSourceDao extensionDao, ContentResolver contentResolver, EmergencyNumberPolicy emergencyDialerHelper) {
        Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(phoneUtils, "phoneUtils");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(makeCallUtils, "makeCallUtils");
        Intrinsics.checkNotNullParameter(callbackUtil, "callbackUtil");
        Intrinsics.checkNotNullParameter(makeCallDialogs, "makeCallDialogs");
        Intrinsics.checkNotNullParameter(sendSmsMms, "sendSmsMms");
        Intrinsics.checkNotNullParameter(insertContactUtil, "insertContactUtil");
        Intrinsics.checkNotNullParameter(keyTonePlayer, "keyTonePlayer");
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        Intrinsics.checkNotNullParameter(commonNotificationsManager, "commonNotificationsManager");
        Intrinsics.checkNotNullParameter(centralPhoneBookDao, "centralPhoneBookDao");
        Intrinsics.checkNotNullParameter(extensionDao, "extensionDao");
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");
        Intrinsics.checkNotNullParameter(emergencyDialerHelper, "emergencyDialerHelper");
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
        // Created last. The initializer reads fields only when invoked, and by then all sixteen
        // are assigned.
        this.phoneComponents = LazyKt.lazy(new PhoneComponentsInit());
    }

    /**
     * Typed as the DialerFacade interface, so callers see only that contract while the holder
     * keeps the concrete PhoneDialerRepository.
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
            // Arguments go positionally, in the same order the holder's constructor takes them.
            // Adding a dependency means changing the field, the constructor and this call
            // together.
            return new PhoneDialerRepository(connectionStatus, sharedPreferences, phoneUtils, profile, makeCallUtils, callbackUtil, makeCallDialogs, sendSmsMms, insertContactUtil, keyTonePlayer, eventBus, commonNotificationsManager, centralPhoneBookDao, extensionDao, contentResolver, emergencyDialerHelper);
        }
    }
}
