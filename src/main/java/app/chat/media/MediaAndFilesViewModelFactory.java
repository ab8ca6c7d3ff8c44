/*
 * Creates MediaViewModel instances for the media and files screen, passing in the profile, the
 * session id and the container's repository.
 */
package app.chat.media;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.pw.model.Profile;

public final class MediaAndFilesViewModelFactory implements ViewModelProvider.Factory {
    private final MediaAndFilesActivityContainer mediaAndFilesActivityContainer;
    private final Profile profile;
    private final String sessionId;

    public MediaAndFilesViewModelFactory(Profile profile, String sessionId, MediaAndFilesActivityContainer mediaAndFilesActivityContainer) {
        this.profile = profile;
        this.sessionId = sessionId;
        this.mediaAndFilesActivityContainer = mediaAndFilesActivityContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom lets a request for MediaViewModel, or for one of its supertypes,
        // succeed. Any other class throws IllegalArgumentException. The repository is fetched from
        // the container on each call, and the container returns the same lazily built instance
        // every time.
        if (modelClass.isAssignableFrom(MediaViewModel.class)) {
            return (T) new MediaViewModel(profile, sessionId, mediaAndFilesActivityContainer.getRepository());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
