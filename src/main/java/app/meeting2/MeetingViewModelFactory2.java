package app.meeting2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.SessionComponents;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingViewModelFactory2 implements ViewModelProvider.Factory {
    private final SessionComponents meetingContainer;
	public MeetingViewModelFactory2(SessionComponents meetingContainer) {
        Intrinsics.checkNotNullParameter(meetingContainer,"meetingContainer");
        this.meetingContainer = meetingContainer;
    }
    @Override()
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass,"modelClass");
        // Only MeetingViewModel2 or one of its supertypes is accepted; any other class throws.
        // Each call builds a new instance from the container's session components.
        if (modelClass.isAssignableFrom(MeetingViewModel2.class)) {
            return (T)new MeetingViewModel2(meetingContainer.getSessionComponents());
        }
        else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }
}
