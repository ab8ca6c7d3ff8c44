package util;

import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse;

import java.util.List;

/**
 * Result of PwService.loadChatParticipants: the participants of a chat session, or a failure.
 */
public interface ParticipantsCallback {

    void onParticipantsLoaded(List<FetchParticipantsResponse.Participant> participants);

    void onFailed();
}
