/*
 * Runs the login screen: it collects email, password and server, starts a login through the
 * activity-scoped LoginViewModel, and turns each LoginState and LoginError into a dialog, toast,
 * snackbar or a fragment added on top of the login content. Login can also start from a scanned QR
 * code, whose text the view model classifies as password login, SSO login or error. SSO and
 * forgot-password checks run on Dispatchers.IO and switch back to Main for every UI change. Shared
 * UI state is one reusable ProgressDialog and one Snackbar reference. The view model factory must
 * be built in onViewCreated before anything reads requireViewModel.
 */
package app.login

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.BuildConfig
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.setup.QrCodeReaderActivity
import com.google.android.material.snackbar.Snackbar
import app.auth.LoginParser.LoginType
import app.certificate.CertificateErrorDialog
import app.conference.LoginRequestEvent
import app.conference.ProgressDismissEvent
import config.ServerConfig
import app.settings.AccountCreatedDialog
import app.login.LoginService.LoginResult as LoginError
import app.login.LoginService.ServerAddressResult as ForgotPasswordResult
import app.login.LoginService.ServerStatus as SsoCheckResult
import app.login.LoginViewModel.LoginState
import app.sso.ForgotPasswordFragment
import app.sso.SsoLoginFragment
import app.ui.binding.LoginBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide
import app.groupicon.Logger
import app.groupicon.PermissionHelper

class LoginFragment : Fragment(), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {

        private const val TAG = "LoginFragment"
        /**
         * Tag used both as the fragment tag and the back stack name for every SSO or
         * forgot-password fragment added here, so Back pops it and returns to the login form.
         */
        private const val SSO_BACK_STACK_TAG = "LoginFragmentSSOStack"
        /**
         * Request code passed to requestPermissions for the camera; onRequestPermissionsResult
         * does not compare against it.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 102
        /**
         * PermissionHelper flag key; set to true once the camera was denied with no rationale left
         * to show, and reset to false whenever the permission is found granted.
         */
        private const val CAMERA_DONT_ASK_AGAIN_KEY = "don't ask again camera"

        // Index of the end drawable in TextView.getCompoundDrawables()
        private const val DRAWABLE_RIGHT = 2

        /**
         * Stores errorCode in the arguments under "PW_API_RESPONSE_ERROR_CODE"; onViewCreated
         * reads it back and maps 188 and 191 to 195 to dialogs or snackbars, while any other code,
         * including the default 0, shows nothing.
         */
        fun newInstance(errorCode: Int): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putInt("PW_API_RESPONSE_ERROR_CODE", errorCode)
            fragment.arguments = args
            return fragment
        }
    }

    /* UI Components */
    private var binding: LoginBinding? = null
    /**
     * Non-null view of binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws because of the !! operator.
     */
    private val requireBinding get() = binding!!

    /**
     * Created lazily by showProgress and kept for reuse, so every progress message goes through
     * the same dialog instance.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds only the most recently shown snackbar so dismissSnackbar can close it; the action
     * click clears it.
     */
    private var snackbar: Snackbar? = null

    private val eventBus = EventBus.getDefault()

    /* ViewModel and its Factory */
    private val requireViewModel: LoginViewModel by activityViewModels { loginActivityViewModelFactory }
    /**
     * Assigned in onViewCreated and read lazily by activityViewModels when requireViewModel is
     * first used, so no view model access may happen before that assignment.
     */
    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory

    /**
     * Maps one LoginError to its UI reaction; both SUCCESS and ALREADY_LOGGED_IN leave for
     * MainActivity, and values without a branch fall into the empty else and show nothing.
     */
    private fun handleLoginError(loginError: LoginError) {
        when (loginError) {
            LoginError.SUCCESS -> {
                openMainActivity()
            }
            LoginError.MALFORMED_EMAIL_ADDRESS -> {
                requireBinding.email.error = getString(R.string.not_valid_email_address)
            }
            LoginError.EMPTY_PASSWORD -> {
                Toast.makeText(requireContext(), R.string.password_is_missing, Toast.LENGTH_SHORT)
                    .show()
            }
            LoginError.NETWORK_NOT_CONNECTED -> {
                Toast.makeText(requireContext(), R.string.network_disconnected, Toast.LENGTH_SHORT)
                    .show()
            }
            // The OK button finishes the hosting activity, ending the login flow; the dialog
            // message includes loginError.message.
            LoginError.GENERATING_CRYPTOGRAPHIC_KEYS_FAILED -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.error_generating_keys)
                    .setMessage(getString(R.string.error_generating_keys_app_will_exit_, loginError.message))
                    .setPositiveButton(R.string.ok) { _, _ ->
                        activity?.finish()
                    }
                    .show()
            }
            LoginError.DNS_RESOLUTION_FAILED -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.dns_resoultion_failed)
                    .setCancelable(false)
                    .setMessage(R.string.couldnt_resolve_dns_using_email_address)
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        // Posting the focus request lets it run after the dialog's dismissal is
                        // processed, so focus lands on the server field.
                        requireBinding.server.post { requireBinding.server.requestFocus() }
                    }
                    .show()
            }
            LoginError.PW_CONNECTION_ERROR -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.error)
                    .setMessage(loginError.message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
            LoginError.INCOMPATIBLE_VERSIONS -> {
                Toast.makeText(
                    requireContext(),
                    R.string.connection_refused,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            // Reacts exactly like INCOMPATIBLE_VERSIONS, with the same connection refused toast.
            LoginError.VERSION_NOT_COMPATIBLE -> {
                Toast.makeText(
                    requireContext(),
                    R.string.connection_refused,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            LoginError.AUTHENTICATION_FAILED -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.couldnt_connect_to_server)
                    .setCancelable(false)
                    .setMessage(loginError.message)
                    .setNegativeButton(R.string.ok, null)
                    .show()
            }
            LoginError.CONNECTION_FAILED -> {
                Toast.makeText(
                    requireContext(),
                    getString(
                        R.string.toast_login_failed,
                        loginError.message
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
            LoginError.PW_CONNECTION_NOT_CREATED -> {
                Toast.makeText(
                    requireContext(),
                    R.string.connection_refused,
                    Toast.LENGTH_SHORT
                ).show()
            }
            LoginError.UNKNOWN_ERROR -> {
                Toast.makeText(
                    requireContext(),
                    getString(
                        R.string.toast_login_failed,
                        loginError.message
                    ),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            // Adds ChangePasswordFragment over the login content without a back stack entry, so
            // Back does not pop it the way it pops the SSO fragments.
            LoginError.FIRST_LOGIN -> {
                dismissSnackbar()
                requireActivity().supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.activity_login_content, ChangePasswordFragment())
                    .commit()
            }
            LoginError.ALREADY_LOGGED_IN -> {
                openMainActivity()
            }
            // Same pattern as FIRST_LOGIN, adding TwoFactorAuthFragment instead; any open snackbar
            // is closed first so it does not sit over the new fragment.
            LoginError.TFA_REQUIRED -> {
                dismissSnackbar()
                requireActivity().supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.activity_login_content, TwoFactorAuthFragment.newInstance(0))
                    .commit()
            }
            LoginError.TFA_NOT_CONFIGURED -> {
                showTfaNotConfiguredDialog()
            }
            LoginError.INVALID_CERTIFICATES -> {
                CertificateErrorDialog()
                    .show(requireActivity().supportFragmentManager, null)
            }
            // The three SSO token and device errors share a retry action that reopens the SSO
            // login fragment through openSsoFragment.
            LoginError.SSO_TOKEN_INVALID -> {
                showSnackbarWithAction(
                    message = getString(R.string.sso_invalid_token_error_message),
                    action = getString(R.string.retry)
                ) { openSsoFragment() }
            }
            LoginError.SSO_TOKEN_EXPIRED -> {
                showSnackbarWithAction(
                    message = getString(R.string.sso_expired_token_error_message),
                    action = getString(R.string.retry)
                ) { openSsoFragment() }
            }
            LoginError.SSO_DEVICE_NOT_FOUND -> {
                showSnackbarWithAction(
                    message = getString(R.string.sso_device_not_found_error_message),
                    action = getString(R.string.retry)
                ) { openSsoFragment() }
            }
            // Its OK action moves focus to the email field so a password login can be typed
            // instead.
            LoginError.SSO_DISABLED -> {
                showSnackbarWithAction(
                    message = getString(R.string.sso_disabled_error_message),
                    action = getString(R.string.ok)
                ) { requireBinding.email.requestFocus() }
            }
            // Its action pushes ForgotPasswordFragment under SSO_BACK_STACK_TAG, the same fragment
            // the SSO button opens.
            LoginError.SSO_ENFORCED -> {
                showSnackbarWithAction(
                    message = getString(R.string.sso_enforced_error_message),
                    action = getString(R.string.retry)
                ) {
                    dismissSnackbar()
                    requireActivity().supportFragmentManager
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .add(
                            R.id.activity_login_content,
                            ForgotPasswordFragment.newInstance(),
                            SSO_BACK_STACK_TAG
                        )
                        .addToBackStack(SSO_BACK_STACK_TAG)
                        .commit()
                }
            }
            // Action with an empty callback: clicking it only closes the snackbar and clears the
            // stored reference.
            LoginError.SSO_REQUEST_FAILED -> {
                showSnackbarWithAction(
                    message = getString(R.string.sso_login_failed_error_title),
                    action = getString(R.string.ok)
                ) {}
            }
            LoginError.SSO_LOGIN_REDIRECT_ERROR -> {
                showSnackbarWithAction(
                    message = getString(R.string.sso_login_failed_error_title),
                    action = getString(R.string.ok)
                ) {}
            }
            // Closes the progress dialog and any snackbar itself before showing the non-cancelable
            // dialog.
            LoginError.TIME_NOT_IN_SYNC -> {
                dismissProgressDialog()
                dismissSnackbar()
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.couldnt_connect_to_server)
                    .setCancelable(false)
                    .setMessage(R.string.time_out_of_sync_error_message)
                    .setNegativeButton(R.string.ok, null)
                    .show()
            }
            else -> {}
        }
    }

    // Shown when the scanned QR code could not be parsed
    private fun showQrCodeNotRecognized() {
        Toast.makeText(
            requireContext(),
            R.string.qr_code_not_recognized,
            Toast.LENGTH_SHORT
        ).show()
    }

    // Auto-fill the login fields
    private fun fillLoginForm(email: String, password: String, server: String) {
        requireBinding.email.setText(email)
        requireBinding.password.setText(password)
        requireBinding.server.setText(server)
    }

    /**
     * Stores ssoServer in the view model so a later openSsoFragment retry reuses it, then runs
     * checkAccountEmail on IO and switches to Main for each UI result. ENABLED adds
     * SsoLoginFragment on the SSO back stack; DISABLED, INVALID_HOST and NO_NETWORK each show an
     * OK snackbar; any other result does nothing here.
     */
    private fun handleSsoLogin(ssoServer: String) {
        requireViewModel.serverAddress = ssoServer
        showProgress(getString(R.string.sso_enabled_check))
        lifecycleScope.launch(Dispatchers.IO) {
            when (requireViewModel.checkAccountEmail(ssoServer)) {
                SsoCheckResult.ENABLED -> {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog()
                        dismissSnackbar()
                        requireActivity()
                            .supportFragmentManager
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .add(
                                R.id.activity_login_content,
                                SsoLoginFragment.newInstance(ssoServer),
                                SSO_BACK_STACK_TAG
                            )
                            .addToBackStack(SSO_BACK_STACK_TAG)
                            .commit()
                    }
                }
                SsoCheckResult.DISABLED -> {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog()
                        showSnackbarWithAction(
                            message = getString(R.string.sso_disabled_error_message),
                            action = getString(R.string.ok),
                        ) {}
                    }
                }
                SsoCheckResult.INVALID_HOST -> {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog()
                        showSnackbarWithAction(
                            message = getString(R.string.sso_invalid_host_address),
                            action = getString(R.string.ok)
                        ) {}
                    }
                }
                SsoCheckResult.NO_NETWORK -> {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog()
                        showSnackbarWithAction(
                            message = getString(R.string.network_disconnected),
                            action = getString(R.string.ok)
                        ) {}
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Starts MainActivity and finishes the host activity so Back from the main screen does not
     * return to login.
     */
    private fun openMainActivity() {
        startActivity(Intent(activity, MainActivity::class.java))
        activity?.finish()
    }

    // Open QR Code Reader
    private fun openQrCodeReader() {
        // Request code 1 is the value onActivityResult checks to recognise the QR scanner's
        // result.
        startActivityForResult(Intent(activity, QrCodeReaderActivity::class.java), 1)
    }

    /**
     * Prefers the view model's serverAddress and falls back to the stored profile's serverAddress
     * when it is null or empty; for example after a QR SSO login the scanned server is reused on
     * retry.
     */
    private fun openSsoFragment() {
        dismissSnackbar()
        val serverAddress = requireViewModel.serverAddress
            .takeIf { !it.isNullOrEmpty() } ?:
                App.getInstance().profile.serverAddress
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.activity_login_content,
                SsoLoginFragment.newInstance(serverAddress),
                SSO_BACK_STACK_TAG
            )
            .addToBackStack(SSO_BACK_STACK_TAG)
            .commit()
    }

    /**
     * Requests a login code for the typed email and server on IO; an empty email only sets a field
     * error and sends nothing. SUCCESS shows AccountCreatedDialog, a malformed address sets an
     * email error, DNS failure shows the same dialog used for login, and other results do nothing.
     */
    private fun onForgotPasswordClick(v: View) {
        val email = requireBinding.email.text.toString()
        val server = requireBinding.server.text.toString()
        if (email.isEmpty()) {
            requireBinding.email.error = getString(R.string.label_field_neccessary)
            return
        }

        showProgress(getString(R.string.please_wait))
        lifecycleScope.launch(Dispatchers.IO) {
            when (requireViewModel.requestLoginCode(email, server)) {
                ForgotPasswordResult.SUCCESS -> {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog()
                        AccountCreatedDialog().show(
                            parentFragmentManager,
                            AccountCreatedDialog.TAG
                        )
                    }
                }
                ForgotPasswordResult.MALFORMED_EMAIL_ADDRESS -> {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog()
                        requireBinding.email.error =
                            getString(R.string.label_field_invalid_email_address)
                    }
                }
                ForgotPasswordResult.DNS_RESOLUTION_FAILED -> {
                    withContext(Dispatchers.Main) {
                        dismissProgressDialog()
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.dns_resoultion_failed)
                            .setCancelable(false)
                            .setMessage(R.string.couldnt_resolve_dns_using_email_address)
                            .setPositiveButton(R.string.ok) { dialog, _ ->
                                dialog.dismiss()
                                requireBinding.server.post { requireBinding.server.requestFocus() }
                            }
                            .show()
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Passes the raw field texts to the view model; validation results come back through
     * loginState and are shown by onLoginStateChange.
     */
    private fun onLoginClick(view: View) {
        requireViewModel.loginWithCredentials(
            requireBinding.email.text.toString(),
            requireBinding.password.text.toString(),
            requireBinding.server.text.toString()
        )
    }

    /**
     * Called for each loginState value while the view exists; FAILED forwards its result to
     * handleLoginError, and when that result is null only the progress dialog is closed.
     */
    private fun onLoginStateChange(state: LoginState) {
        Logger.debug(TAG, "Login state change $state")
        when (state) {
            LoginState.INIT -> {
                dismissProgressDialog()
            }
            LoginState.IN_PROGRESS -> {
                showProgress(getString(R.string.logging_in))
            }
            LoginState.SUCCESS -> {
                dismissProgressDialog()
                openMainActivity()
            }
            LoginState.FAILED -> {
                dismissProgressDialog()
                val errorCode = state.result
                if (errorCode != null) {
                    handleLoginError(errorCode)
                }
            }
        }
    }

    /**
     * Adds ForgotPasswordFragment on the SSO back stack so Back returns to this login screen.
     */
    private fun onSsoLoginClick(view: View) {
        dismissSnackbar()
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.activity_login_content,
                ForgotPasswordFragment.newInstance(),
                SSO_BACK_STACK_TAG
            )
            .addToBackStack(SSO_BACK_STACK_TAG)
            .commit()
    }

    /**
     * With the camera permission granted it clears the don't-ask flag and opens the scanner. When
     * denied, it asks again if a rationale should be shown, shows a go-to-settings dialog if the
     * flag says the user chose not to be asked again, and otherwise asks for the first time.
     */
    private fun onQrCodeClick(v: View) {
        // Request camera permission
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_PERMISSION_REQUEST_CODE
                )
            } else if (PermissionHelper.isFlagSet(requireActivity(), CAMERA_DONT_ASK_AGAIN_KEY)) {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.permission_needed)
                    .setMessage(
                        requireActivity().getString(
                            R.string.rationale_camera_qr_allow_in_settings,
                            requireContext().getString(R.string.app_name)
                        )
                    )
                    .setPositiveButton(R.string.ok, null)
                    .show()
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_PERMISSION_REQUEST_CODE
                )
            }
        } else {
            PermissionHelper.setFlag(
                requireActivity(),
                CAMERA_DONT_ASK_AGAIN_KEY,
                false
            )
            openQrCodeReader()
        }
    }

    /**
     * Wires every control to its handler; the password touch listener returns false, so the field
     * still handles the touch normally.
     */
    private fun bindClickListeners() {
        requireBinding.loginButton.setOnClickListener { onLoginClick(it) }
        requireBinding.fragmentLoginForgotPasswordBtn.setOnClickListener { onForgotPasswordClick(it) }
        requireBinding.qrButton.setOnClickListener { onQrCodeClick(it) }
        requireBinding.password.setOnTouchListener { v, event -> togglePasswordVisibility(v, event) }
        requireBinding.ssoButton.setOnClickListener { onSsoLoginClick(it) }
    }

    /**
     * Applies branding from ServerConfig saved in preferences, only when a config exists, is
     * enabled and BuildConfig.BRAND equals 1. A missing logo URL hides the icon with GONE so it
     * takes no space, while a missing name uses INVISIBLE so the layout keeps its height.
     */
    private fun showAppBranding(view: View) {
        val config = ServerConfig.fromPreferences(App.getInstance().prefs)
        if (config == null || !config.isEnabled) {
            return
        }
        if (BuildConfig.BRAND == 1) {
            val appIconImageView = view.findViewById<ImageView>(R.id.appIconImageView)
            val appNameTextView = view.findViewById<TextView>(R.id.appNameTextView)
            if (!config.logoUrl.isNullOrEmpty()) {
                Glide.with(this).load(config.logoUrl).fitCenter().into(appIconImageView)
            } else {
                appIconImageView.visibility = View.GONE
            }
            if (!config.name.isNullOrEmpty()) {
                appNameTextView.text = config.name
            } else {
                appNameTextView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Prefills from the view model's loginStatus when one exists; the email is always copied, but
     * the server field is only overwritten when the saved address is non-empty.
     */
    private fun fillLoginFields() {
        requireViewModel.loginStatus?.also { it ->
            requireBinding.email.setText(it.email)
            it.serverAddress.takeIf { address -> !address.isNullOrEmpty() }?.also { address ->
                requireBinding.server.setText(address)
            }
        }
    }

    /**
     * Reuses the single dialog: if it is already showing it is dismissed first, then shown again
     * with the new message, so consecutive calls just swap the text.
     */
    private fun showProgress(message: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext(), R.style.MyDialogTheme)
        }
        progressDialog?.apply {
            if (isShowing) dismiss()
            setMessage(message)
            show()
        }
    }

    /**
     * Skips the dismiss when the fragment has no activity or the activity is finishing; the dialog
     * object stays in progressDialog for later reuse.
     */
    private fun dismissProgressDialog() {
        progressDialog?.apply {
            val host = activity

            if (host != null && !host.isFinishing)
                dismiss()
        }
    }

    /**
     * Shows an indefinite snackbar that stays until its action is clicked or dismissSnackbar runs;
     * the action runs the callback and then clears the stored reference.
     */
    private fun showSnackbarWithAction(
        message: String,
        action: String,
        onSnackbarAction: () -> Unit
    ) {
        snackbar = Snackbar
            .make(
                requireBinding.root,
                message,
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                setAction(action) {
                    onSnackbarAction()
                    snackbar = null
                }
            }.apply {
                setBackgroundTint(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.primaryBackgroundColor
                    )
                )
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.secondaryColor
                    )
                )
                setActionTextColor(ContextCompat.getColor(requireContext(), R.color.accentColor))
                show()
            }
    }

    /**
     * Safe to call when nothing is shown; afterwards snackbar is always null.
     */
    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    private fun showTfaNotConfiguredDialog() {
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(R.string.tfa_not_configured_title)
            .setCancelable(false)
            .setMessage(R.string.tfa_not_configured_description)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Scrolls the form so the forgot-password button, plus 32 px of margin, stays visible when the
     * visible root is more than 150 px shorter than the window. Example: window 2000, root 1200,
     * button bottom 1300, already scrolled 100: 1300 + 32 - 100 = 1232 exceeds 1200, so it scrolls
     * by 32.
     */
    private fun adjustScrollForKeyboard(root: View, forgotPassword: View) {
        val differenceInHeight: Int = root.rootView.height - root.height
        Logger.debug(TAG, "wholeScreenHeight: ${root.rootView.height}")
        Logger.debug(TAG, "screenHeightWithTheBottomButtons: ${root.height}")
        Logger.debug(TAG, "differenceInHeight: $differenceInHeight")
        Logger.debug(TAG, "forgotPasswordButtonBottom: ${forgotPassword.bottom}")
        if (differenceInHeight > 150) {
            val alreadyScrolledFromTheTopBy: Int = requireBinding.scrollView.scrollY
            Logger.debug(TAG, "alreadyScrolledFromTheTopBy: $alreadyScrolledFromTheTopBy")
            if (forgotPassword.bottom + 32 - alreadyScrolledFromTheTopBy > root.height) {
                val scrollBy: Int = forgotPassword.bottom + 32 - alreadyScrolledFromTheTopBy - root.height
                Logger.debug(TAG, "scrollBy: $scrollBy")
                requireBinding.scrollView.scrollBy(0, scrollBy)
            }
        }
    }

    /**
     * On finger-up within the end drawable's width plus 40 px of the field's right edge, it
     * toggles masking. Example: right edge 1000 and icon width 48 give a threshold of 912. A null
     * transformation (plain text) switches to password dots with the visibility icon; otherwise
     * masking is removed and the visibility-off icon shown. The cursor is then moved back to the
     * end of the text.
     */
    private fun togglePasswordVisibility(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (event.rawX >= requireBinding.password.right - requireBinding.password.compoundDrawables[DRAWABLE_RIGHT].bounds.width() - 40) {
                if (requireBinding.password.transformationMethod == null) {
                    requireBinding.password.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    requireBinding.password.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_visibility_24dp,
                        0
                    )
                } else {
                    requireBinding.password.transformationMethod = null
                    requireBinding.password.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_visibility_off_24dp,
                        0
                    )
                }
                requireBinding.password.setSelection(requireBinding.password.text.length)
            }
        }
        return false
    }

    /**
     * Undoes onResume's layout listener so scroll adjustment only runs while resumed, and closes
     * any snackbar before leaving.
     */
    override fun onPause() {
        requireBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        dismissSnackbar()
        super.onPause()
    }

    /**
     * Builds the login container and view model factory first, because bindClickListeners,
     * observeLoginState and fillLoginFields all reach requireViewModel; the container getter is
     * assumed non-null after init.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        App.getInstance().appContainer.initLoginActivityContainer()
        val activityServiceComponent = App.getInstance().appContainer.getLoginActivityContainer()!!
        loginActivityViewModelFactory = LoginViewModelFactory(activityServiceComponent)

        bindClickListeners()
        observeLoginState()
        fillLoginFields()
        showAppBranding(requireBinding.root)
        requireBinding.versionText.text =
            getString(R.string.version_, "7.2.2+build.358")

        // Replays the error passed through newInstance: 188 opens the TFA-not-configured dialog
        // and 191 to 195 map to the SSO errors.
        arguments?.let {
            when (it.getInt("PW_API_RESPONSE_ERROR_CODE", 0)) {
                188 -> showTfaNotConfiguredDialog()
                191 -> handleLoginError(LoginError.SSO_TOKEN_INVALID)
                192 -> handleLoginError(LoginError.SSO_TOKEN_EXPIRED)
                193 -> handleLoginError(LoginError.SSO_DEVICE_NOT_FOUND)
                194 -> handleLoginError(LoginError.SSO_DISABLED)
                195 -> handleLoginError(LoginError.SSO_ENFORCED)
            }
        }
    }

    /**
     * Observing with viewLifecycleOwner stops updates when the view is destroyed, so
     * onLoginStateChange never runs against a null binding.
     */
    private fun observeLoginState() {
        requireViewModel.loginState.observe(viewLifecycleOwner) { onLoginStateChange(it) }
    }

    /**
     * Handles only request code 1 from openQrCodeReader; a cancelled scan or missing data yields
     * an empty string, which is still passed to checkEmail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            val result = if (resultCode == Activity.RESULT_OK && data != null) {
                data.getStringExtra("RESULT")
            } else {
                ""
            }

            val loginType = requireViewModel.checkEmail(result ?: "")

            when (loginType) {
                // Missing payload parts become empty strings, so a partial code still fills the
                // form.
                LoginType.PASSWORD_LOGIN -> {
                    loginType.payload.let {
                        fillLoginForm(
                            email = it?.email ?: "",
                            password = it?.password ?: "",
                            server = it?.server ?: ""
                        )
                    }
                }
                // Assumes an SSO payload always carries ssoServer; a null payload or server
                // throws.
                LoginType.SSO_LOGIN -> {
                    loginType.payload.let { handleSsoLogin(it!!.ssoServer!!) }
                }
                LoginType.ERROR -> {
                    showQrCodeNotRecognized()
                }
                else -> {

                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * Clears the binding so the fragment does not keep the destroyed view hierarchy;
     * requireBinding is unusable until the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Delivered on the main thread while started; logs in with the current field values exactly
     * like the login button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginRequestEvent) {
        requireViewModel.loginWithCredentials(
            requireBinding.email.text.toString(),
            requireBinding.password.text.toString(),
            requireBinding.server.text.toString()
        )
    }

    override fun onStop() {
        eventBus.unregister(this)
        super.onStop()
    }

    /**
     * Uses only the first grant result, whatever the request code. A grant opens the scanner; a
     * denial with no rationale to show sets the flag that makes onQrCodeClick show the settings
     * dialog next time.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openQrCodeReader()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                PermissionHelper.setFlag(
                    requireActivity(),
                    CAMERA_DONT_ASK_AGAIN_KEY,
                    true
                )
            }
        }
    }

    /**
     * The isRegistered check avoids registering twice, which EventBus rejects with an exception.
     */
    override fun onStart() {
        super.onStart()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    /**
     * Registers this fragment as the global layout listener so every layout pass, such as the
     * window resizing, rechecks the scroll position.
     */
    override fun onResume() {
        super.onResume()
        requireBinding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Lets other components close this fragment's progress dialog through the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProgressDismissEvent) {
        dismissProgressDialog()
    }

    override fun onGlobalLayout() {
        adjustScrollForKeyboard(requireBinding.root, requireBinding.fragmentLoginForgotPasswordBtn)
    }
}
