/*
 * Shows a bottom sheet that opens an SMS conversation from an Intent or a phone number stored in
 * the fragment arguments. onCreateView inflates the binding and wires the buttons. onViewCreated
 * then builds the view-model factory and starts the intent path or the number path, or it
 * dismisses the sheet. Both paths show a progress layout while ConversationViewModel resolves and
 * opens the conversation. After that, the sheet either dismisses, optionally finishing the host
 * activity, or shows a number-entry layout where the user can edit the number and continue. The
 * argument keys written by the factory methods are the ones read back later.
 */
package app.contacts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.groupicon.PhoneNumberUtils
import app.chat.model.SmsConversation
import app.chat.model.CreateConversationResult
import app.ui.binding.SmsCreateBottomSheetBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SmsCreateBottomSheet : BottomSheetDialogFragment() {
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var _binding: SmsCreateBottomSheetBinding? = null

    private lateinit var smsCreateBottomSheetViewModelFactory: ConversationViewModelFactory
    /**
     * The viewModels delegate is lazy, so the factory must be assigned in onViewCreated before the
     * first read of viewModel; otherwise the lateinit access throws.
     */
    private val viewModel: ConversationViewModel by viewModels { smsCreateBottomSheetViewModelFactory }

    companion object {

        /**
         * Storing the intent in the arguments lets it survive fragment recreation. onViewCreated
         * checks the intent before the number, so it takes priority.
         */
        fun newInstanceFromIntent(intent: Intent): SmsCreateBottomSheet {
            val args = Bundle().apply {
                putParcelable("INTENT_EXTRA", intent)
            }

            return SmsCreateBottomSheet().apply {
                arguments = args
            }
        }

        /**
         * Sets no finish flag, so every read of FINISH_ACTIVITY_EXTRA gives false.
         */
        fun newInstanceFromNumber(formattedNumber: String): SmsCreateBottomSheet {
            val args = Bundle().apply {
                putString("NUMBER_EXTRA", formattedNumber)
            }

            return SmsCreateBottomSheet().apply {
                arguments = args
            }
        }

        fun newInstanceFromNumberAndFinish(formattedNumber: String, finish: Boolean): SmsCreateBottomSheet {
            val args = Bundle().apply {
                putString("NUMBER_EXTRA", formattedNumber)
                putBoolean("FINISH_ACTIVITY_EXTRA", finish)
            }

            return SmsCreateBottomSheet().apply {
                arguments = args
            }
        }
    }

    /**
     * Runs in the view lifecycle scope, so destroying the view cancels the work.
     */
    private fun createSmsConversationFromIntent(
        tempIntent: Intent,
        finishActivityOnFailure: Boolean
    ) {
        binding.invalidNumberLayout.visibility = View.GONE
        binding.progressLayout.visibility = View.VISIBLE

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = viewModel.handleIntent(
                    requireContext(),
                    parentFragmentManager,
                    viewLifecycleOwner.lifecycleScope,
                    tempIntent
                )

                // Skips all UI changes when the scope was cancelled while handleIntent was
                // suspended.
                if (isActive) {
                    val conversation: SmsConversation? =
                        viewModel.openConversation(result, this@SmsCreateBottomSheet)

                    if (conversation != null) {
                        binding.progressLayout.visibility = View.GONE
                        binding.invalidNumberLayout.visibility = View.VISIBLE
                        binding.numberInput.setText(conversation.title)
                    } else {
                        dismiss()

                        if(finishActivityOnFailure)
                            requireActivity().finish()
                    }
                }
            } catch (ex: Exception) {
                // A cancellation also lands here. In that case isActive is false and the sheet is
                // not dismissed again. The isAdded guard keeps requireContext from throwing after
                // detach.
                if (isAdded) {
                    viewModel.init(requireContext())
                    // A failure that is not a cancellation closes the sheet, as a failed one does.
                    if (isActive) {
                        dismiss()
                        if (finishActivityOnFailure) requireActivity().finish()
                    }
                }
            }
        }
    }

    /**
     * Same outcome handling as the intent path, except the number is first looked up by
     * findConversation.
     */
    private fun createSmsConversationFromNumber(number: String, finishActivityOnFailure: Boolean) {
        binding.invalidNumberLayout.visibility = View.GONE
        binding.progressLayout.visibility = View.VISIBLE

        // The lookup runs synchronously on the calling thread before the coroutine starts; its
        // result decides whether fetching happens at all.
        val existingConversation: String? = viewModel.findConversation(number)
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Nothing found for the number: let the user correct it
                if (existingConversation == null) {
                    binding.progressLayout.visibility = View.GONE
                    binding.invalidNumberLayout.visibility = View.VISIBLE
                    binding.numberInput.setText(number)
                    return@launch
                }

                // Reached only when findConversation returned a non-null value for the number.
                val result = viewModel.fetchConversation(number)

                if (isActive) {
                    val conversation: SmsConversation? = viewModel.openConversation(result, this@SmsCreateBottomSheet)

                    if (conversation == null) {
                        dismiss()

                        if(finishActivityOnFailure) requireActivity().finish()
                    } else {
                        binding.progressLayout.visibility = View.GONE
                        binding.invalidNumberLayout.visibility = View.VISIBLE
                        binding.numberInput.setText(conversation.title)
                    }
                }
            } catch (ex: Exception) {
                // Same recovery as the intent path: reinitialise only while attached, and dismiss
                // only if not cancelled.
                if (isAdded) {
                    viewModel.init(requireContext())
                    if (isActive) {
                        dismiss()
                        if (finishActivityOnFailure) requireActivity().finish()
                    }
                }
            }
        }
    }

    /**
     * Handles the cancel button. When the arguments or the flag are missing, the sheet just closes
     * and the activity stays.
     */
    private fun dismissAndFinish() {
        dismiss()

        val finish = arguments?.getBoolean("FINISH_ACTIVITY_EXTRA") ?: false;

        if(finish) requireActivity().finish()
    }

    /**
     * Handles the continue button on the number-entry layout, using whatever text the user left in
     * the field.
     */
    private fun onInvalidNumberContinue(){
        val finish = arguments?.getBoolean("FINISH_ACTIVITY_EXTRA") ?: false;

        val number = binding.numberInput.text.toString()

        // An empty field keeps the sheet open and shows a toast instead of fetching.
        if (number.isEmpty()) {
            Toast.makeText(
                requireContext(),
                R.string.sms_validate_empty_number,
                Toast.LENGTH_SHORT
            )
                .show()

            return
        }

        // The keyboard is hidden before the progress layout replaces the input.
        val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)!!
        imm.hideSoftInputFromWindow(view?.windowToken, 0)

        binding.invalidNumberLayout.visibility = View.GONE
        binding.progressLayout.visibility = View.VISIBLE

        viewLifecycleOwner.lifecycleScope.launch {

            val result: CreateConversationResult = viewModel.fetchConversation(number)

            // Returns without opening or dismissing if the view was destroyed while the fetch was
            // suspended.
            if(!isActive) return@launch

            // Whatever openConversation returns, the sheet then dismisses.
            viewModel.openConversation(result, this@SmsCreateBottomSheet)
            dismiss()

            if(finish) requireActivity().finish()
        }

    };

    /**
     * The message inserts the calling code derived from the profile's PBX country prefix. Pressing
     * OK closes only the dialog, not the sheet.
     */
    private fun showInvalidNumberDialog() {
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(R.string.sms_number_invalid)
            .setMessage(
                requireContext().getString(
                    R.string.sms_number_invalid_option_description,
                    PhoneNumberUtils.getCallingCode(App.getInstance().profile.pbxCountryPrefix)
                )
            )
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The container is refreshed before getSmsHolder is read, and a null holder throws here.
        App.getInstance().appContainer.refresh()
        val smsHolder = App.getInstance().appContainer.getSmsHolder()!!

        // Must come before either create method, because they are the first readers of viewModel.
        smsCreateBottomSheetViewModelFactory = ConversationViewModelFactory(smsHolder)

        val tempIntent = arguments?.getParcelable<Intent>("INTENT_EXTRA")
        val numberFromCall = arguments?.getString("NUMBER_EXTRA")
        val finishActivityOnFailure = arguments?.getBoolean("FINISH_ACTIVITY_EXTRA") ?: false

        // An intent wins over a number. An empty number counts as none, so with neither present
        // the sheet closes at once.
        if (tempIntent != null) {
            createSmsConversationFromIntent(tempIntent, finishActivityOnFailure)
        } else if (!numberFromCall.isNullOrEmpty()) {
            createSmsConversationFromNumber(numberFromCall, finishActivityOnFailure)
        } else {
            dismiss()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog fragment attaches the returned root itself.
        _binding = SmsCreateBottomSheetBinding.inflate(inflater, container, false)

        binding.titleText.typeface = App.getInstance().boldTypeface

        binding.continueButton.setOnClickListener {
            onInvalidNumberContinue()
        }

        binding.cancelButton.setOnClickListener {
            dismissAndFinish()
        }

        binding.infoButton.setOnClickListener {
            showInvalidNumberDialog()
        }

        val root: View = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy. Coroutines still pending in the view
        // lifecycle scope are cancelled with it.
        _binding = null
    }

    override fun getTheme(): Int {
        // Applies the app's bottom-sheet dialog style in place of the default theme.
        return R.style.BottomSheetDialogTheme
    }
}
