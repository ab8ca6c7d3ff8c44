/*
 * Creates MeetingViewModel for ViewModelProvider, wiring in the meeting session that the
 * MeetingHolder returns at the moment create is called.
 */
package app.meeting2;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.MeetingHolder;

public final class MeetingViewModelFactory implements ViewModelProvider.Factory {
    private final MeetingHolder fragmentContainer;

    public MeetingViewModelFactory(MeetingHolder joinMeetingByNumberFragmentContainer) {
        this.fragmentContainer = joinMeetingByNumberFragmentContainer;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts MeetingViewModel and its supertypes, such as ViewModel itself,
        // which keeps the cast below valid. Any other class throws.
        if (!modelClass.isAssignableFrom(MeetingViewModel.class)) {
            throw new IllegalArgumentException("ViewModel not found");
        }

        return (T) new MeetingViewModel(fragmentContainer.getMeetingSession());
    }
}
