/*
 * Meeting operations behind the view model: looking up a meeting as a suspend call, building a
 * join Intent, and reaching analytics.
 */
package app.meeting2;

import android.content.Intent;

import app.analytics.AnalyticsRepository;
import app.meeting.MeetingAccess;

import kotlin.coroutines.Continuation;

public interface MeetingRepository {
    Object joinMeeting(String meetingId, Continuation<? super MeetingAccess> continuation);
    Intent createJoinIntent(String meetingJoinLink);
    AnalyticsRepository getAnalyticsRepository();
}
