package profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.profile.ProfileModule
import com.zenvavan.glocomgo.pw.model.PwEvents
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The user's name, extension, avatar and presence for the dashboard; read again whenever the
 * server reports a change of the user's own presence or avatar.
 */
class ProfileDashboardModuleViewModel(private val profileModule: ProfileModule) : ViewModel() {

    data class ProfileInfo(
        val name: String,
        val extension: String,
        val avatarFileName: String?,
        val statusText: String,
        val statusIcon: Int
    )

    private val mutableProfile = MutableLiveData<ProfileInfo>()
    val profile: LiveData<ProfileInfo> = mutableProfile

    init {
        EventBus.getDefault().register(this)
        refresh()
    }

    fun refresh() {
        mutableProfile.value = ProfileInfo(
            profileModule.name ?: "",
            profileModule.extension ?: "",
            profileModule.avatarFileName,
            profileModule.presenceStatusText ?: "",
            profileModule.presenceStatusIcon
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyPresenceUpdated(event: PwEvents.MyExtensionPresenceUpdated) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarChanged(event: PwEvents.AvatarChangeResponse) {
        refresh()
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }
}
