/*
 * A thin ViewModel that forwards join-intent building, meeting lookup and analytics access to its
 * MeetingRepository. Because it is a ViewModel, the repository it holds survives configuration
 * changes.
 */
package app.meeting2;

import android.content.Intent;

import androidx.lifecycle.ViewModel;

import app.analytics.AnalyticsRepository;
import app.meeting.MeetingAccess;

import kotlin.coroutines.Continuation;

public final class MeetingViewModel extends ViewModel {
    private final MeetingRepository repository;

    public MeetingViewModel(MeetingRepository meetingInterface) {
        this.repository = meetingInterface;
    }

    public final Intent getJoinIntent(String meetingJoinLink) {
        return repository.createJoinIntent(meetingJoinLink);
    }

    public final AnalyticsRepository getAnalyticsRepository() {
        return repository.getAnalyticsRepository();
    }

    /**
     * Returns whatever the repository's suspend call returns, with the caller's continuation
     * passed straight through.
     */
    public final Object joinMeeting(String meetingId, Continuation<? super MeetingAccess> continuation) {
        return repository.joinMeeting(meetingId, continuation);
    }
}
