/*
 * Runs the change-password screen: the user types a new password twice, the fragment checks the
 * two fields locally, then passes the password to the activity-scoped LoginViewModel. It observes
 * the view model's change-password state to show or dismiss a progress dialog, open MainActivity
 * on success, or turn a failure result into a field error, toast, dialog or navigation. The view
 * model's factory is a lateinit assigned in onViewCreated, so nothing may read viewModel before
 * that. The binding is usable only between onCreateView and onDestroyView. A criteria dialog shows
 * which password rules the entered text breaks, both on request and after a weak-password failure.
 */
package app.login

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit

import com.zenvavan.glocomgo.utils.Utils
import app.ui.binding.NewPasswordBinding

import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.MainActivity

class ChangePasswordFragment : Fragment() {

    private var _binding: NewPasswordBinding? = null
    /**
     * Non-null view of _binding; the !! throws if it is read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Created on first use by showProgressDialog and then reused for every later progress message.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory

    /**
     * The factory lambda reads the lateinit factory when viewModel is first accessed, so any
     * access before onViewCreated assigns it would throw.
     */
    private val viewModel: LoginViewModel by activityViewModels {
        loginActivityViewModelFactory
    }

    /**
     * Held so onStop can dismiss the dialog; each call to showPasswordCriteria replaces the
     * reference with the newest dialog.
     */
    private var criteriaDialog: AlertDialog? = null

    /**
     * Dismisses the progress dialog unless the hosting activity is finishing.
     */
    private fun dismissProgressDialog() {
        // Nothing is dismissed when the fragment has no activity, because the let body then does
        // nothing.
        progressDialog?.let {
            activity?.run {
                if (!isFinishing) it.dismiss()
            }
        }

    }

    /**
     * Turns a failed change-password result into feedback; any value not listed in the branches
     * below is ignored by the empty else.
     */
    private fun handlePasswordError(changePwResult: AccountService.ChangePasswordResult) {
        when (changePwResult) {
            AccountService.ChangePasswordResult.SAME_PASSWORD -> {
                binding.newPasswordEditText.error = getString(R.string.password_cant_be_same_as_old)
            }
            AccountService.ChangePasswordResult.WEAK_PASSWORD -> {
                // Re-checks whatever text is in the field now and shows the same criteria dialog
                // as the info button.
                val pwToCheck = binding.newPasswordEditText.text.toString()
                val criterias = viewModel.checkPassword(pwToCheck)
                showPasswordCriteria(criterias)
            }
            AccountService.ChangePasswordResult.NETWORK_NOT_CONNECTED -> {
                Toast.makeText(requireContext(), R.string.network_disconnected, Toast.LENGTH_SHORT).show()
            }
            AccountService.ChangePasswordResult.TIME_NOT_IN_SYNC -> {
                // Not cancelable, so the user must press OK to close it.
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setTitle(R.string.couldnt_connect_to_server)
                        .setCancelable(false)
                        .setMessage(R.string.time_out_of_sync_error_message)
                        .setNegativeButton(R.string.ok, null)
                        .show()
            }
            AccountService.ChangePasswordResult.PW_CONNECTION_ERROR -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setTitle(R.string.error)
                        .setMessage(changePwResult.message)
                        .setPositiveButton(R.string.ok, null)
                        .show()
            }
            AccountService.ChangePasswordResult.PW_CONNECTION_NOT_CREATED -> {
                Toast.makeText(requireContext(), R.string.connection_refused, Toast.LENGTH_SHORT).show()

            }
            AccountService.ChangePasswordResult.FAIL -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setTitle(R.string.error)
                        .setMessage(changePwResult.message)
                        .setPositiveButton(R.string.ok, null)
                        .show()
            }
            AccountService.ChangePasswordResult.TFA_REQUIRED -> {

                // Adds the two-factor screen on top of this one in the activity's content
                // container rather than replacing it, so this fragment stays underneath.
                requireActivity().supportFragmentManager.commit {
                    setReorderingAllowed(true)
                    add(R.id.activity_login_content, TwoFactorAuthFragment.newInstance(0))
                }
            }
            AccountService.ChangePasswordResult.TFA_NOT_CONFIGURED -> {
                viewModel.startSignIn(requireActivity(), 188)
            }
            AccountService.ChangePasswordResult.ANDROID_EDITION_NOT_ALLOWED -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.android_edition_not_allowed)
                    .setMessage(changePwResult.message)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        parentFragmentManager.commit {
                            replace(R.id.activity_login_content, LoginFragment())
                        }
                    }
                    .show()
            }
            else -> {}
        }
    }

    /**
     * Called by the LiveData observer for each state; FAILED expects its result to be set, and the
     * !! throws if it is null.
     */
    private fun onChangePasswordState(changePwStates: LoginViewModel.ChangePasswordState) {
        when (changePwStates) {
            LoginViewModel.ChangePasswordState.INIT -> {
                dismissProgressDialog()
            }
            LoginViewModel.ChangePasswordState.SUCCESS -> {
                dismissProgressDialog()
                navigateToMain()
            }
            LoginViewModel.ChangePasswordState.IN_PROGRESS -> {
                // A repeated IN_PROGRESS reuses the same dialog and only refreshes its message.
                showProgressDialog(getString(R.string.changing_password))
            }
            LoginViewModel.ChangePasswordState.FAILED -> {
                dismissProgressDialog()
                handlePasswordError(changePwStates.result!!)
            }
        }
    }

    /**
     * Checks run in order (empty new, empty retype, mismatch), and the first failure sets its
     * error and returns, so one tap shows one error. Text is not trimmed: for example, new "abc"
     * with retype "abc " fails as a mismatch.
     */
    private fun onSubmitClicked(v: View) {
        Utils.hideKeyboard(requireContext())
        val newPw = binding.newPasswordEditText.text.toString()
        val retypePw = binding.retypePasswordEditText.text.toString()

        if (newPw.isEmpty()) {
            binding.newPasswordEditText.error = getString(R.string.label_field_neccessary)
            return
        }
        if (retypePw.isEmpty()) {
            binding.retypePasswordEditText.error = getString(R.string.label_field_neccessary)
            return
        }
        if (newPw != retypePw) {
            binding.retypePasswordEditText.error = getString(R.string.password_missmatch)
            return
        }
        viewModel.changePassword(newPw)
    }

    /**
     * Lets the user see the criteria result for the current text before submitting.
     */
    private fun onCheckCriteriaClicked(v: View) {
        val pwToCheck = binding.newPasswordEditText.text.toString()
        val criterias = viewModel.checkPassword(pwToCheck)
        showPasswordCriteria(criterias)
    }

    private fun togglePasswordVisibility(v: View) {
        // A null transformation means the text is currently shown in plain form. Only the
        // new-password field is read to decide, and both fields are always switched together. The
        // button text names the action the next tap will perform.
        if (binding.newPasswordEditText.transformationMethod == null) {
            binding.newPasswordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.retypePasswordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.visibilityToggleButton.setText(R.string.show_passwords)
        } else {
            binding.newPasswordEditText.transformationMethod = null
            binding.retypePasswordEditText.transformationMethod = null
            binding.visibilityToggleButton.setText(R.string.hide_passwords)
        }
        // Changing the transformation method can move the cursor, so both cursors are put back at
        // the end of the text.
        binding.newPasswordEditText.setSelection(binding.newPasswordEditText.text.length)
        binding.retypePasswordEditText.setSelection(binding.retypePasswordEditText.text.length)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = NewPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be collected once the view is gone, while the
        // fragment instance itself may live on.
        _binding = null
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed; when a new
        // view re-observes, LiveData delivers the latest state again and the handler runs for it
        // once more.
        viewModel.changePasswordState.observe(viewLifecycleOwner, ::onChangePasswordState)
    }

    private fun setupClickListeners() {
        binding.doneButton.setOnClickListener {
            onSubmitClicked(it)
        }
        binding.visibilityToggleButton.setOnClickListener {
            togglePasswordVisibility(it)
        }

        binding.passwordStrengthInfoView.setOnClickListener {
            onCheckCriteriaClicked(it)
        }
    }

    /**
     * Shows which password criteria are violated. Violation codes: 1 minimum length,
     * 2 uppercase, 3 lowercase, 4 digit, 5 special character, 6 disallowed character.
     */
    private fun showPasswordCriteria(criterias: List<Int>) {

        // A fresh layout is inflated on each call. Every rule row is red with a close icon when
        // its code is in the list, and green with a check icon otherwise. For example, [1, 4]
        // marks minimum length and digit red and the other four green, and an empty list marks all
        // six green.
        val inflater = layoutInflater
        val llCriteriaDialogLayout = inflater.inflate(R.layout.view_password_strength_criterias, null) as LinearLayout

        val darkRed = ContextCompat.getColor(requireContext(), R.color.red_500)
        val green = ContextCompat.getColor(requireContext(), R.color.primaryColor)

        val minCharsTxt: TextView = llCriteriaDialogLayout.findViewById(R.id.tv_min_chars)
        val minCharsIcon: ImageView = llCriteriaDialogLayout.findViewById(R.id.ci_min_chars)
        if (criterias.contains(1)) {
            minCharsTxt.setTextColor(darkRed)
            minCharsIcon.setImageResource(R.drawable.ic_close_red_24dp)
        } else {
            minCharsTxt.setTextColor(green)
            minCharsIcon.setImageResource(R.drawable.ic_check_black_24dp)
        }

        val lowerCaseTxt: TextView = llCriteriaDialogLayout.findViewById(R.id.tv_lowercase)
        val lowerCaseIcon: ImageView = llCriteriaDialogLayout.findViewById(R.id.ci_lowercase)
        if (criterias.contains(3)) {
            lowerCaseTxt.setTextColor(darkRed)
            lowerCaseIcon.setImageResource(R.drawable.ic_close_red_24dp)
        } else {
            lowerCaseTxt.setTextColor(green)
            lowerCaseIcon.setImageResource(R.drawable.ic_check_black_24dp)
        }

        val upperCaseTxt: TextView = llCriteriaDialogLayout.findViewById(R.id.tv_uppercase)
        val upperCaseIcon: ImageView = llCriteriaDialogLayout.findViewById(R.id.ci_uppercase)
        if (criterias.contains(2)) {
            upperCaseTxt.setTextColor(darkRed)
            upperCaseIcon.setImageResource(R.drawable.ic_close_red_24dp)
        } else {
            upperCaseTxt.setTextColor(green)
            upperCaseIcon.setImageResource(R.drawable.ic_check_black_24dp)
        }

        val digitTxt: TextView = llCriteriaDialogLayout.findViewById(R.id.tv_digit)
        val digitIcon: ImageView = llCriteriaDialogLayout.findViewById(R.id.ci_digit)
        if (criterias.contains(4)) {
            digitTxt.setTextColor(darkRed)
            digitIcon.setImageResource(R.drawable.ic_close_red_24dp)
        } else {
            digitTxt.setTextColor(green)
            digitIcon.setImageResource(R.drawable.ic_check_black_24dp)
        }

        val specialCharTxt: TextView = llCriteriaDialogLayout.findViewById(R.id.tv_special)
        val specialCharIcon: ImageView = llCriteriaDialogLayout.findViewById(R.id.ci_special)
        if (criterias.contains(5)) {
            specialCharTxt.setTextColor(darkRed)
            specialCharIcon.setImageResource(R.drawable.ic_close_red_24dp)
        } else {
            specialCharTxt.setTextColor(green)
            specialCharIcon.setImageResource(R.drawable.ic_check_black_24dp)
        }

        val allowedTxt: TextView = llCriteriaDialogLayout.findViewById(R.id.tv_allowed)
        val allowedIcon: ImageView = llCriteriaDialogLayout.findViewById(R.id.ci_allowed)
        if (criterias.contains(6)) {
            allowedIcon.setImageResource(R.drawable.ic_close_red_24dp)
            allowedTxt.setTextColor(darkRed)
        } else {
            allowedTxt.setTextColor(green)
            allowedIcon.setImageResource(R.drawable.ic_check_black_24dp)
        }

        // Shown at once; the reference is kept only so onStop can close it.
        criteriaDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setTitle(R.string.password_criteria_info)
                .setView(llCriteriaDialogLayout)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun navigateToMain() {
        // Finishing the host activity means Back from MainActivity does not return to this login
        // flow.
        startActivity(Intent(activity, MainActivity::class.java))
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The login container must be initialised before it is fetched; the !! below throws if the
        // fetch still returns null.
        App.getInstance().appContainer.initLoginActivityContainer()

        val container = App.getInstance().appContainer.getLoginActivityContainer()!!
        // Assigned before observeViewModel, which is the first place viewModel is read.
        loginActivityViewModelFactory = LoginViewModelFactory(container)

        setupClickListeners()
        observeViewModel()
    }

    private fun showProgressDialog(text: String) {
        // Created lazily. If the dialog is already showing, it is dismissed and shown again with
        // the new text.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext(), R.style.MyDialogTheme)
        }

        progressDialog?.apply {
            if (isShowing) dismiss()
            setMessage(text)
            show()
        }
    }

    override fun onStop() {
        // Closes an open criteria dialog when the fragment stops, unless the fragment is detached
        // or the activity is finishing.
        criteriaDialog?.run {
            if (activity != null && !requireActivity().isFinishing) {
                dismiss()
            }
        }
        super.onStop()
    }
}
