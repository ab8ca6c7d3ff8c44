package contact;

/**
 * MIME types of the rows this app adds to device contacts. A tap on the "SMS" row of a contact
 * in the contacts app opens SmsContactHandlerActivity with the row's URI and this type.
 */
public final class ContactMimeTypes {

    public static final String CONTACT_ITEM = "vnd.android.cursor.item/vnd.com.zenvavan.communicatorgo6play.sms";

    private ContactMimeTypes() {
    }
}
