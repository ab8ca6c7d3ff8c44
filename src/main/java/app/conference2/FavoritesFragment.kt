package app.conference2

import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.Extension
import app.contacts.ContactRecord
import app.contacts.ContactsViewModel
import app.favorites.Favorite
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The favorites page of the directory and of the contact picker: the extensions and device
 * contacts the user marked as favorites. Browsing, a tap opens the details and the call button
 * calls; in picker mode a tap selects or deselects the entry in the picker's selection, except
 * entries already added (the exclusions).
 */
class FavoritesFragment : Fragment(), FavoritesAdapter.FavoritesListener {

    companion object {
        private const val ARG_PICKER_MODE = "ARG_PICKER_MODE"
        private const val ARG_MULTISELECT = "ARG_MULTISELECT"
        private const val ARG_EXCLUDE_EXTENSIONS = "ARG_EXCLUDE_EXTENSIONS"
        private const val ARG_EXCLUDE_CONTACTS = "ARG_EXCLUDE_CONTACTS"

        @JvmStatic
        fun newInstance(
            pickerMode: Boolean,
            multiSelect: Boolean,
            excludeExtensions: ArrayList<String>?,
            excludeContacts: ArrayList<String>?
        ): FavoritesFragment = FavoritesFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_PICKER_MODE, pickerMode)
                putBoolean(ARG_MULTISELECT, multiSelect)
                putStringArrayList(ARG_EXCLUDE_EXTENSIONS, excludeExtensions)
                putStringArrayList(ARG_EXCLUDE_CONTACTS, excludeContacts)
            }
        }
    }

    private val viewModel: FavoritesFragmentViewModel by viewModels {
        FavoritesViewModelFactory(App.getInstance().notificationManager.favoritesContainer)
    }
    private val pickerViewModel: ContactsViewModel by activityViewModels()

    private lateinit var adapter: FavoritesAdapter
    private var pickerMode = false
    private var multiSelect = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_favorites, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pickerMode = arguments?.getBoolean(ARG_PICKER_MODE, false) ?: false
        multiSelect = arguments?.getBoolean(ARG_MULTISELECT, false) ?: false

        adapter = FavoritesAdapter(requireActivity(), this)
        adapter.setPickerMode(pickerMode)
        adapter.setCheckable(pickerMode && multiSelect)
        arguments?.getStringArrayList(ARG_EXCLUDE_EXTENSIONS)?.let { adapter.setAlreadyAddedExtensions(it) }
        arguments?.getStringArrayList(ARG_EXCLUDE_CONTACTS)?.let { adapter.setAlreadyAddedContacts(it) }

        val recyclerView = view.findViewById<RecyclerView>(R.id.favoritesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        val emptyView = view.findViewById<TextView>(R.id.favoritesEmptyView)

        viewModel.favorites.observe(viewLifecycleOwner) { favorites ->
            viewLifecycleOwner.lifecycleScope.launch {
                val items = withContext(Dispatchers.IO) { favorites.mapNotNull { toItem(it) } }
                adapter.items.clear()
                adapter.items.addAll(items)
                adapter.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        if (pickerMode) {
            pickerViewModel.extensionsLiveData.observe(viewLifecycleOwner) { adapter.setSelectedExtensions(it ?: emptyList()) }
            pickerViewModel.contactsLiveData.observe(viewLifecycleOwner) { adapter.setSelectedContacts(it ?: emptyList()) }
        }
    }

    /** The shown entry of a favorite, or null when its extension or contact is gone. */
    private fun toItem(favorite: Favorite): FavoritesAdapter.FavoriteItem? =
        if (favorite.type == Favorite.TYPE_EXTENSION) {
            App.getInstance().extensionsByAccount[favorite.referenceId]?.let { FavoritesAdapter.FavoriteItem(it) }
        } else {
            favorite.referenceId.toLongOrNull()?.let { readContact(it) }?.let { FavoritesAdapter.FavoriteItem(it) }
        }

    private fun readContact(contactId: Long): ContactRecord? = try {
        requireContext().contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI
            ),
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
            arrayOf(contactId.toString()),
            null
        )?.use { cursor: Cursor ->
            if (!cursor.moveToFirst()) null else ContactRecord().apply {
                setContactId(contactId)
                setFullName(cursor.getString(0))
                setNumber(cursor.getString(1))
                setPhotoUri(cursor.getString(2))
            }
        }
    } catch (e: SecurityException) {
        // Without the contacts permission device favorites are left out.
        null
    }

    override fun onContactClick(contact: ContactRecord, view: View) {
        startActivity(DirectoryItemActivity.contactIntent(requireContext(), contact, true))
    }

    override fun onContactCall(contact: ContactRecord) {
        startActivity(OngoingCallActivity.createMakeCallIntent(requireContext(), contact.number, contact.name, false, false))
    }

    override fun onExtensionClick(extension: Extension) {
        startActivity(DirectoryItemActivity.extensionIntent(requireContext(), extension.userId))
    }

    override fun onExtensionCall(extension: Extension) {
        startActivity(OngoingCallActivity.createMakeCallIntent(requireContext(), extension.extension, extension.name, false, false))
    }

    /** Picker mode: the adapter tells whether the tapped entry was selected; the tap toggles it. */
    override fun onContactSelected(contact: ContactRecord, selected: Boolean) {
        if (selected) {
            pickerViewModel.removeContact(contact)
            pickerViewModel.removeBaseContact(contact)
        } else {
            if (!multiSelect) pickerViewModel.clearAll()
            pickerViewModel.addContact(contact)
            pickerViewModel.addBaseContact(contact)
        }
    }

    override fun onExtensionSelected(extension: Extension, selected: Boolean) {
        if (selected) {
            pickerViewModel.removeExtension(extension)
            pickerViewModel.removeBaseContact(extension)
        } else {
            if (!multiSelect) pickerViewModel.clearAll()
            pickerViewModel.addExtension(extension)
            pickerViewModel.addBaseContact(extension)
        }
    }
}
