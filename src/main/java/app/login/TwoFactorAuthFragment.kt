/*
 * Collects a one-time code on a two-factor login screen and sends it to the shared login view
 * model off the main thread. Each verification outcome leads to navigation, a restarted sign-in, a
 * dialog or a toast. The fragment is built with newInstance, whose error code decides whether the
 * incorrect-code notice shows when the screen opens. The view model's factory is set in
 * onViewCreated, so viewModel must not be read before then. While resumed, the fragment listens to
 * layout passes and scrolls so the back-to-login link stays above the soft keyboard.
 */
package app.login

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import databinding.TwoFactorAuthBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.RetryLimits
import com.zenvavan.glocomgo.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.login.TfaService.OtpResult
import config.ServerConfig
import com.bumptech.glide.Glide
import app.groupicon.Logger

class TwoFactorAuthFragment : Fragment(),
    ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private const val GONE_VISIBILITY = View.GONE
        /**
         * Stores the code under the key onViewCreated reads. For example, 185 shows
         * tvOtpIncorrect, and any other code hides it.
         */
        fun newInstance(errorCode: Int): TwoFactorAuthFragment {
            val fragment = TwoFactorAuthFragment()
            val bundle = Bundle()
            bundle.putInt("PW_API_RESPONSE_ERROR_CODE", errorCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: TwoFactorAuthBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so reading it outside that window
     * throws NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Created on the first verify attempt and reused for later ones, then dismissed and dropped in
     * onDestroyView.
     */
    private var progressDialog: ProgressDialog? = null

    private lateinit var viewModelFactory: LoginViewModelFactory
    /**
     * Scoped to the host activity, so fragments of the same activity share one instance. The
     * factory lambda runs on first access and reads the lateinit viewModelFactory, which throws
     * UninitializedPropertyAccessException until onViewCreated assigns it.
     */
    private val viewModel: LoginViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { viewModelFactory }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = TwoFactorAuthBinding.inflate(inflater, container, false)
        // The keyboard resizes this window, so keeping the button in view is left to
        // adjustScrollForKeyboard.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.dismiss()
        progressDialog = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the listener is registered once per resumed
        // period and never fires while paused.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onPause() {
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The container must be initialised first, because the factory's argument uses !! and
        // throws if loginActivityContainer is still null.
        App.getInstance().appContainer.initLoginActivityContainer()
        viewModelFactory = LoginViewModelFactory(
            App.getInstance().appContainer.loginActivityContainer!!
        )

        setupClickListeners()
        loadBranding()
        binding.tvAppVersion.text = getString(R.string.version_, "7.2.2+build.358")
        // Missing arguments and a missing key (default 0) both fall through to GONE. Only 185
        // makes the notice visible.
        binding.tvOtpIncorrect.visibility =
            arguments?.getInt("PW_API_RESPONSE_ERROR_CODE", 0)?.let {
                if (it == 185) {
                    View.VISIBLE
                } else GONE_VISIBILITY
            } ?: GONE_VISIBILITY
    }

    private fun setupClickListeners() {
        binding.btnSendOtpCode.setOnClickListener { view -> verifyOtp(view) }
        binding.tvBackToLogin.setOnClickListener { view -> onBackToLoginClicked(view) }
    }

    private fun loadBranding() {
        val config = ServerConfig.fromPreferences(App.getInstance().prefs)
        // Branding is applied only when a stored config exists, is enabled, and
        // RetryLimits.lowLimit is 1. Otherwise the layout keeps its own logo and text.
        if (config != null && config.isEnabled && RetryLimits.lowLimit == 1) {
            if (!TextUtils.isEmpty(config.logoUrl)) {
                Glide.with(this)
                    .load(config.logoUrl)
                    .fitCenter()
                    .into(binding.ivLogo)
            } else {
                // GONE collapses the logo's space, while a missing name below uses INVISIBLE,
                // which keeps the text's space in the layout.
                binding.ivLogo.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(config.name)) {
                binding.tvBottomText.text = config.name
            } else {
                binding.tvBottomText.visibility = View.INVISIBLE
            }
        }
    }

    private fun verifyOtp(view: View) {
        val otpCode = binding.etOtpCode.text.toString()
        // Empty input only flags the field and returns before any progress dialog or coroutine
        // starts.
        if (otpCode.isEmpty()) {
            binding.etOtpCode.error = getString(R.string.otp_code_required)
            return
        }

        val progressText = getString(R.string.otp_code_verify)
        showProgress(progressText)

        // The view-model call runs on the IO dispatcher. All view and dialog work waits for the
        // switch back to Main below. The coroutine lives in the fragment's lifecycleScope and is
        // cancelled when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val result = viewModel.verifyTwoFactorCode(otpCode)

            withContext(Dispatchers.Main) {
                // The spinner is closed before any branch runs, so navigation, dialogs and toasts
                // never appear under it.
                dismissProgress()

                when (result) {
                    OtpResult.SUCCESS -> {
                        navigateToMain()
                    }

                    // Already being logged in is treated the same as a fresh success.
                    OtpResult.ALREADY_LOGGED_IN -> {
                        navigateToMain()
                    }

                    OtpResult.FIRST_LOGIN -> {
                        // FIRST_LOGIN and TFA_DEVICE_NOT_FOUND both restart sign-in through the
                        // view model, passing 104 and 186, while the back link passes 0.
                        viewModel.startSignIn(requireActivity(), 104)
                    }

                    OtpResult.OTP_CODE_INVALID -> {
                        binding.etOtpCode.error = getString(R.string.otp_code_invalid)
                    }

                    OtpResult.TFA_DEVICE_NOT_FOUND -> {
                        viewModel.startSignIn(requireActivity(), 186)
                    }

                    OtpResult.TFA_SERVICE_FAIL -> {
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.error)
                            .setMessage(R.string.tfa_service_down)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    }

                    OtpResult.CONNECTION_FAILED -> {
                        // CONNECTION_FAILED and UNKNOWN_ERROR both format result.message into the
                        // same login-failed toast.
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.toast_login_failed, result.message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    OtpResult.TIME_NOT_IN_SYNC -> {
                        // This dialog and the AUTHENTICATION_FAILED one are not cancelable, so the
                        // user must press OK to close them.
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.couldnt_connect_to_server)
                            .setCancelable(false)
                            .setMessage(R.string.time_out_of_sync_error_message)
                            .setNegativeButton(R.string.ok, null)
                            .show()
                    }

                    OtpResult.AUTHENTICATION_FAILED -> {
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.couldnt_connect_to_server)
                            .setCancelable(false)
                            .setMessage(result.message)
                            .setNegativeButton(R.string.ok, null)
                            .show()
                    }

                    OtpResult.INIT_LOGIN_FAIL -> {
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.error)
                            .setMessage(R.string.otp_code_send_failed)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    }

                    OtpResult.PW_CONNECTION_ERROR -> {
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.error)
                            .setMessage(result.message)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    }

                    // These three results share one connection-refused toast.
                    OtpResult.PW_CONNECTION_NOT_CREATED,
                    OtpResult.VERSION_NOT_COMPATIBLE,
                    OtpResult.INCOMPATIBLE_VERSIONS -> {
                        Toast.makeText(
                            requireContext(),
                            R.string.connection_refused,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    OtpResult.NETWORK_NOT_CONNECTED -> {
                        Toast.makeText(
                            requireContext(),
                            R.string.network_disconnected,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    OtpResult.UNKNOWN_ERROR -> {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.toast_login_failed, result.message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    else -> {}
                }
            }
        }
    }

    private fun onBackToLoginClicked(view: View) {
        viewModel.startSignIn(requireActivity(), 0)
    }

    private fun navigateToMain() {
        val intent = Intent(activity, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK starts MainActivity as the only activity in a fresh task. The
        // host activity is then finished too.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        activity?.finish()
    }

    private fun showProgress(message: String) {
        if (progressDialog == null) {
            // Only one dialog instance exists. A dialog that is already showing is dismissed
            // before its message is replaced and it is shown again.
            progressDialog = ProgressDialog(requireContext(), R.style.MyDialogTheme)
        }
        progressDialog?.apply {
            if (isShowing) dismiss()
            setMessage(message)
            show()
        }
    }

    private fun dismissProgress() {
        // Skips the dismiss when the dialog is not showing.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Runs on every layout pass while resumed, including the resize that happens when the keyboard
     * opens or closes.
     */
    override fun onGlobalLayout() {
        val root = binding.root
        val forgotPasswordButton = binding.tvBackToLogin
        adjustScrollForKeyboard(root, forgotPasswordButton)
    }

    // When the soft keyboard covers part of the screen, scrolls so the back-to-login button stays visible.
    private fun adjustScrollForKeyboard(root: ScrollView, forgotPasswordButton: TextView) {
        // With the resize input mode, an open keyboard shrinks root relative to rootView. A
        // difference over 150 px is taken as the keyboard being shown.
        val differenceInHeight = root.rootView.height - root.height
        Logger.debug("TwoFactorAuthFragment", "wholeScreenHeight: " + root.rootView.height)
        Logger.debug("TwoFactorAuthFragment", "screenHeightWithTheBottomButtons: " + root.height)
        Logger.debug("TwoFactorAuthFragment", "differenceInHeight: $differenceInHeight")
        Logger.debug("TwoFactorAuthFragment", "forgotPasswordButtonBottom: " + forgotPasswordButton.bottom)
        if (differenceInHeight > 150) {
            // scrollY is subtracted because the button's bottom is measured in scrolled-content
            // coordinates, not in visible ones.
            val alreadyScrolledFromTheTopBy = binding.sv.scrollY
            Logger.debug("TwoFactorAuthFragment", "alreadyScrolledFromTheTopBy: $alreadyScrolledFromTheTopBy")
            if (forgotPasswordButton.bottom + 32 - alreadyScrolledFromTheTopBy > root.height) {
                // Example: root.height 1200, button bottom 1300, scrollY 0 gives 1300 + 32 − 0 −
                // 1200 = 132. On the next pass scrollY is 132, so 1332 − 132 = 1200 is not above
                // 1200, and no further scroll happens.
                val scrollBy = forgotPasswordButton.bottom + 32 - alreadyScrolledFromTheTopBy - root.height
                Logger.debug("TwoFactorAuthFragment", "scrollBy: $scrollBy")
                binding.sv.scrollBy(0, scrollBy)
            }
        }
    }
}
