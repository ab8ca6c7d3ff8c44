package app.sms;

/**
 * The number an SMS conversation is opened for, as typed or picked by the user and then
 * sanitized (digits and '+' only).
 */
public final class SmsDestination {

    public static final Companion companion = new Companion();

    private final String number;

    public SmsDestination(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Keeps only digits and '+', as the conversations do. */
        public String sanitize(String number) {
            return number.replaceAll("[^0-9+]+", "");
        }
    }
}
