package conversation;

import app.sms.SmsDestination;

/**
 * An SMS conversation as opened from outside the app (a contact's SMS action): only the remote
 * address it is held with.
 */
public final class SmsConversation {

    private final Address address;

    public SmsConversation(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    /** The remote number of the conversation. */
    public String getNumber() {
        return address.getNumber();
    }

    /** A remote phone number, kept sanitized (digits and '+' only). */
    public static final class Address {

        private final String number;

        private Address(String number) {
            this.number = number;
        }

        /** Parses a number as a contact holds it, e.g. "+1 (555) 010-2000" to "+15550102000". */
        public static Address parse(String number) {
            return new Address(SmsDestination.companion.sanitize(number));
        }

        public String getNumber() {
            return number;
        }
    }
}
