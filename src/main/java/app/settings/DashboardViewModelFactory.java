/*
 * Android ViewModel factory that builds a ProfileViewModel from the notification helper taken from
 * the holder passed in. Any other requested class throws IllegalArgumentException.
 */
package app.settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.NotificationHelperHolder;

public final class DashboardViewModelFactory implements ViewModelProvider.Factory {

    private final NotificationHelperHolder profileActivityContainer;

    public DashboardViewModelFactory(
            NotificationHelperHolder profileActivityContainer) {
        this.profileActivityContainer = profileActivityContainer;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes of ProfileViewModel, so asking for
        // ViewModel.class also yields a ProfileViewModel.
        if (modelClass.isAssignableFrom(ProfileViewModel.class)) {
            return (T) new ProfileViewModel(
                    profileActivityContainer.getNotificationHelper());
        }

        throw new IllegalArgumentException("ViewModel not found");
    }
}
