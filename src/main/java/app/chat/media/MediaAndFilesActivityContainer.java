/*
 * Holds the DAO and the file-media handler for the media and files screen, and builds one
 * FileMediaRepository from them when it is first needed.
 */
package app.chat.media;

import app.chat.ChatMessageDao;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MediaAndFilesActivityContainer {
    private final ChatMessageDao chatMessageDao;
    private final FileMediaHandling fileMediaHandlingUtils;
    private final Lazy repositoryLazy;

    public MediaAndFilesActivityContainer(ChatMessageDao chatMessageDao, FileMediaHandling fileMediaHandlingUtils) {
        this.chatMessageDao = chatMessageDao;
        this.fileMediaHandlingUtils = fileMediaHandlingUtils;
        // the repository is created on first access
        repositoryLazy = LazyKt.lazy(() -> new FileMediaRepository(MediaAndFilesActivityContainer.this.chatMessageDao, MediaAndFilesActivityContainer.this.fileMediaHandlingUtils));
    }

    public final MediaRepository getRepository() {
        // Kotlin's lazy uses synchronized initialization by default, so concurrent callers all get
        // the same instance. The cast is needed because the Lazy field is declared raw.
        return (MediaRepository) repositoryLazy.getValue();
    }
}
