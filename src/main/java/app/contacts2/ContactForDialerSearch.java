/*
 * Flattens one contact and one of its numbers into a single immutable row that pairs the id, name,
 * number and number label with the contact type and email. Equality, hashing and the text form all
 * span the six fields, so the same contact yields a separate value for each number or label it
 * has.
 */
package app.contacts2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContactForDialerSearch
{
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private final long contactId;
    private final Contact.ContactType contactType;
    private final String email;
    private final String fullName;
    private final String number;
    private final ContactNumber.NumberType numberLabel;
    
    /**
     * number, contactType and numberLabel must be non-null and fail fast through the Intrinsics
     * checks; fullName and email may be null.
     */
    public ContactForDialerSearch(long contactId, String fullName, String number, Contact.ContactType contactType, String email, ContactNumber.NumberType numberLabel)
    {
        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(contactType, "contactType");
        Intrinsics.checkNotNullParameter(numberLabel, "numberLabel");
        this.contactId = contactId;
        this.fullName = fullName;
        this.number = number;
        this.contactType = contactType;
        this.email = email;
        this.numberLabel = numberLabel;
    }
    
    public final long getContactId()
    {
        return this.contactId;
    }
    
    public final Contact.ContactType getContactType()
    {
        return this.contactType;
    }
    
    public final String getEmail()
    {
        return this.email;
    }
    
    public final String getFullName()
    {
        return this.fullName;
    }
    
    public final String getNumber()
    {
        return this.number;
    }
    
    /**
     * Unlike Contact, there is no company field here, while number and numberLabel do take part.
     * Two rows with the same contact id therefore differ when they carry different numbers.
     */
    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContactForDialerSearch)) {
            return false;
        }
        ContactForDialerSearch contact = (ContactForDialerSearch)other;
        if (this.contactId != contact.contactId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fullName, contact.fullName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, contact.number)) {
            return false;
        }
        if (this.contactType != contact.contactType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, contact.email)) {
            return false;
        }
        return this.numberLabel == contact.numberLabel;
    }
    
    public final ContactNumber.NumberType getNumberLabel()
    {
        return this.numberLabel;
    }
    
    @Override
    public int hashCode()
    {
        int result = Long.hashCode(this.contactId) * 31;
        // Fields are chained with factor 31 in the same order that equals checks them. Only
        // fullName and email may be null, and each contributes 0 in that case. number, contactType
        // and numberLabel are dereferenced directly, which relies on the constructor checks.
        result = (((result + (this.fullName == null ? 0 : this.fullName.hashCode())) * 31 + this.number.hashCode()) * 31 + this.contactType.hashCode()) * 31;
        return (result + (this.email == null ? 0 : this.email.hashCode())) * 31 + this.numberLabel.hashCode();
    }
    
    @Override
    public String toString()
    {
        long id = this.contactId;
        String name = this.fullName;
        String phoneNumber = this.number;
        Contact.ContactType type = this.contactType;
        String mail = this.email;
        ContactNumber.NumberType label = this.numberLabel;
        StringBuilder builder = new StringBuilder();
        // The text form is labelled CentralPhoneBookContactForDialerSearch, not with the class
        // name.
        builder.append("CentralPhoneBookContactForDialerSearch(");
        builder.append("contactId=");
        builder.append(id);
        builder.append(", ");
        builder.append("fullName=");
        builder.append(name);
        builder.append(", ");
        builder.append("number=");
        builder.append(phoneNumber);
        builder.append(", ");
        builder.append("contactType=");
        builder.append(type);
        builder.append(", ");
        builder.append("email=");
        builder.append(mail);
        builder.append(", ");
        builder.append("numberLabel=");
        builder.append(label);
        builder.append(')');
        return builder.toString();
    }
    
    public static final class Companion
    {
        private Companion() {}
        
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
