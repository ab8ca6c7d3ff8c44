package app.sso

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.login.LoginViewModel
import app.login.LoginViewModelFactory
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App

/**
 * Single sign-on for a server that has it enabled: opens the server's SSO page in the browser. The
 * page redirects back to LoginActivity with an sso_token, and LoginActivity.onNewIntent finishes
 * the login with the address kept here in the view model.
 */
class SsoLoginFragment : Fragment() {

    companion object {
        private const val ARG_SERVER_ADDRESS = "SSO_SERVER_ADDRESS"

        fun newInstance(serverAddress: String): SsoLoginFragment {
            val fragment = SsoLoginFragment()
            val args = Bundle()
            args.putString(ARG_SERVER_ADDRESS, serverAddress)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModelFactory: LoginViewModelFactory
    private val viewModel: LoginViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sso_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelFactory = LoginViewModelFactory(App.getInstance().appContainer.getLoginActivityContainer()!!)

        val serverAddress = arguments?.getString(ARG_SERVER_ADDRESS) ?: ""
        view.findViewById<TextView>(R.id.sso_server_text).text = serverAddress
        view.findViewById<Button>(R.id.sso_continue_button).setOnClickListener { openSsoPage(serverAddress) }
        view.findViewById<Button>(R.id.sso_cancel_button).setOnClickListener { parentFragmentManager.popBackStack() }
    }

    private fun openSsoPage(serverAddress: String) {
        val address = viewModel.resolveServerAddress(serverAddress)
        val url = if (address.startsWith("http://") || address.startsWith("https://")) address else "https://$address"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
