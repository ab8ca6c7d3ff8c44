/*
 * Holds five observable lists for a contact picker screen: picker phone numbers, extensions,
 * contact records, extension phone numbers and base contacts. Each list starts empty. Within this
 * class a list changes only by replacement: an add or remove method copies the current list, edits
 * the copy and publishes it back through the same LiveData, which the getters hand to observers.
 * The contains and hasExtensions queries read the current value and return null rather than false
 * when a list has been set to null. clearAll resets all five lists at once.
 */
package app.contacts;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.chat.Extension;
import app.contacts.ContactRecord;

import com.zenvavan.glocomgo.pw.model.Profile;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ContactsViewModel extends ViewModel {

    public static final Companion Companion = new Companion();
    private final Profile profile;
    /**
     * Each LiveData holds a snapshot list that the methods below never mutate in place, so an
     * observer that kept an older list still sees it unchanged.
     */
    private final MutableLiveData<List<PickerPhoneNumber>> pickerNumbers;
    private final MutableLiveData<List<Extension>> extensions;
    private final MutableLiveData<List<ContactRecord>> contacts;
    private final MutableLiveData<List<ExtensionPhoneNumber>> extensionNumbers;
    private final MutableLiveData<List<BaseContact>> baseContacts;

    public ContactsViewModel(Profile profile) {
        this.profile = profile;

        this.pickerNumbers = new MutableLiveData<>();
        this.extensions = new MutableLiveData<>();
        this.contacts = new MutableLiveData<>();
        this.extensionNumbers = new MutableLiveData<>();
        this.baseContacts = new MutableLiveData<>();

        // A new MutableLiveData has no value, so these checks always pass here and every list
        // starts as an empty list rather than null; the queries therefore return a real Boolean
        // unless null is set later.
        if (this.pickerNumbers.getValue() == null) {
            this.pickerNumbers.setValue(CollectionsKt.<PickerPhoneNumber>emptyList());
        }
        if (this.extensions.getValue() == null) {
            this.extensions.setValue(CollectionsKt.<Extension>emptyList());
        }
        if (this.contacts.getValue() == null) {
            this.contacts.setValue(CollectionsKt.<ContactRecord>emptyList());
        }
        if (this.extensionNumbers.getValue() == null) {
            this.extensionNumbers.setValue(CollectionsKt.<ExtensionPhoneNumber>emptyList());
        }
        if (this.baseContacts.getValue() == null) {
            this.baseContacts.setValue(CollectionsKt.<BaseContact>emptyList());
        }
    }

    /**
     * Appends without checking for duplicates, so callers use containsContact first if they need
     * uniqueness. The copy into an ArrayList is needed because the initial empty list cannot be
     * added to.
     */
    public final void addContact(ContactRecord contactInfo) {
        List<ContactRecord> list = this.contacts.getValue();
        // If the current value is null, nothing is added and null is published again.
        List<ContactRecord> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(contactInfo);
        }
        // setValue notifies observers at once and must run on the main thread; postValue then
        // queues a further dispatch of the same list to the main thread.
        contacts.setValue(newList);
        contacts.postValue(newList);
    }

    public final void addExtension(Extension extension) {
        List<Extension> list = this.extensions.getValue();
        List<Extension> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(extension);
        }
        extensions.setValue(newList);
        extensions.postValue(newList);
    }

    /**
     * Same pattern for base contacts; duplicates are kept, so adding one twice lists it twice.
     */
    public final void addBaseContact(BaseContact baseContact) {
        List<BaseContact> list = this.baseContacts.getValue();
        List<BaseContact> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(baseContact);
        }
        baseContacts.setValue(newList);
        baseContacts.postValue(newList);
    }

    public final void addPickerNumber(PickerPhoneNumber pickerPhoneNumber) {
        List<PickerPhoneNumber> list = this.pickerNumbers.getValue();
        List<PickerPhoneNumber> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(pickerPhoneNumber);
        }
        pickerNumbers.setValue(newList);
        pickerNumbers.postValue(newList);
    }

    public final void addExtensionNumber(ExtensionPhoneNumber extensionPhoneNumber) {
        List<ExtensionPhoneNumber> list = this.extensionNumbers.getValue();
        List<ExtensionPhoneNumber> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.add(extensionPhoneNumber);
        }
        extensionNumbers.setValue(newList);
        extensionNumbers.postValue(newList);
    }

    /**
     * Uses ContactRecord.equals; returns null, not false, if the list value is null.
     */
    public final Boolean containsContact(ContactRecord contactInfo) {
        List<ContactRecord> list = this.contacts.getValue();
        return list != null ? list.contains(contactInfo) : null;
    }

    public final Boolean containsExtension(Extension extension) {

        List<Extension> list = this.extensions.getValue();
        return list != null ? list.contains(extension) : null;
    }

    public final Boolean containsExtensionNumber(ExtensionPhoneNumber extensionPhoneNumbers) {

        List<ExtensionPhoneNumber> list = this.extensionNumbers.getValue();
        return list != null ? list.contains(extensionPhoneNumbers) : null;
    }

    /**
     * Uses only setValue, so like the add and remove methods it must run on the main thread; each
     * list's observers get one notification.
     */
    public final void clearAll() {
        this.pickerNumbers.setValue(CollectionsKt.<PickerPhoneNumber>emptyList());
        this.extensions.setValue(CollectionsKt.<Extension>emptyList());
        this.contacts.setValue(CollectionsKt.<ContactRecord>emptyList());
        this.extensionNumbers.setValue(CollectionsKt.<ExtensionPhoneNumber>emptyList());
        this.baseContacts.setValue(CollectionsKt.<BaseContact>emptyList());
    }

    /**
     * List.remove(Object) drops only the first element equal to the argument, so after adding a
     * value twice one copy remains; removing an absent value still republishes the unchanged copy.
     */
    public final void removeContact(ContactRecord contactInfo) {
        List<ContactRecord> list = this.contacts.getValue();
        List<ContactRecord> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(contactInfo);
        }
        contacts.setValue(newList);
        contacts.postValue(newList);
    }

    public final void removeExtension(Extension extension) {
        List<Extension> list = this.extensions.getValue();
        List<Extension> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(extension);
        }
        extensions.setValue(newList);
        extensions.postValue(newList);
    }

    public final void removeBaseContact(BaseContact baseContact) {

        List<BaseContact> list = this.baseContacts.getValue();
        List<BaseContact> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(baseContact);
        }
        baseContacts.setValue(newList);
        baseContacts.postValue(newList);
    }

    /**
     * Matching relies on PickerPhoneNumber.equals, which compares normalized numbers, so a raw
     * number that normalizes to the same string removes the entry.
     */
    public final void removePickerNumber(PickerPhoneNumber pickerPhoneNumber) {
        List<PickerPhoneNumber> list = this.pickerNumbers.getValue();
        List<PickerPhoneNumber> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(pickerPhoneNumber);
        }
        pickerNumbers.setValue(newList);
        pickerNumbers.postValue(newList);
    }

    public final void removeExtensionNumber(ExtensionPhoneNumber extensionPhoneNumber) {
        List<ExtensionPhoneNumber> list = this.extensionNumbers.getValue();
        List<ExtensionPhoneNumber> newList = list != null ? new ArrayList<>(list) : null;
        if (newList != null) {
            newList.remove(extensionPhoneNumber);
        }
        extensionNumbers.setValue(newList);
        extensionNumbers.postValue(newList);
    }

    /**
     * XOR with true negates isEmpty, so this is true when at least one extension is present, and
     * null when the list value is null.
     */
    public final Boolean hasExtensions() {
        List<Extension> list = this.extensions.getValue();
        return list != null ? list.isEmpty() ^ true : null;
    }

    /**
     * The getters expose the MutableLiveData itself, so callers can observe it and can also set
     * values directly, including null.
     */
    public final MutableLiveData<List<ContactRecord>> getContactsLiveData() {
        return contacts;
    }

    public final MutableLiveData<List<Extension>> getExtensionsLiveData() {
        return extensions;
    }

    public final MutableLiveData<List<BaseContact>> getBaseContactsLiveData() {
        return baseContacts;
    }

    public final MutableLiveData<List<PickerPhoneNumber>> getPickerNumbersLiveData() {
        return pickerNumbers;
    }

    public final MutableLiveData<List<ExtensionPhoneNumber>> getExtensionNumbersLiveData() {
        return extensionNumbers;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
