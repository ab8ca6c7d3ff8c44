package app.contacts;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.s0_2;

import app.chat.Extension;
import app.contacts.ContactRecord;

import com.zenvavan.glocomgo.pw.model.Profile;

import java.util.ArrayList;
import java.util.List;

import mk.r_2;

/**
 * Holds the picker's selections in five lists, each exposed through a getter. Every change builds
 * a new list, so a list handed out earlier is never modified.
 */
public final class ContactsViewModel extends s0_2 {

    public static final Companion Companion = new Companion();
    private final Profile profile;
    private final androidx.lifecycle.c0_2<List<PickerPhoneNumber>> pickerNumbers;
    private final androidx.lifecycle.c0_2<List<Extension>> extensions;
    private final androidx.lifecycle.c0_2<List<ContactRecord>> contacts;
    private final androidx.lifecycle.c0_2<List<ExtensionPhoneNumber>> extensionNumbers;
    private final androidx.lifecycle.c0_2<List<BaseContact>> baseContacts;

    public ContactsViewModel(Profile profile) {
        this.profile = profile;

        this.pickerNumbers = new c0_2<>();
        this.extensions = new c0_2<>();
        this.contacts = new c0_2<>();
        this.extensionNumbers = new c0_2<>();
        this.baseContacts = new c0_2<>();

        // These start values matter: every add, remove and contains method treats a missing list
        // as "do nothing".
        if (this.pickerNumbers.f() == null) {
            this.pickerNumbers.q(r_2.<PickerPhoneNumber>j());
        }
        if (this.extensions.f() == null) {
            this.extensions.q(r_2.<Extension>j());
        }
        if (this.contacts.f() == null) {
            this.contacts.q(r_2.<ContactRecord>j());
        }
        if (this.extensionNumbers.f() == null) {
            this.extensionNumbers.q(r_2.<ExtensionPhoneNumber>j());
        }
        if (this.baseContacts.f() == null) {
            this.baseContacts.q(r_2.<BaseContact>j());
        }
    }

    public final void addContact(ContactRecord contactInfo) {
        List<ContactRecord> list = this.contacts.f();
        // A copy is changed rather than the held list, so earlier readers keep an unchanged
        // snapshot.
        List<ContactRecord> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(contactInfo);
        }
        // If no list was held, null is passed on and the contact is dropped.
        contacts.q(newList);
        contacts.n(newList);
    }

    public final void addExtension(Extension extension) {
        List<Extension> list = this.extensions.f();
        List<Extension> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(extension);
        }
        extensions.q(newList);
        extensions.n(newList);
    }

    /**
     * Nothing checks for duplicates here, so the same entry can be added twice.
     */
    public final void addBaseContact(BaseContact baseContact) {
        List<BaseContact> list = this.baseContacts.f();
        List<BaseContact> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(baseContact);
        }
        baseContacts.q(newList);
        baseContacts.n(newList);
    }

    public final void addPickerNumber(PickerPhoneNumber pickerPhoneNumber) {
        List<PickerPhoneNumber> list = this.pickerNumbers.f();
        List<PickerPhoneNumber> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(pickerPhoneNumber);
        }
        pickerNumbers.q(newList);
        pickerNumbers.n(newList);
    }

    public final void addExtensionNumber(ExtensionPhoneNumber extensionPhoneNumber) {
        List<ExtensionPhoneNumber> list = this.extensionNumbers.f();
        List<ExtensionPhoneNumber> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(extensionPhoneNumber);
        }
        extensionNumbers.q(newList);
        extensionNumbers.n(newList);
    }

    /**
     * Returns null, not false, when no list is held. Unboxing the result straight into a boolean
     * would then throw.
     */
    public final Boolean containsContact(ContactRecord contactInfo) {
        List<ContactRecord> list = this.contacts.f();
        return list != null ? list.contains(contactInfo) : null;
    }

    public final Boolean containsExtension(Extension extension) {

        List<Extension> list = this.extensions.f();
        return list != null ? list.contains(extension) : null;
    }

    public final Boolean containsExtensionNumber(ExtensionPhoneNumber extensionPhoneNumbers) {

        List<ExtensionPhoneNumber> list = this.extensionNumbers.f();
        return list != null ? list.contains(extensionPhoneNumbers) : null;
    }

    public final void clearAll() {
        this.pickerNumbers.n(r_2.<PickerPhoneNumber>j());
        this.extensions.n(r_2.<Extension>j());
        this.contacts.n(r_2.<ContactRecord>j());
        this.extensionNumbers.n(r_2.<ExtensionPhoneNumber>j());
        this.baseContacts.n(r_2.<BaseContact>j());
    }

    /**
     * List.remove drops only the first equal element, so a contact added twice is still present
     * once after a single call.
     */
    public final void removeContact(ContactRecord contactInfo) {
        List<ContactRecord> list = this.contacts.f();
        List<ContactRecord> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(contactInfo);
        }
        contacts.n(newList);
    }

    public final void removeExtension(Extension extension) {
        List<Extension> list = this.extensions.f();
        List<Extension> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(extension);
        }
        extensions.n(newList);
    }

    /**
     * Matching uses each entry's own equals. For PickerPhoneNumber, that means any entry with the
     * same normalized number.
     */
    public final void removeBaseContact(BaseContact baseContact) {

        List<BaseContact> list = this.baseContacts.f();
        List<BaseContact> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(baseContact);
        }
        baseContacts.q(newList);
        baseContacts.n(newList);
    }

    /**
     * Removes the first entry whose normalized number matches, even if its raw text differs.
     */
    public final void removePickerNumber(PickerPhoneNumber pickerPhoneNumber) {
        List<PickerPhoneNumber> list = this.pickerNumbers.f();
        List<PickerPhoneNumber> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(pickerPhoneNumber);
        }
        pickerNumbers.n(newList);
    }

    public final void removeExtensionNumber(ExtensionPhoneNumber extensionPhoneNumber) {
        List<ExtensionPhoneNumber> list = this.extensionNumbers.f();
        List<ExtensionPhoneNumber> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(extensionPhoneNumber);
        }
        extensionNumbers.n(newList);
    }

    /**
     * Null when no list is held; otherwise true when at least one extension is selected.
     */
    public final Boolean hasExtensions() {
        List<Extension> list = this.extensions.f();
        return list != null ? list.isEmpty() ^ true : null;
    }

    public final androidx.lifecycle.c0_2<List<ContactRecord>> getContactsLiveData() {
        return contacts;
    }

    public final androidx.lifecycle.c0_2<List<Extension>> getExtensionsLiveData() {
        return extensions;
    }

    public final androidx.lifecycle.c0_2<List<BaseContact>> getBaseContactsLiveData() {
        return baseContacts;
    }

    public final androidx.lifecycle.c0_2<List<PickerPhoneNumber>> getPickerNumbersLiveData() {
        return pickerNumbers;
    }

    public final androidx.lifecycle.c0_2<List<ExtensionPhoneNumber>> getExtensionNumbersLiveData() {
        return extensionNumbers;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
