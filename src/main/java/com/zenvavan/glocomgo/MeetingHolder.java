/*
 * Holds the inputs for a meeting repository and builds a single MeetingRepositoryImpl from them
 * the first time getMeetingSession is called. The Kotlin lazy wrapper runs the initializer once
 * under a lock, so concurrent first calls still share one instance, and every later call returns
 * it.
 */
package com.zenvavan.glocomgo;

import app.analytics.AnalyticsRepository;

import app.meeting2.MeetingRepository;
import app.meeting2.MeetingRepositoryImpl;
import app.meetingconnector.MeetingApi;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.meeting.MeetingUtils;

import kotlin.jvm.functions.Function0;

public final class MeetingHolder {

    private final MeetingApi meetingApi;
    private final MeetingUtils meetingUtils;
    private final String userEmail;
    private final String userName;
    private final AnalyticsRepository analyticsRepository;

    private final Lazy<MeetingRepositoryImpl> meetingSession;

    /**
     * All five arguments must be non-null. User email and name are fixed here as strings, so the
     * repository built later gets these values even if they change elsewhere afterwards.
     */
    public MeetingHolder(MeetingApi meetingApi, MeetingUtils meetingUtils, String userEmail, String userName, AnalyticsRepository analyticsRepository) {
        Intrinsics.checkNotNullParameter(meetingApi, "meetingApi");
        Intrinsics.checkNotNullParameter(meetingUtils, "meetingUtils");
        Intrinsics.checkNotNullParameter(userEmail, "userEmail");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(analyticsRepository, "analyticsRepository");
        this.meetingApi = meetingApi;
        this.meetingUtils = meetingUtils;
        this.userEmail = userEmail;
        this.userName = userName;
        this.analyticsRepository = analyticsRepository;
        this.meetingSession = LazyKt.lazy(new MeetingSessionInit());
    }
    public final MeetingRepository getMeetingSession() {
        return meetingSession.getValue();
    }

    final class MeetingSessionInit extends Lambda<MeetingRepositoryImpl> implements Function0<MeetingRepositoryImpl> {
        MeetingSessionInit() {
            super(0);
        }

        @Override
        public final MeetingRepositoryImpl invoke() {
            // Reads the outer fields, which are final and were set before the lazy wrapper was
            // created.
            return new MeetingRepositoryImpl(meetingApi, meetingUtils, userEmail, userName, analyticsRepository);
        }
    }
}
