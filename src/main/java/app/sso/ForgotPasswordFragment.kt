package app.sso

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.login.LoginService.ServerStatus
import app.login.LoginViewModel
import app.login.LoginViewModelFactory
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import kotlinx.coroutines.launch

/**
 * The first SSO step, opened by the login screen's SSO button: the user enters the server
 * address, the server is asked whether SSO is enabled, and if so SsoLoginFragment takes over.
 */
class ForgotPasswordFragment : Fragment() {

    companion object {
        fun newInstance(): ForgotPasswordFragment = ForgotPasswordFragment()
    }

    private lateinit var viewModelFactory: LoginViewModelFactory
    private val viewModel: LoginViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sso_server, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelFactory = LoginViewModelFactory(App.getInstance().appContainer.getLoginActivityContainer()!!)

        val serverInput = view.findViewById<EditText>(R.id.sso_server_input)
        val errorText = view.findViewById<TextView>(R.id.sso_server_error)
        val progress = view.findViewById<ProgressBar>(R.id.sso_server_progress)
        val continueButton = view.findViewById<Button>(R.id.sso_server_continue_button)
        serverInput.setText(App.getInstance().profile.serverAddress ?: "")

        view.findViewById<Button>(R.id.sso_server_cancel_button).setOnClickListener { parentFragmentManager.popBackStack() }
        continueButton.setOnClickListener {
            val server = serverInput.text.toString().trim()
            if (server.isEmpty()) {
                serverInput.error = getString(R.string.label_field_neccessary)
                return@setOnClickListener
            }
            viewModel.serverAddress = server
            errorText.visibility = View.GONE
            progress.visibility = View.VISIBLE
            continueButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                val status = viewModel.checkAccountEmail(server)
                progress.visibility = View.GONE
                continueButton.isEnabled = true
                when (status) {
                    ServerStatus.ENABLED -> parentFragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.activity_login_content, SsoLoginFragment.newInstance(server))
                        .addToBackStack(null)
                        .commit()
                    ServerStatus.DISABLED -> showError(errorText, R.string.sso_disabled_error_message)
                    ServerStatus.INVALID_HOST -> showError(errorText, R.string.sso_invalid_host_address)
                    ServerStatus.NO_NETWORK -> showError(errorText, R.string.network_disconnected)
                    else -> {}
                }
            }
        }
    }

    private fun showError(errorText: TextView, message: Int) {
        errorText.setText(message)
        errorText.visibility = View.VISIBLE
    }
}
