package app.licence

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zenvavan.communicatorgo6play.R

/**
 * The list of open source licences read from the licences.json asset. Tapping one selects it in
 * the shared LicencesViewModel and asks the host to show its detail.
 */
class LicencesFragment : Fragment() {

    interface LicencesFragmentCallback {
        fun setTitle(appBarTitle: String)
        fun onLicenceSelected()
    }

    companion object {
        fun newInstance(): LicencesFragment = LicencesFragment()
    }

    private val viewModel: LicencesViewModel by activityViewModels {
        LicencesViewModelFactory(requireContext().assets, Gson())
    }

    private var callback: LicencesFragmentCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? LicencesFragmentCallback
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_licences, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.licences_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = LicencesAdapter(viewModel.licences) { index ->
            viewModel.setSelectedIndex(index)
            callback?.onLicenceSelected()
        }
    }

    override fun onResume() {
        super.onResume()
        callback?.setTitle(getString(R.string.prefs_licences))
    }

    private class LicencesAdapter(
        private val licences: List<LicenceModel>,
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<LicencesAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.licence_item_name)
            val type: TextView = view.findViewById(R.id.licence_item_type)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_licence, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val licence = licences[position]
            holder.name.text = licence.name
            holder.type.text = licence.type
            holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = licences.size
    }
}
