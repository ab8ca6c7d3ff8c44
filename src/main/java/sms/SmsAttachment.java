package sms;

/**
 * One file of an outgoing MMS, as the server's file service described it after the upload. The
 * description is kept as JSON text; the send command puts it, parsed, into its "files" array.
 */
public final class SmsAttachment {

	private final String json;

	public SmsAttachment(String json) {
		this.json = json;
	}

	public final String getJson() {
		return this.json;
	}
}
