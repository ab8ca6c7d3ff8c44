/*
 * Maps central phone book responses into local contact models, and local contacts into
 * ContactRecord objects for call screens. The two fetch functions call the API on the IO
 * dispatcher. A network IOException is rethrown as a new IOException, and any other failure
 * becomes null. The result is a list of global contacts followed by personal ones. Each contact
 * holds a PHANTOM placeholder number plus those of its phones whose type is recognised.
 */
package app.call

import android.content.Context
import app.contacts.ContactRecord
import app.contacts2.Contact
import app.contacts2.Contact.ContactType
import app.contacts2.ContactForDialerSearch
import app.contacts2.ContactNumber
import app.contacts2.ContactNumber.NumberType
import app.contacts2.ContactWithNumber
import app.contacts2.ContactWithNumbers
import app.directory2.CentralPhoneBookApi
import app.settings.CallerIdEntry
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import phonebook.api.PhoneBookContactModel
import phonebook.api.PhoneBookContactsListModel
import phonebook.api.RemotePhone

fun RemotePhone.toPhoneNumber(contactId: Long): ContactNumber? {
    // Matching is exact and case-sensitive, so a type such as "pager" or "Mobile" yields null and
    // the caller drops that phone.
    val numberType = when (type) {
        "mobile" -> ContactNumber.NumberType.MOBILE
        "fax" -> ContactNumber.NumberType.FAX
        "home" -> ContactNumber.NumberType.HOME
        "work" -> ContactNumber.NumberType.WORK
        else -> null
    }
    return numberType?.let { ContactNumber(contactId, it, number) }
}

fun PhoneBookContactModel.toContact(contactType: ContactType): ContactWithNumbers {
    // A null, empty or blank middle name gives two parts, so Ann, blank, Lee becomes "Ann Lee".
    // Otherwise all three names are joined with single spaces.
    val fullName = if (middleName.isNullOrEmpty() || middleName.isBlank())
        "$firstName $lastName" else "$firstName $middleName $lastName"
    val contact = Contact(contactId.toLong(), contactType, fullName, email, company)
    val numbers = mutableListOf<ContactNumber>()
    // Every contact starts with a PHANTOM number holding an empty string, so it has at least one
    // number even when no remote phone maps. The record builders below skip PHANTOM when adding
    // caller ID entries.
    numbers.add(ContactNumber(contact.contactId, ContactNumber.NumberType.PHANTOM, ""))
    for (remotePhone in this.numbers) {
        remotePhone.toPhoneNumber(contact.contactId)?.let {
            numbers.add(it)
        }
    }
    return ContactWithNumbers(contact, numbers)
}

private fun buildContacts(contacts: PhoneBookContactsListModel?): List<ContactWithNumbers>? {
    // A null input stays null so callers can tell a failed fetch from an empty result. An empty
    // result gives an empty list.
    if (contacts == null) return null
    val list: MutableList<ContactWithNumbers> = ArrayList()
    for (globalContact in contacts.globalContacts) {
        list.add(globalContact.toContact(ContactType.GLOBAL))
    }
    for (pbxPersonalContact in contacts.personalContacts) {
        list.add(pbxPersonalContact.toContact(ContactType.PERSONAL))
    }
    return list
}

fun PhoneBookContactsListModel?.toContactList() = buildContacts(this)


fun ContactForDialerSearch.toContactRecord(context: Context): ContactRecord {
    return ContactRecord().apply {
        setContactId(this@toContactRecord.contactId)
        setFullName(this@toContactRecord.fullName)
        setNumber(this@toContactRecord.number)
        setContactType(this@toContactRecord.contactType.name)
        setEmail(this@toContactRecord.email)
        addCallerIdEntry(CallerIdEntry(number, this@toContactRecord.numberLabel.getLabel(context)))
    }
}

fun ContactWithNumber.toContactRecordWithPhone(context: Context): ContactRecord {
    return ContactRecord().apply {
        setContactId(this@toContactRecordWithPhone.contact.contactId)
        setFullName(this@toContactRecordWithPhone.contact.fullName)
        setPhotoUri(null)
        setContactType(this@toContactRecordWithPhone.contact.contactType.name)
        setNumber(contactNumber.number)
        contact.email?.let {
            setEmail(it)
        }

        // The placeholder gets no caller ID entry, though its empty number is still set as the
        // record's number above.
        if (contactNumber.type != NumberType.PHANTOM) {
            addCallerIdEntry(CallerIdEntry(contactNumber.number, contactNumber.type.getLabel(context)))
        }
    }
}

fun ContactWithNumbers.toContactRecordWithLabel(context: Context, number: String): ContactRecord {
    return ContactRecord().apply {
        setContactId(this@toContactRecordWithLabel.contact.contactId)
        setFullName(this@toContactRecordWithLabel.contact.fullName)
        setPhotoUri(null)
        setContactType(this@toContactRecordWithLabel.contact.contactType.name)
        setNumber(number)
        contact.email?.let {
            setEmail(it)
        }

        // The number passed in is the record's number whether or not it is among the contact's
        // numbers. Every non-PHANTOM number becomes a caller ID entry, and a null list adds none.
        numbers?.forEach { contactNumber ->
            if (contactNumber.type != NumberType.PHANTOM) {
                addCallerIdEntry(
                    CallerIdEntry(
                        contactNumber.number,
                        contactNumber.type.getLabel(context)
                    )
                )
            }

        }
    }
}

suspend fun fetchContactsById(
    centralPhoneBookApi: CentralPhoneBookApi,
    token: String,
    id: Long
): List<ContactWithNumbers>? = withContext(Dispatchers.IO) {
    val contacts = try {
        // An id of 0 is sent as an empty string; any other id is sent in decimal form.
        centralPhoneBookApi.fetchCentralPhoneBookContactsListWithApiToken(
            token, "0", if (id == 0L) "" else id.toString())
    } catch (e: IOException) {
        // The new IOException carries no cause or message. refreshContacts turns it into
        // NO_NETWORK.
        throw IOException()
    } catch (e: Exception) {
        // Any other failure becomes null, which toContactList passes on as null.
        null
    }

    contacts.toContactList()
}

suspend fun fetchContactsByPassword(centralPhoneBookApi: CentralPhoneBookApi,
    userName: String, password: String, id: Long): List<ContactWithNumbers>? = withContext(
    Dispatchers.IO) {
    val contacts = try {
        // Same flow as fetchContactsById, with user name and password in place of the token.
        centralPhoneBookApi.fetchCentralPhoneBookContactsList(
                userName, password, "0", if (id == 0L) "" else id.toString())
    } catch (e: IOException) {
        throw IOException()
    } catch (e: Exception) {
        null
    }

    contacts.toContactList()
}
