package app.meeting2;

import java.util.ArrayList;

/**
 * Screen states: loading, join options, an error code, or closed.
 */
public interface MeetingJoinView {
    void showLoading();
    void showJoinOptions(boolean canJoinAsHost, boolean canJoinAsPresenter, boolean canJoinAsParticipant, String recordingLink, ArrayList<String> dialInNumbers);
    void showError(String errorCode);
    void dismiss();
}
