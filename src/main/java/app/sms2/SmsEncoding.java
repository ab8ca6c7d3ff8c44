package app.sms2;

/**
 * The data coding scheme used to encode an SMS message.
 */
public enum SmsEncoding {
    /**
     * Declaration order fixes ordinal() and compareTo(), so reordering changes both.
     */
    GSM_7BIT,
    GSM_7BIT_EX,
    UTF_16
}
