/*
 * Gathers one session's meeting, profile, extension, app, notification, date, connection,
 * credential and analytics dependencies. The same field values feed the MeetingsRepositoryImpl
 * built on the first getSessionComponents call. A caller using both a getter and the repository
 * therefore deals with identical instances, including the shared extensions map. Only the lazy
 * repository involves any deferred work; everything else is fixed at construction.
 */
package com.zenvavan.glocomgo;

import app.auth.CredentialStore;
import app.chat.Extension;
import app.groupicon.DateFormatter;
import app.meeting2.MeetingsRepository;
import app.meeting2.MeetingsRepositoryImpl;
import app.meetingconnector.MeetingApi;
import app.notify.ConnectionStatus;
import app.notify.NotificationHelper;

import com.zenvavan.glocomgo.pw.model.Profile;

import app.analytics.AnalyticsRepository;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.meeting.MeetingUtils;

import kotlin.jvm.functions.Function0;

/**
 * Bundles per-session dependencies. Most are exposed directly, while the MeetingsRepositoryImpl
 * built from all of them is created only on first request.
 */
public final class SessionComponents {

    private final MeetingApi meetingApi;
    private final Profile profile;
    private final ConcurrentHashMap<String, Extension> extensions;
    private final App app;
    /**
     * userKey is the only reference parameter without a null check, so it may be null and is
     * passed on to the repository as is.
     */
    private final String userKey;
    private final NotificationHelper commonNotificationsManager;
    private final DateFormatter timeUtils;
    private final MeetingUtils meetingUtils;
    private final ConnectionStatus connectionStatus;
    private final CredentialStore credentialsCrypto;
    private final AnalyticsRepository analyticsRepository;
    
    /**
     * The Kotlin lazy runs SessionComponentsInit once under a lock. Every later
     * getSessionComponents call, from any thread, returns that one repository.
     */
    private final Lazy<MeetingsRepositoryImpl> sessionComponents;


    /**
     * All reference arguments except userKey are null-checked before any field is set, so a null
     * fails construction with the parameter's name.
     */
    public SessionComponents(MeetingApi meetingApi, Profile profile, ConcurrentHashMap<String, Extension> extensions, App app, String userKey, NotificationHelper commonNotificationsManager, DateFormatter timeUtils, MeetingUtils meetingUtils, ConnectionStatus connectionStatus, CredentialStore credentialsCrypto, AnalyticsRepository analyticsRepository) {
        Intrinsics.checkNotNullParameter(meetingApi, "meetingApi");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(extensions, "extensions");
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(commonNotificationsManager, "commonNotificationsManager");
        Intrinsics.checkNotNullParameter(timeUtils, "timeUtils");
        Intrinsics.checkNotNullParameter(meetingUtils, "meetingUtils");
        Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");
        Intrinsics.checkNotNullParameter(credentialsCrypto, "credentialsCrypto");
        Intrinsics.checkNotNullParameter(analyticsRepository, "analyticsRepository");
        this.meetingApi = meetingApi;
        this.profile = profile;
        this.extensions = extensions;
        this.app = app;
        this.userKey = userKey;
        this.commonNotificationsManager = commonNotificationsManager;
        this.timeUtils = timeUtils;
        this.meetingUtils = meetingUtils;
        this.connectionStatus = connectionStatus;
        this.credentialsCrypto = credentialsCrypto;
        this.analyticsRepository = analyticsRepository;
        // Created after all fields are set; the initializer reads them only when first invoked.
        this.sessionComponents = LazyKt.lazy(new SessionComponentsInit());
    }

    public final App getApp() {
        return app;
    }

    public final NotificationHelper getNotificationsManager() {
        return commonNotificationsManager;
    }

    public final String getUserKey() {
        return userKey;
    }

    /**
     * Returns the same map instance handed to MeetingsRepositoryImpl, so entries put through
     * either side are seen by both. ConcurrentHashMap allows updates from several threads.
     */
    public final ConcurrentHashMap<String, Extension> getExtensions() {
        return extensions;
    }

    public final MeetingApi getMeetingApi() {
        return meetingApi;
    }

    /**
     * Declared to return the MeetingsRepository interface. connectionStatus, credentialsCrypto,
     * meetingUtils and analyticsRepository have no getter here; they are used only as repository
     * constructor arguments.
     */
    public final MeetingsRepository getSessionComponents() {
        return sessionComponents.getValue();
    }

    public final Profile getProfile() {
        return profile;
    }

    public final DateFormatter getTimeUtils() {
        return timeUtils;
    }

    final class SessionComponentsInit extends Lambda<MeetingsRepositoryImpl> implements Function0<MeetingsRepositoryImpl> {
        SessionComponentsInit() {
            super(0);
        }
        @Override
        public final MeetingsRepositoryImpl invoke() {
            // Argument order must match the MeetingsRepositoryImpl constructor parameter for
            // parameter.
            return new MeetingsRepositoryImpl(meetingApi, profile, extensions, app, userKey, commonNotificationsManager, timeUtils, meetingUtils, connectionStatus, credentialsCrypto, analyticsRepository);
        }
    }
}
