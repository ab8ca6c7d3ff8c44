/*
 * Shows a phone keypad above a list of search results and turns keypad events, list clicks and
 * view-model updates into dial actions. The view model is built from the app container's call
 * controller. Its LiveData drives the call button, options button, result list, missed-call badge
 * and clear button, and every edit on the keypad goes back to the view model. The keypad slides
 * down out of sight when the user drags a non-empty result list, with a FAB taking its place. It
 * slides back on a back press, a FAB tap, an item click or an empty result list. The app container
 * is told the dialer opened when the view is created, and closed on destroy unless the activity is
 * only being recreated.
 */
package app.dialer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseDrawerActivity
import app.chat.contextmenu.ContextMenuDialogFragment
import app.contextmenu.ContextMenuHeaders
import app.chat.contextmenu.ContextMenuUtil
import app.search.SearchResult
import app.ui.binding.FragmentPhoneDialerBinding

import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.phone.dialer.DialerView

class PhoneDialerFragment : Fragment() {

    /**
     * The host activity must implement this, because the fragment casts requireActivity() to it
     * and the cast throws for any other host.
     */
    interface Callback {
        fun openRecentCalls()
    }

    /**
     * Created in onViewCreated with a scope tied to the view lifecycle, so the adapter's
     * coroutines stop when the view is destroyed.
     */
    private lateinit var phoneDialerSearchResultAdapter: SearchResultAdapter
    /**
     * Must be assigned before the first read of viewModel, because the viewModels delegate is lazy
     * and calls this factory lambda on that first read.
     */
    private lateinit var viewModelFactory: DialerViewModelFactory
    private val viewModel: DialerViewModel by viewModels { viewModelFactory }
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentPhoneDialerBinding? = null
    private val binding get() = _binding!!
    /**
     * Stays null until onPrepareOptionsMenu finds it, so earlier badge updates are skipped by the
     * safe calls, and onPrepareOptionsMenu reapplies the current text.
     */
    private var recentCallsBadge: TextView? = null
    private val dialerListener = DialerListener()

    companion object {
        // An empty numberToShow leaves the keypad blank, and showRecentCalls true makes the host
        // open recent calls as soon as the view is ready.
        fun newInstance(numberToShow: String, showRecentCalls: Boolean) =
                PhoneDialerFragment().apply {
                    arguments = Bundle().apply {
                        putString("EXTRA_SHOW_NUMBER", numberToShow)
                        putBoolean("EXTRA_SHOW_RECENT_CALLS", showRecentCalls)
                    }
                }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentPhoneDialerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root requests focus here so it can receive the back key before anything else takes
        // focus.
        setupBackKeyListener(view)

        // Paired with onDialerClosed in onDestroy.
        App.getInstance().appContainer.onDialerOpened()

        // Throws if the app container has no call controller, so the dialer cannot open without
        // one.
        viewModelFactory =
            DialerViewModelFactory(App.getInstance().appContainer.getCallController()!!)

        setupToolbar(view)
        phoneDialerSearchResultAdapter = SearchResultAdapter(SearchResultListener(), viewLifecycleOwner.lifecycle.coroutineScope)

        binding.dialerView.setCallback(dialerListener)
        binding.searchResultsList.adapter = phoneDialerSearchResultAdapter
        binding.searchResultsList.layoutManager = LinearLayoutManager(requireContext())
        observeViewModel()

        binding.dialFab.setOnClickListener(::onDialFabClicked)

        binding.searchResultsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Only a user drag hides the keypad, and only when there are results to show under
                // it; searchResults must already hold a value or the !! throws.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !viewModel.searchResults.value!!.isEmpty()) {
                    slideDialerOut()
                }
            }
        })

        // Runs after the observers are registered, so the number placed into the keypad is handled
        // by the same listeners as typed input.
        arguments?.let { processArgumentsInstanceState(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view reference so the fragment does not hold views after they are destroyed.
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.phone_dialer, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The recent-calls menu item must have an action layout, or the !! throws.
        val actionView = menu.findItem(R.id.phoneDialerRecentCallsMenuItem).actionView!!
        recentCallsBadge = actionView.findViewById(
                R.id.recentCallsAlertBadgeMissedCallsCountTextView)
        actionView.setOnClickListener(::onRecentCallsClicked)
        // badgeTextView must already hold a value here, since the menu can be prepared before its
        // observer fires.
        updateRecentCallsBadge(viewModel.badgeTextView.value!!)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateCallState(null, null)

        // Key tones are chosen again on each resume, so a change of enabled state made while
        // paused takes effect; null turns the tones off.
        if (viewModel.isEnabled()) {
            binding.dialerView.setKeyTones(viewModel.callRouter)
        } else {
            binding.dialerView.setKeyTones(null)
        }
    }

    override fun onDestroy() {
        // A configuration change such as rotation recreates the fragment but does not report the
        // dialer as closed.
        if (!requireActivity().isChangingConfigurations) {
            App.getInstance().appContainer.onDialerClosed()
        }
        super.onDestroy()
    }

    private fun onRecentCallsClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // The typed number is cleared before the host switches to recent calls.
        viewModel.clearNumber()
        (requireActivity() as Callback).openRecentCalls()
    }

    private fun onDialFabClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        slideDialerIn()
    }

    private fun processArgumentsInstanceState(bundle: Bundle) {
        // A missing key yields the empty default, so only a real number is written into the
        // keypad.
        val showNumber = bundle.getString("EXTRA_SHOW_NUMBER", "")
        if (showNumber!!.isNotEmpty()) {
            binding.dialerView.setDialedNumber(showNumber)
        }

        if (bundle.getBoolean("EXTRA_SHOW_RECENT_CALLS", false)) {
            (requireActivity() as Callback).openRecentCalls()
        }
    }

    // Back brings the hidden dialer back instead of leaving the screen
    private fun setupBackKeyListener(view: View) {
        // A view only gets key events while it has focus, and a root view in touch mode cannot
        // take focus unless this is set.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { v, keyCode, event ->
            var handled = false
            // Back is consumed only while the keypad is hidden; otherwise it returns false and the
            // activity handles back as usual.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (binding.dialerView.visibility == View.INVISIBLE) {
                    slideDialerIn()
                    handled = true
                }
            }
            handled
        }
    }

    private fun observeViewModel() {
        viewModel.callState.observe(viewLifecycleOwner) { callState -> setCallButtonState(callState) }
        viewModel.connected.observe(viewLifecycleOwner) { connected ->
            binding.dialerView.setOptionsButtonEnabled(connected)
        }
        viewModel.searchResults.observe(
            viewLifecycleOwner
        ) { results ->
            if (results.isEmpty()) {
                // An empty result list brings the keypad back, so the user is not left with a
                // blank list and a FAB.
                slideDialerIn()
            }
            phoneDialerSearchResultAdapter.submitSearchResults(results)
        }
        viewModel.badgeTextView.observe(viewLifecycleOwner) { text -> updateRecentCallsBadge(text) }
        viewModel.contactSearchVisible.observe(viewLifecycleOwner) { searchVisible ->
            binding.dialerView.updateClearButtonVisibility(searchVisible)
        }
        viewModel.callbackView.observe(viewLifecycleOwner) { visible ->
            viewModel.dial(requireContext(), binding.dialerView.getDialedNumber())
        }
        viewModel.noResultsView.observe(viewLifecycleOwner) { visible ->
            viewModel.dial(requireContext(), binding.dialerView.getDialedNumber())
        }
        viewModel.secondView.observe(viewLifecycleOwner) { visible ->
            viewModel.dial(requireContext(), binding.dialerView.getDialedNumber())
        }
    }

    /**
     * Ignores the call while any keypad animation is still running, so a drag during a slide-in
     * does not start a second animation.
     */
    private fun slideDialerOut() {
        if (binding.dialerView.animation != null && !binding.dialerView.animation.hasEnded()) {
            return
        }

        if (binding.dialerView.visibility == View.INVISIBLE) {
            return
        }

        // Moves the keypad down by its own height, so it ends just below its resting place. The
        // visibility swap waits for the end because a view animation moves only the drawing, not
        // the view.
        TranslateAnimation(0f, 0f, 0f, binding.dialerView.height.toFloat()).apply {
            duration = 200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // The keypad becomes INVISIBLE rather than GONE, so it keeps its height for
                    // the next slide-in and the back handler can test for INVISIBLE.
                    binding.dialerView.visibility = View.INVISIBLE
                    binding.dialFab.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            binding.dialerView.startAnimation(this)
        }
    }

    private fun slideDialerIn() {
        if (binding.dialerView.animation != null && !binding.dialerView.animation.hasEnded()) {
            return
        }

        if (binding.dialerView.visibility == View.VISIBLE) {
            return
        }

        // Starts one keypad height below and ends at rest, the reverse of slideDialerOut.
        TranslateAnimation(0f, 0f, binding.dialerView.height.toFloat(), 0f).apply {
            duration = 200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Visibility is switched when the animation starts so the keypad can be seen
                    // while it slides up, and the FAB goes away at once.
                    binding.dialFab.visibility = View.INVISIBLE
                    binding.dialerView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            binding.dialerView.startAnimation(this)
        }
    }

    private fun updateRecentCallsBadge(text: String) {
        // An empty text hides the badge and keeps its space; any other text is shown as given.
        if (text.isEmpty()) {
            recentCallsBadge?.visibility = View.INVISIBLE
        } else {
            recentCallsBadge?.visibility = View.VISIBLE
            recentCallsBadge?.text = text
        }
    }

    private fun setupToolbar(view: View) {
        // The toolbar comes from the fragment's own layout, and the host must be an
        // AppCompatActivity or the cast below throws.
        val toolbar = binding.root.findViewById<Toolbar>(R.id.activity_module_toolbar)
        toolbar.setTitle(R.string.phone)
        toolbar.subtitle = null
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)

        // The drawer sync and the notification wrapper apply only when the host is a
        // BaseDrawerActivity.
        if (activity is BaseDrawerActivity) {
            (activity as BaseDrawerActivity).drawerToggle.syncState()
            val activity = activity as BaseDrawerActivity
            // The layout must contain notif_wrapper as a FrameLayout, or the cast throws.
            val notifWrapper = view.findViewById<View>(R.id.notif_wrapper) as FrameLayout
            activity.setNotifWrapper(notifWrapper)
        }

        // Called last, after the support action bar is set, so the menu callbacks build items on
        // this toolbar.
        setHasOptionsMenu(true)
    }

    private fun setCallButtonState(callState: DialerView.CallButtonState) {
        binding.dialerView.setCallButtonState(callState)
    }

    inner class SearchResultListener : SearchResultAdapter.SearchResultCallback {
        /**
         * Fills the keypad with the chosen number without dialing, and slides the keypad back so
         * the number can be seen.
         */
        override fun onItemClick(dialerSearchResult: SearchResult) {
            slideDialerIn()
            binding.dialerView.setDialedNumber(dialerSearchResult.number)
        }

        override fun onActionClick(dialerSearchResult: SearchResult) {
            // The keypad is cleared before dialing, and force is false, unlike the long click
            // below.
            binding.dialerView.setDialedNumber("")
            viewModel.validateAndDial(requireContext(), dialerSearchResult.number, false)
        }

        override fun onActionLongClick(dialerSearchResult: SearchResult) {
            viewModel.validateAndDial(requireContext(), dialerSearchResult.number, true)
        }

        override fun onItemLongClick(dialerSearchResult: SearchResult) {
            val dialerMenu = ContextMenuDialogFragment()
            // Collects the extension's email first, then the contact's emails. Duplicates are
            // kept, so the same address can appear twice.
            val emails: MutableList<String> = ArrayList()

            dialerSearchResult.extension?.let {
                emails.add(it.email)
            }

            dialerSearchResult.contactInfo?.let {
                emails.addAll(it.emailsList)
            }

            dialerMenu.setHeaderView(ContextMenuHeaders.createHeaderView(
                requireContext(),
                dialerSearchResult.name,
                dialerSearchResult.number,
                dialerSearchResult.avatar
            ))

            // The send-message option is shown only for extension results, and only while chat is
            // enabled in the profile.
            if (!App.getInstance().profile.isChatDisabled() && SearchResult.Source.EXTENSION == dialerSearchResult.type) {
                dialerMenu.addItem(
                    ContextMenuUtil.createSendMessageOption(requireContext(), dialerSearchResult.number)
                )
            }

            if (emails.isNotEmpty()) {
                dialerMenu.addItem(
                    ContextMenuUtil.createEmailOption(requireContext(), parentFragmentManager, emails)
                )
            }

            // View details and copy are always added, so the menu has at least these two items.
            dialerMenu.addItem(ContextMenuUtil.createViewDetailsOption(requireContext(), dialerSearchResult))
            dialerMenu.addItem(
                ContextMenuUtil.createCopyOption(
                    context!!,
                    dialerSearchResult.number,
                    getString(R.string.number_copied_to_clipboard)
                )
            )

            // The class's simple name is used as the dialog's fragment tag.
            dialerMenu.show(parentFragmentManager, PhoneDialerFragment::class.java.simpleName)
        }
    }

    inner class DialerListener : DialerView.DialerCallback {

        override fun onNumberChanged(dialedNumber: String) {
            // Each keypad edit goes to the view model with the full current number, not just the
            // last key.
            viewModel.dial(requireContext(), dialedNumber)
        }

        override fun onOptionsRequested() {
            // Options dials the view model's country code, not the typed number.
            dialNumber(false, viewModel.getCountryCode())
        }

        override fun onCallLongClicked() {
            // A long press dials with force true; a plain click uses force false.
            dialNumber(true, binding.dialerView.getDialedNumber())
        }

        override fun onCallClicked() {
            dialNumber(false, binding.dialerView.getDialedNumber())
        }

        override fun onSecondaryClicked() {
            // With calling enabled, the callback picker opens. Otherwise a dial dialog is tried,
            // and a false return means SMS is not enabled, which the toast reports.
            if (viewModel.isCallEnabled()) {
                viewModel.showCallbackPicker(
                    this@PhoneDialerFragment,
                    binding.dialerView.getDialedNumber()
                )
            } else {
                if (!viewModel.showDialDialog(
                        requireContext(),
                        parentFragmentManager,
                        binding.dialerView.getDialedNumber()
                    )
                ) {
                    Toast.makeText(
                        requireContext(),
                        R.string.sms_not_enabled,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        override fun onClearClicked() {
            viewModel.placeCall(requireContext(), binding.dialerView.getDialedNumber())
        }

        private fun dialNumber(force: Boolean, number: String) {
            // The keypad is cleared before validating, so each result that should keep a number
            // must restore or act on it itself.
            binding.dialerView.setDialedNumber("")
            val result = viewModel.validateAndDial(requireContext(), number, force)

            when (result) {
                DialerViewModel.DialResult.NUMBER_EMPTY -> {
                    // For an empty number, the keypad is refilled from the view model's stored
                    // number.
                    binding.dialerView.setDialedNumber(viewModel.getDialedNumber())
                }
                DialerViewModel.DialResult.CALLBACK_NO_NUMBER -> viewModel.showCountrySettingsPrompt(requireContext())
                DialerViewModel.DialResult.NO_NETWORK -> {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.cant_make_call_without_network),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                DialerViewModel.DialResult.EMERGENCY_NUMBER -> {
                    // Emergency numbers are passed to the system dialer with ACTION_DIAL. This
                    // only fills in the tel: URI there; it does not place the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$number")
                    requireContext().startActivity(intent)
                }
                DialerViewModel.DialResult.DEBUG_TOGGLE_NUMBER -> {
                    // Logcat and file logging are each flipped on their own, then onlyShowLogs
                    // follows the new logcat state. For example, logcat off with file on becomes
                    // logcat on, file off, onlyShowLogs true, and the enabled toast is shown.
                    App.getInstance().profile.setLogcatLogEnabled(
                        !App.getInstance().profile.isLogcatLogEnabled()
                    )
                    App.getInstance().profile.setFileLogEnabled(
                        !App.getInstance().profile.isFileLogEnabled()
                    )
                    App.getInstance().profile.setOnlyShowLogs(
                        App.getInstance().profile.isLogcatLogEnabled()
                    )
                    // The toast reports only the logcat state, so it can differ from the
                    // file-logging state.
                    if (App.getInstance().profile.isLogcatLogEnabled()) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.debug_mode_enabled),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.debug_mode_disabled),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                else -> {}
            }
        }
    }
}
