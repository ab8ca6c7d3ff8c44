/*
 * Implements MeetingRepository by forwarding calls to MeetingApi and MeetingUtils, together with
 * the user's name and email fixed at construction. It also hands back the analytics repository it
 * was given.
 */
package app.meeting2;

import android.content.Intent;

import app.analytics.AnalyticsRepository;
import app.meeting.MeetingAccess;
import app.meetingconnector.MeetingApi;
import app.meeting.MeetingUtils;

import kotlin.coroutines.Continuation;

public final class MeetingRepositoryImpl implements MeetingRepository {
    private final MeetingApi meetingApi;
    private final MeetingUtils meetingUtils;
    private final String userEmail;
    private final String userName;
    private final AnalyticsRepository analyticsRepository;

    public MeetingRepositoryImpl(
            MeetingApi meetingApi,
            MeetingUtils meetingUtils,
            String userEmail,
            String userName,
            AnalyticsRepository analyticsRepositoryInterface
    ) {
        this.meetingApi = meetingApi;
        this.meetingUtils = meetingUtils;
        this.userEmail = userEmail;
        this.userName = userName;
        this.analyticsRepository = analyticsRepositoryInterface;
    }

    @Override
    public Intent createJoinIntent(String meetingJoinLink) {
        // The join link is combined with the stored user name and email; this class does not check
        // or change them.
        return meetingUtils.buildJoinIntent(meetingJoinLink, userName, userEmail);
    }

    @Override
    public AnalyticsRepository getAnalyticsRepository() {
        return analyticsRepository;
    }

    @Override
    public Object joinMeeting(String meetingId, Continuation<? super MeetingAccess> continuation) {
        // Follows the Kotlin suspend-function calling convention, so the Object returned is either
        // the MeetingAccess result or a suspension marker, and the continuation is resumed later.
        // The lookup is made with the stored user email.
        return meetingApi.getMeetingByNumber(meetingId, userEmail, continuation);
    }
}
