package quickactions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.dashboard.BaseDashboardModule
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.settings.EditPresenceDialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * Dashboard row of shortcuts: dialer, new meeting, voicemail and presence.
 */
class QuickActionsDashboardModule(
    private val viewModel: QuickActionsDashboardModuleViewModel,
    private val fragment: Fragment,
    private val eventBus: EventBus,
    private val callback: Callback
) : BaseDashboardModule() {

    interface Callback {
        fun onOpenDialer()
        fun onCreateMeeting()
    }

    private var callAction: View? = null
    private var meetingAction: View? = null
    private var voicemailAction: View? = null
    private var presenceAction: View? = null

    override fun inflate(context: Context, container: ViewGroup, fragment: Fragment) {
        val view = LayoutInflater.from(context).inflate(R.layout.dashboard_module_quick_actions, container, false)
        container.addView(view)
        callAction = view.findViewById(R.id.quickActionsDashboardModuleCall)
        meetingAction = view.findViewById(R.id.quickActionsDashboardModuleMeeting)
        voicemailAction = view.findViewById(R.id.quickActionsDashboardModuleVoicemail)
        presenceAction = view.findViewById(R.id.quickActionsDashboardModulePresence)

        meetingAction?.visibility = if (viewModel.isMeetingActionVisible()) View.VISIBLE else View.GONE

        callAction?.setOnClickListener {
            if (viewModel.canCall()) {
                callback.onOpenDialer()
            } else {
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
            }
        }
        meetingAction?.setOnClickListener { callback.onCreateMeeting() }
        voicemailAction?.setOnClickListener {
            this.fragment.startActivity(MainActivity.createVoiceMessagesIntent(context, false))
        }
        presenceAction?.setOnClickListener {
            EditPresenceDialogFragment.newInstance().show(this.fragment.childFragmentManager, "EditPresenceDialogFragment")
        }
    }
}
