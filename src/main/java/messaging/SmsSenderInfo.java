/*
 * Holds a sender's extension and phone-number contact, both set after construction, and derives
 * the name to display from them.
 */
package messaging;

import android.text.TextUtils;

import app.chat.Extension;

import app.sms.ExtensionPhoneNumber;

public final class SmsSenderInfo
{
    private Extension sender;
    private ExtensionPhoneNumber contact;

    /**
     * If the contact is linked to an extension user, the result is the extension's name, or null
     * when no sender is set. Otherwise it is a non-empty contact name, and failing that the
     * contact's number. With no contact at all the result is null.
     */
    public final String getDisplayName() {
        String displayName;
        if ((this.contact == null ? null : this.contact.getExtensionUserId()) != null) {
            Extension sender = this.sender;
            displayName = sender == null ? null : sender.getName();
        } else if(!TextUtils.isEmpty(contact == null ? null : contact.getName())) {
            displayName = contact == null ? null : contact.getName();
        } else {
            displayName = contact == null ? null : contact.getNumber();
        }
        return displayName;
    }

    public final Extension getSender() {
        return this.sender;
    }

    public final ExtensionPhoneNumber getContact() {
        return this.contact;
    }

    public final void setSender(Extension extension) {
        this.sender = extension;
    }

    public final void setContact(ExtensionPhoneNumber extensionPhoneNumber) {
        this.contact = extensionPhoneNumber;
    }
}
