package voice;

import app.chat.ChatMessage;

/**
 * Finds the local file of a voice message for playback, fetching it first when it is not on the
 * device yet.
 */
public interface VoiceMessageLoader {

    interface Callback {
        void onLoaded(String messageUid, String localPath);
    }

    /**
     * Calls back on the main thread with the local path once the file is there. A message whose
     * file is still to be downloaded calls back only after the download, when its row asks again.
     */
    void load(ChatMessage message, Callback callback);
}
