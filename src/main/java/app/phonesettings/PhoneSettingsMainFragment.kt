/*
 * Shows the phone settings screen and sets the regular app typeface on the dialer title and
 * subtitle. A tap on the dialer item asks the host activity, cast to Refreshable, to refresh.
 * onCreateView inflates the binding, and onViewCreated reads it afterwards.
 */
package app.phonesettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentPhoneSettingsBinding
import com.zenvavan.glocomgo.App

class PhoneSettingsMainFragment : Fragment() {

    companion object {
        fun newInstance(): PhoneSettingsMainFragment {
            return PhoneSettingsMainFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Assigned in onCreateView and never cleared in this class; the non-null assertions rely on
     * that order.
     */
    private var binding: FragmentPhoneSettingsBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here rather than in onCreateView, so the listener is attached once the view
        // exists.
        binding!!.dialerItem.setOnClickListener { v: View -> onDialerClicked(v) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPhoneSettingsBinding.inflate(inflater, container, false)
        binding!!.dialerTitle.typeface = App.getInstance().regularTypeface
        binding!!.dialerSubtitle.typeface = App.getInstance().regularTypeface
        return binding!!.root
    }

    private fun onDialerClicked(view: View) {
        navigateToSettings()
    }

    private fun navigateToSettings() {
        // Throws ClassCastException if the host activity does not implement
        // Refreshable.
        val navigation = requireActivity() as Refreshable
        navigation.refresh()
    }
}
