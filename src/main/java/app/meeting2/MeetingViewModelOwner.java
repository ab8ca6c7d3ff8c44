package app.meeting2;

import androidx.lifecycle.y0_2;

/**
 * Exposes refresh and the store returned by getViewModelStore.
 */
public interface MeetingViewModelOwner {
    void refresh();
    y0_2 getViewModelStore();
}
