package app.search

import app.chat.Extension
import app.contacts.ContactRecord

/**
 * One row of the dialer's contact search: an extension, a device contact or a central phonebook
 * entry, with the positions of the typed characters in its name and number (for highlighting).
 * Extension rows carry the extension, phonebook rows the contact.
 */
data class SearchResult(
    val id: String,
    val type: Source,
    val avatar: String?,
    val name: String,
    val number: String,
    val nameMatches: List<Int>,
    val numberMatches: List<Int>,
    val extension: Extension?,
    val contactInfo: ContactRecord?
) {
    enum class Source {
        EXTENSION,
        LOCAL_PHONE_BOOK,
        CENTRAL_PHONE_BOOK
    }
}
