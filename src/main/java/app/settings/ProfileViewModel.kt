package app.settings

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.zenvavan.glocomgo.pw.model.PwEvents
import org.greenrobot.eventbus.EventBus

/**
 * State of the profile screen: the devices registered to this extension (from the dashboard data
 * kept by DashboardViewModel) and the avatar actions, which go to PwService over the event bus.
 */
class ProfileViewModel(private val registeredDevices: DashboardViewModel) : ViewModel() {

    val devices: LiveData<List<RegisteredDevice>> = registeredDevices.devices.asLiveData()

    init {
        registeredDevices.register()
    }

    fun refreshDevices() {
        registeredDevices.requestDashboardData()
    }

    /**
     * Uploads the image at this local file URI as the new avatar; PwService answers with
     * PwEvents.AvatarChangeResponse.
     */
    fun changeAvatar(imageFileUri: Uri) {
        EventBus.getDefault().post(PwEvents.ChangeAvatar(imageFileUri))
    }

    fun resetAvatar() {
        EventBus.getDefault().post(PwEvents.ResetAvatar())
    }

    override fun onCleared() {
        registeredDevices.unregister()
        super.onCleared()
    }
}
