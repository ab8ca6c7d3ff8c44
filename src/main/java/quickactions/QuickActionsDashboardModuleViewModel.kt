package quickactions

import androidx.lifecycle.ViewModel
import app.calls.CallsModule

/**
 * Which quick actions the dashboard offers: the meeting action only while meetings are enabled,
 * and calls only while the app is online.
 */
class QuickActionsDashboardModuleViewModel(private val callsModule: CallsModule) : ViewModel() {

    fun isMeetingActionVisible(): Boolean = callsModule.isMeetingsEnabled()

    fun canCall(): Boolean = callsModule.isOnline()
}
