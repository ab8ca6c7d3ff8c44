package contacts;

/**
 * A contact of the device's address book as a phone-number lookup finds it: its contact id,
 * display name, photo uri and the number it was found by (with the phone type label when the
 * lookup reads one). Utils.findContactByNumber fills the fields directly.
 */
public class Contact {

    public long id;

    public String name;

    /** Photo (thumbnail) uri; null when the contact has no photo. */
    public String uri;

    public String number;

    /** Phone type of the number (the data2 column); null when not read. */
    public String label;

    /** The contact's lookup key, when it was found by a lookup URI (ContactLookup); else null. */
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

    public String getAvatar() {
        return uri;
    }

    public String getLabel() {
        return label;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    @Override
    public String toString() {
        return "Contact{id=" + id + ", name='" + name + "', number='" + number + "'}";
    }
}
