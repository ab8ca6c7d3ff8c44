package app.meeting2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.SessionComponents;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingsViewModelFactory implements ViewModelProvider.Factory {
    private final SessionComponents meetingContainer;
	public MeetingsViewModelFactory(SessionComponents meetingContainer) {
        Intrinsics.checkNotNullParameter(meetingContainer,"meetingContainer");
        this.meetingContainer = meetingContainer;
    }
    @Override()
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass,"modelClass");
        // Only MeetingsViewModel or one of its supertypes is accepted; any other class throws.
        // Each call builds a new instance from the container's session components.
        if (modelClass.isAssignableFrom(MeetingsViewModel.class)) {
            return (T)new MeetingsViewModel(meetingContainer.getSessionComponents());
        }
        else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }
}
