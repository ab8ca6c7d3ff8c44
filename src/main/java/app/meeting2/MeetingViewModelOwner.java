package app.meeting2;

import androidx.lifecycle.ViewModelStore;
/**
 * Exposes refresh and the store returned by getViewModelStore.
 */
public interface MeetingViewModelOwner {
    void refresh();
    ViewModelStore getViewModelStore();
}
