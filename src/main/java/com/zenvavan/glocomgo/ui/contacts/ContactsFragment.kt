package com.zenvavan.glocomgo.ui.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.call.toContactRecordWithLabel
import app.contacts.ContactRecord
import app.contacts.ContactsViewModel
import app.contacts2.ContactWithNumber
import app.phonebook.PhonebookAdapter
import app.phonebook.PhonebookViewModel
import app.phonebook.PhonebookViewModelFactory
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity

/**
 * The central phonebook: the "Contacts" page of the directory, and the contacts page of the
 * contact picker. Browsing, a name opens the contact's details and the phone icon calls the
 * number. In picker mode a tap on a number selects or deselects it in the picker's selection;
 * numbers listed in the exclusions cannot be picked.
 */
class ContactsFragment : Fragment(), PhonebookAdapter.ContactClickListener {

    companion object {
        private const val ARG_EXCLUDE_CONTACTS = "EXTRA_EXCLUDE_CONTACTS"
        private const val ARG_MULTISELECT = "EXTRA_MULTISELECT"
        private const val ARG_PICKER_MODE = "EXTRA_PICKERMODE"

        @JvmStatic
        fun newInstance(excludeContacts: ArrayList<String>?, multiSelect: Boolean, pickerMode: Boolean): ContactsFragment =
            ContactsFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(ARG_EXCLUDE_CONTACTS, excludeContacts)
                    putBoolean(ARG_MULTISELECT, multiSelect)
                    putBoolean(ARG_PICKER_MODE, pickerMode)
                }
            }
    }

    private val viewModel: PhonebookViewModel by viewModels {
        PhonebookViewModelFactory(App.getInstance().appContainer.centralPhoneBookContainer)
    }
    private val pickerViewModel: ContactsViewModel by activityViewModels()

    private lateinit var adapter: PhonebookAdapter
    private var pickerMode = false
    private var multiSelect = false
    private var excludeContacts: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_contacts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pickerMode = arguments?.getBoolean(ARG_PICKER_MODE, false) ?: false
        multiSelect = arguments?.getBoolean(ARG_MULTISELECT, false) ?: false
        excludeContacts = arguments?.getStringArrayList(ARG_EXCLUDE_CONTACTS) ?: emptyList()

        adapter = PhonebookAdapter(this, pickerMode, pickerMode)
        val recyclerView = view.findViewById<RecyclerView>(R.id.contactsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        val emptyView = view.findViewById<TextView>(R.id.contactsEmptyView)

        viewModel.contacts.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
            emptyView.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        if (pickerMode) {
            pickerViewModel.contactsLiveData.observe(viewLifecycleOwner) { adapter.submitItems(it ?: emptyList()) }
        }

        view.findViewById<EditText>(R.id.contactsSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setQuery(s?.toString()?.trim() ?: "")
            }
        })

        if (savedInstanceState == null) {
            viewModel.sync()
        }
    }

    override fun onContactClick(contactId: Long) {
        viewModel.loadContact(contactId) { contact ->
            if (contact != null && isAdded) {
                val number = contact.numbers.firstOrNull { it.number.isNotEmpty() }?.number ?: ""
                val record = contact.toContactRecordWithLabel(requireContext(), number)
                startActivity(DirectoryItemActivity.contactIntent(requireContext(), record, true))
            }
        }
    }

    override fun onContactLongClick(contactWithNumber: ContactWithNumber): Boolean {
        onContactClick(contactWithNumber.contact.contactId)
        return true
    }

    override fun onContactToggled(contact: ContactRecord): Boolean {
        if (contact.number.isNullOrEmpty() || excludeContacts.contains(contact.number)) {
            return false
        }
        if (pickerViewModel.containsContact(contact) == true) {
            pickerViewModel.removeContact(contact)
            pickerViewModel.removeBaseContact(contact)
        } else {
            if (!multiSelect) {
                pickerViewModel.clearAll()
            }
            pickerViewModel.addContact(contact)
            pickerViewModel.addBaseContact(contact)
        }
        return true
    }

    override fun onCheckClick(contactId: Long) {
        onContactClick(contactId)
    }

    override fun onPhoneClick(contactWithNumber: ContactWithNumber) {
        viewModel.makeCall(requireContext(), contactWithNumber.contactNumber.number, contactWithNumber.contact.fullName)
    }
}
