/*
 * Pairs one Contact with one ContactNumber as an immutable value. Equality and hashing are
 * delegated to those two objects, so the pair compares by all of their identifying fields.
 */
package app.contacts2;

import kotlin.jvm.internal.Intrinsics;

public final class ContactWithNumber
{
    private final Contact contact;
    private final ContactNumber contactNumber;
    
    /**
     * Both parts are required, and a null for either one throws at once.
     */
    public ContactWithNumber(Contact contact, ContactNumber contactNumber)
    {
        Intrinsics.checkNotNullParameter(contact, "contact");
        Intrinsics.checkNotNullParameter(contactNumber, "contactNumber");
        this.contact = contact;
        this.contactNumber = contactNumber;
    }
    
    public final Contact getContact()
    {
        return this.contact;
    }
    
    public final ContactNumber getContactNumber()
    {
        return this.contactNumber;
    }
    
    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContactWithNumber)) {
            return false;
        }
        ContactWithNumber contactWithNumber = (ContactWithNumber)other;
        // Delegates to Contact.equals and ContactNumber.equals, so a different dialedAt on the
        // number does not make two pairs unequal.
        if (!Intrinsics.areEqual(this.contact, contactWithNumber.contact)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactNumber, contactWithNumber.contactNumber)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode()
    {
        // Combines the two delegated hashes as contactHash*31 + numberHash, which matches the
        // fields that equals compares.
        return this.contact.hashCode() * 31 + this.contactNumber.hashCode();
    }
    
    @Override
    public String toString()
    {
        Contact contactValue = this.contact;
        ContactNumber numberValue = this.contactNumber;
        StringBuilder builder = new StringBuilder();
        // The nested values print through their own toString, so CentralPhoneBookContact(...) and
        // CentralPhoneBookContactNumber(...) appear inside this label.
        builder.append("CentralPhoneBookContactWithNumber(");
        builder.append("contact=");
        builder.append(contactValue);
        builder.append(", ");
        builder.append("contactNumber=");
        builder.append(numberValue);
        builder.append(')');
        return builder.toString();
    }
}
