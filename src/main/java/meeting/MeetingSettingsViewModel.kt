package meeting

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.zenvavan.glocomgo.ProfileDataHolder

/**
 * The meeting settings screen's state: whether meetings are enabled for the user. The value lives
 * in the profile (saved with it) and is mirrored in its status model, which this screen observes.
 */
class MeetingSettingsViewModel(private val profileHolder: ProfileDataHolder) : ViewModel() {

    val meetingEnabled: LiveData<Boolean> = profileHolder.profile.sipSettings.mutedFlow.asLiveData()

    fun setMeetingEnabled(enabled: Boolean) {
        profileHolder.profile.setMeetingEnabled(enabled)
    }
}

class MeetingSettingsViewModelFactory(private val profileHolder: ProfileDataHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MeetingSettingsViewModel::class.java)) {
            return MeetingSettingsViewModel(profileHolder) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
