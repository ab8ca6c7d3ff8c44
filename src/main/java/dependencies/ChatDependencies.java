package dependencies;

import app.analytics.AnalyticsRepository;

import app.chat.media.FileMediaHandling;
import app.media.voice.VoiceRecorder;

import chat.ThumbnailBinder;

import thread.MessageSender;

/**
 * The collaborators one chat screen's view model works with: the voice recorder, the file
 * download/open handling, the thumbnail loader, analytics and the thread message sender. The app
 * container builds one per screen.
 */
public class ChatDependencies {
    private final VoiceRecorder voiceRecorder;
    private final FileMediaHandling fileMediaHandling;
    private final ThumbnailBinder thumbnailBinder;
    private final AnalyticsRepository analyticsRepository;
    private final MessageSender messageSender;

    public ChatDependencies(VoiceRecorder voiceRecorder, FileMediaHandling fileMediaHandling, ThumbnailBinder thumbnailBinder,
                            AnalyticsRepository analyticsRepository, MessageSender messageSender) {
        this.voiceRecorder = voiceRecorder;
        this.fileMediaHandling = fileMediaHandling;
        this.thumbnailBinder = thumbnailBinder;
        this.analyticsRepository = analyticsRepository;
        this.messageSender = messageSender;
    }

    public VoiceRecorder getVoiceRecorder() {
        return voiceRecorder;
    }

    public FileMediaHandling getFileMediaHandling() {
        return fileMediaHandling;
    }

    public ThumbnailBinder getThumbnailBinder() {
        return thumbnailBinder;
    }

    public AnalyticsRepository getAnalyticsRepository() {
        return analyticsRepository;
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }
}
