package app.licence

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.zenvavan.communicatorgo6play.R

/**
 * The licence selected in the list: name, type, link and full text.
 */
class LicenceDetailFragment : Fragment() {

    interface LicenceDetailCallback {
        fun setTitle(appBarTitle: String)
    }

    companion object {
        fun newInstance(): LicenceDetailFragment = LicenceDetailFragment()
    }

    private val viewModel: LicencesViewModel by activityViewModels {
        LicencesViewModelFactory(requireContext().assets, Gson())
    }

    private val licence = LicenceViewModel()
    private var callback: LicenceDetailCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? LicenceDetailCallback
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_licence_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        licence.setLicence(viewModel.selectedLicence)
        view.findViewById<TextView>(R.id.licence_detail_name).text = licence.name
        view.findViewById<TextView>(R.id.licence_detail_type).text = licence.type
        view.findViewById<TextView>(R.id.licence_detail_link).text = licence.link
        view.findViewById<TextView>(R.id.licence_detail_text).text = licence.licenceText
    }

    override fun onResume() {
        super.onResume()
        callback?.setTitle(licence.name ?: getString(R.string.prefs_licences))
    }
}
