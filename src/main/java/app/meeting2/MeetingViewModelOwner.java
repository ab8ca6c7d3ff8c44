package app.meeting2;

import androidx.lifecycle.ViewModelStore;
/**
 * Exposes the meeting screens' view model store and clears it when they close.
 */
public interface MeetingViewModelOwner {
    void clearViewModelStore();
    ViewModelStore getViewModelStore();
}
