package profile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.dashboard.BaseDashboardModule
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.ui.settings.EditPresenceDialogFragment
import com.zenvavan.glocomgo.ui.widgets.ContactIconView

/**
 * Dashboard module with the user's avatar, name, extension and presence. Tapping the presence
 * opens the presence editor.
 */
class ProfileDashboardModule(
    private val viewModel: ProfileDashboardModuleViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: Fragment
) : BaseDashboardModule() {

    private var avatarView: ContactIconView? = null
    private var nameView: TextView? = null
    private var extensionView: TextView? = null
    private var presenceView: TextView? = null

    override fun inflate(context: Context, container: ViewGroup, fragment: Fragment) {
        val view = LayoutInflater.from(context).inflate(R.layout.dashboard_module_profile, container, false)
        container.addView(view)
        avatarView = view.findViewById(R.id.profileDashboardModuleAvatar)
        nameView = view.findViewById(R.id.profileDashboardModuleName)
        extensionView = view.findViewById(R.id.profileDashboardModuleExtension)
        presenceView = view.findViewById(R.id.profileDashboardModulePresence)
        presenceView?.setOnClickListener {
            EditPresenceDialogFragment.newInstance().show(this.fragment.childFragmentManager, "EditPresenceDialogFragment")
        }
        observe(viewModel.profile, lifecycleOwner, Observer { showProfile(it) })
    }

    private fun showProfile(info: ProfileDashboardModuleViewModel.ProfileInfo) {
        nameView?.text = info.name
        extensionView?.text = info.extension
        presenceView?.text = info.statusText
        avatarView?.let {
            it.clear()
            it.setLetter(info.name)
            it.setAvatarUrl(info.avatarFileName)
            it.setPresenceIcon(info.statusIcon)
        }
    }
}
