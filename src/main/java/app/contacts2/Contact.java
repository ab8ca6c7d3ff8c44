/*
 * Holds one phone-book contact as an immutable value: an id, a required type, and a nullable name,
 * email and company. Equality, hashing and the text form all read the same five fields, so two
 * instances built from the same data can stand in for each other as map keys or in sets.
 * ContactType maps each type to a fixed integer code and back, and the reverse lookup returns null
 * rather than throwing for a code it does not know.
 */
package app.contacts2;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Contact
{
    private final String company;
    private final long contactId;
    private final ContactType contactType;
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private final String email;
    private final String fullName;
    
    /**
     * Only contactType is checked, and a null there throws at once through the Kotlin Intrinsics
     * check; a null name, email or company is stored as given.
     */
    public Contact(long contactId, ContactType contactType, String fullName, String email, String company)
    {
        Intrinsics.checkNotNullParameter(contactType, "contactType");
        this.contactId = contactId;
        this.contactType = contactType;
        this.fullName = fullName;
        this.email = email;
        this.company = company;
    }
    
    public final String getCompany()
    {
        return this.company;
    }
    
    public final long getContactId()
    {
        return this.contactId;
    }
    
    public final ContactType getContactType()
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
    
    /**
     * Fields are compared in declaration order, with the cheap id and enum checks first. The three
     * strings use a null-aware comparison, so two contacts that both have a null email are equal
     * on that field.
     */
    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Contact)) {
            return false;
        }
        Contact contact = (Contact)other;
        if (this.contactId != contact.contactId) {
            return false;
        }
        if (this.contactType != contact.contactType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fullName, contact.fullName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, contact.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.company, contact.company)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode()
    {
        // Fields are folded with the usual factor of 31, and a null string counts as 0. For
        // example, id 5 with all strings null gives (5*31 + typeHash)*31*31*31 plus 0 for company.
        // The result agrees with equals because both read the same fields.
        int result = (Long.hashCode(this.contactId) * 31 + this.contactType.hashCode()) * 31;
        result = (result + (this.fullName == null ? 0 : this.fullName.hashCode())) * 31;
        result = (result + (this.email == null ? 0 : this.email.hashCode())) * 31;
        return result + (this.company == null ? 0 : this.company.hashCode());
    }
    
    @Override
    public String toString()
    {
        long id = this.contactId;
        ContactType type = this.contactType;
        String name = this.fullName;
        String mail = this.email;
        String companyName = this.company;
        StringBuilder builder = new StringBuilder();
        // The printed label is CentralPhoneBookContact rather than the class name, so searches in
        // logs must use that prefix.
        builder.append("CentralPhoneBookContact(");
        builder.append("contactId=");
        builder.append(id);
        builder.append(", ");
        builder.append("contactType=");
        builder.append(type);
        builder.append(", ");
        builder.append("fullName=");
        builder.append(name);
        builder.append(", ");
        builder.append("email=");
        builder.append(mail);
        builder.append(", ");
        builder.append("company=");
        builder.append(companyName);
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
    
    /**
     * Each constant carries the integer code used to store or send the type: GLOBAL is 1 and
     * PERSONAL is 2.
     */
    public static enum ContactType
    {
        GLOBAL(1),  PERSONAL(2);
        
        public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
        private final int code;
        
        private ContactType(int code)
        {
            this.code = code;
        }
        
        public final int getCode()
        {
            return this.code;
        }
        
        public static final class Companion
        {
            // Returns null when no type has the given code.
            public final ContactType fromCode(int code)
            {
                ContactType contactType;
                try
                {
                    // Scans the constants in declaration order and returns the first one whose
                    // code matches, so fromCode(2) gives PERSONAL.
                    ContactType[] types = ContactType.values();
                    int count = types.length;
                    int i = 0;
                    while (i < count)
                    {
                        contactType = types[i];
                        if (contactType.getCode() == code) {
                            return contactType;
                        }
                        i += 1;
                    }
                    // Reaching this line means nothing matched, as with code 3; the exception is
                    // caught just below and becomes the null result.
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                catch (Exception e)
                {
                    contactType = null;
                }
                return contactType;
            }
            
            /**
             * Inverse of fromCode for every constant: toCode(GLOBAL) is 1, and fromCode(1) gives
             * GLOBAL back.
             */
            public final int toCode(ContactType contactType)
            {
                Intrinsics.checkNotNullParameter(contactType, "contactType");
                return contactType.getCode();
            }
            
            private Companion() {}
            
            public Companion(DefaultConstructorMarker marker)
            {
                this();
            }
        }
    }
}
