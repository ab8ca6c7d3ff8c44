package app.contacts;

/**
 * A contact of the phone's address book, as found by number (Utils.findContactByNumber) or by a
 * contact lookup URI (ContactLookup): a {@link ContactRecord} (row id, display name, the matched
 * number and its type code, photo thumbnail URI) that also keeps the contact's lookup key.
 */
public class Contact extends ContactRecord {

    private String lookupKey;

    public Contact() {
    }

    public Contact(long id, String photoUri, String name, String number, String label) {
        setContactId(id);
        setPhotoUri(photoUri);
        setFullName(name);
        setNumber(number);
        setNumberLabel(label);
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }
}
