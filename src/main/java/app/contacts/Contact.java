package app.contacts;

/**
 * A contact of the phone's address book, as found by number (Utils.findContactByNumber) or by a
 * contact lookup URI (ContactLookup): its row id, photo thumbnail URI, display name, the matched
 * number, that number's type code and the contact's lookup key.
 */
public class Contact {

    public long id;
    /** The photo thumbnail URI, or null when the contact has no photo. */
    public String uri;
    public String name;
    public String number;
    /** The phone type code of the number (ContactsContract's data2). */
    public String label;
    public String lookupKey;

    public Contact() {
    }

    public Contact(long id, String uri, String name, String number, String label) {
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.number = number;
        this.label = label;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /** The picture to show for the contact: its photo thumbnail URI. */
    public String getAvatar() {
        return uri;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    @Override
    public String toString() {
        return "Contact{id=" + id + ", name='" + name + "', number='" + number + "'}";
    }
}
