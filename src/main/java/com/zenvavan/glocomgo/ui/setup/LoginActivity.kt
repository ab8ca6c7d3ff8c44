/*
 * Hosts the sign-in flow. On creation it builds a view model from an app-scoped container, which
 * is created in onCreate and released in onDestroy. It then picks a login or two-factor fragment
 * from intent extras written by the companion factories, and shows a privacy policy dialog when
 * the policy is not accepted. While resumed, it listens on the default EventBus for a
 * progress-dismiss event and shows a certificate error dialog. On the two-factor screen, back must
 * be pressed twice within three seconds to sign out.
 */
package com.zenvavan.glocomgo.ui.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.viewModels
import app.base.BaseActivity
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState
import com.zenvavan.glocomgo.ui.main.MainActivity
import app.certificate.CertificateErrorDialog
import app.conference.ProgressDismissEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.login.LoginFragment
import app.login.LoginViewModel
import app.login.LoginViewModelFactory
import app.login.PrivacyPolicyDialogFragment
import app.login.TwoFactorAuthFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity() {

    /**
     * These constants travel between intents as ordinals, so reordering them changes which screen
     * existing extras open.
     */
    private enum class FragmentType {
        DEFAULT,
        LOGIN,
        TWO_FACTOR_AUTH;

        companion object {
            fun fromOrdinal(ordinal: Int): FragmentType {
                // An ordinal outside 0..2 throws ArrayIndexOutOfBoundsException rather than
                // falling back to DEFAULT.
                return values()[ordinal]
            }
        }
    }

    private lateinit var mainThreadHandler: Handler

    /**
     * Stays true for three seconds after the first back press on the two-factor screen.
     */
    private var backPressPending = false

    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory
    /**
     * The factory is read lazily on first access, so loginActivityViewModelFactory must be
     * assigned before viewModel is touched; onCreate does this before the first use.
     */
    private val viewModel: LoginViewModel by viewModels {
        loginActivityViewModelFactory
    }

    private val eventBus: EventBus = EventBus.getDefault()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        mainThreadHandler = Handler(Looper.getMainLooper())

        App.getInstance().appContainer.initLoginActivityContainer()
        // The !! throws if the call above did not leave a container in place.
        val imeiProvider = App.getInstance().appContainer.getLoginActivityContainer()!!

        loginActivityViewModelFactory = LoginViewModelFactory(imeiProvider)

        if (viewModel.isLoginRequired()) {
            navigateToMain()
        }

        // Determine which fragment to create
        val fragmentType = FragmentType.fromOrdinal(
            intent.getIntExtra(
                "SHOW_FRAGMENT",
                FragmentType.DEFAULT.ordinal
            )
        )
        // Defaults to 0 when the extra is absent, as for intents that open the DEFAULT fragment.
        val pwApiResponseErrorCode = intent.getIntExtra("PW_API_RESPONSE_ERROR_CODE", 0)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)

        when (fragmentType) {
            FragmentType.DEFAULT -> transaction.add(
                R.id.activity_login_content,
                LoginFragment(),
            )

            FragmentType.LOGIN -> transaction.add(
                R.id.activity_login_content,
                LoginFragment.newInstance(pwApiResponseErrorCode)
            )

            FragmentType.TWO_FACTOR_AUTH -> transaction.add(
                R.id.activity_login_content,
                TwoFactorAuthFragment.newInstance(pwApiResponseErrorCode)
            )
        }
        // After recreation, the fragment manager restores the previous fragments itself, and
        // committing would add a second copy. In that case the transaction is built but dropped.
        if (savedInstanceState == null) {
            transaction.commit()
        }

        // Also limited to first creation, so a recreated activity does not stack a second privacy
        // dialog on the restored one.
        if (savedInstanceState == null && viewModel.privacyPolicyState == PrivacyPolicyState.NOT_ACCEPTED) {
            val privacyPolicyDialogFragment = PrivacyPolicyDialogFragment()
            privacyPolicyDialogFragment.show(supportFragmentManager, "PrivacyPolicyDialogFrag")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().appContainer.releaseLoginActivityContainer()
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun performLogout() {
        viewModel.startSignIn(this, 0)
    }

    /**
     * Delivered only between onResume and onPause. Any ProgressDismissEvent opens a certificate
     * error dialog; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: ProgressDismissEvent) {
        CertificateErrorDialog().show(supportFragmentManager, null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without an action are ignored. Otherwise the screen is reset to a plain
        // LoginFragment before the intent is passed to login.
        intent?.action ?: return

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_login_content, LoginFragment())
        transaction.commit()

        viewModel.login(intent)
    }

    // Subscribe to bus events via onPause and onResume as opposed to onStart and onStop
    override fun onPause() {
        eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // EventBus register throws if this subscriber is already registered, and the check avoids
        // that.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStop() {
        super.onStop()

        // Destroy PW connections
        GlobalScope.launch(Dispatchers.Main) {
            viewModel.destroyPwConnections()
        }
    }

    /**
     * Example: the first press shows the confirmation toast and sets backPressPending. A second
     * press within 3000 ms calls performLogout, and a press after that starts the cycle again.
     * Other fragments get the default back behaviour.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.fragments.lastOrNull()
        if (currentFragment is TwoFactorAuthFragment) {
            if (backPressPending) {
                performLogout()
            } else {
                backPressPending = true

                Toast.makeText(
                    this,
                    getString(R.string.app_logout_confirmation),
                    Toast.LENGTH_SHORT
                ).show()
                mainThreadHandler.postDelayed({
                    backPressPending = false
                }, 3000)
            }
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * NEW_TASK together with CLEAR_TASK empties the existing task, so login becomes its only
         * activity. errorCode is passed on to LoginFragment.newInstance through onCreate.
         */
        fun createLoginIntent(context: Context, errorCode: Int): Intent {
            val loginIntent = Intent(context, LoginActivity::class.java)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            loginIntent.putExtra("SHOW_FRAGMENT", FragmentType.LOGIN.ordinal)
            loginIntent.putExtra("PW_API_RESPONSE_ERROR_CODE", errorCode)
            return loginIntent
        }

        /**
         * Only NEW_TASK is set here, so the existing task is not cleared beneath the two-factor
         * screen.
         */
        fun createTwoFactorIntent(context: Context, errorCode: Int): Intent {
            val twoFactorIntent = Intent(context, LoginActivity::class.java)
            twoFactorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            twoFactorIntent.putExtra("SHOW_FRAGMENT", FragmentType.TWO_FACTOR_AUTH.ordinal)
            twoFactorIntent.putExtra("PW_API_RESPONSE_ERROR_CODE", errorCode)
            return twoFactorIntent
        }
    }
}
