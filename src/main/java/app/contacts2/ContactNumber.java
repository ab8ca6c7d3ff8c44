/*
 * Models one phone number that belongs to a contact, identified by contact id, number type and
 * number text, plus a mutable last-dialed time. Equality, hashing and the text form use only the
 * id, type and number, so setting dialedAt never changes how an instance compares or where it sits
 * in a hash set. NumberType maps each type to an integer code and to a label from Android string
 * resources, and its companion maps a code back to the type.
 */
package app.contacts2;

import android.content.Context;

import com.zenvavan.communicatorgo6play.R;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContactNumber
{
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    public static final int NUMBER_LENGTH_LIMIT = 8;
    private final long contactId;
    /**
     * The only mutable field. It starts at 0, changes only through setDialedAt, and is left out of
     * equals, hashCode and toString.
     */
    private long dialedAt;
    private final String number;
    private final NumberType type;
    
    public ContactNumber(long contactId, NumberType type, String number)
    {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(number, "number");
        this.contactId = contactId;
        this.type = type;
        this.number = number;
    }
    
    public final long getContactId()
    {
        return this.contactId;
    }
    
    public final long getDialedAt()
    {
        return this.dialedAt;
    }
    
    public final String getNumber()
    {
        return this.number;
    }
    
    public final NumberType getType()
    {
        return this.type;
    }
    
    /**
     * Changing this value on an instance held in a hash-based collection keeps the instance
     * findable, because hashCode does not read dialedAt.
     */
    public final void setDialedAt(long dialedAt)
    {
        this.dialedAt = dialedAt;
    }
    
    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContactNumber)) {
            return false;
        }
        ContactNumber contactNumber = (ContactNumber)other;
        if (this.contactId != contactNumber.contactId) {
            return false;
        }
        if (this.type != contactNumber.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, contactNumber.number)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode()
    {
        // Long.hashCode, the enum hash and the string hash are folded with factor 31. None of them
        // can be null, because the constructor rejects a null type or number.
        return (Long.hashCode(this.contactId) * 31 + this.type.hashCode()) * 31 + this.number.hashCode();
    }
    
    @Override
    public String toString()
    {
        long id = this.contactId;
        NumberType numberType = this.type;
        String phoneNumber = this.number;
        StringBuilder builder = new StringBuilder();
        // The text form is labelled CentralPhoneBookContactNumber, and the id is printed as
        // cpbContactId.
        builder.append("CentralPhoneBookContactNumber(");
        builder.append("cpbContactId=");
        builder.append(id);
        builder.append(", ");
        builder.append("type=");
        builder.append(numberType);
        builder.append(", ");
        builder.append("number=");
        builder.append(phoneNumber);
        builder.append(')');
        return builder.toString();
    }
    
    public static enum NumberType
    {
        /**
         * Codes run from 1 through 5 in declaration order; fromCode matches them and getLabel
         * switches on them.
         */
        HOME(1),  WORK(2),  MOBILE(3),  FAX(4),  PHANTOM(5);
        
        public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
        private final int code;
        
        public final String getLabel(Context context)
        {
            Intrinsics.checkNotNullParameter(context, "context");
            String label;
            // Switches on the numeric code rather than on the constant, so the cases must stay in
            // step with the codes declared above.
            switch (this.code)
            {
                case 1:
                    label = context.getString(R.string.home);
                    // Throws if getString returns null, so this method never returns null.
                    Intrinsics.checkNotNullExpressionValue(label, "{ context.getString(R.string.home) }");
                    break;
                case 2:
                    label = context.getString(R.string.work);
                    Intrinsics.checkNotNullExpressionValue(label, "{ context.getString(R.string.work) }");
                    break;
                case 3:
                    label = context.getString(R.string.mobile);
                    Intrinsics.checkNotNullExpressionValue(label, "{ context.getString(R.string.mobile) }");
                    break;
                case 4:
                    label = context.getString(R.string.fax);
                    Intrinsics.checkNotNullExpressionValue(label, "{ context.getString(R.string.fax) }");
                    break;
                // PHANTOM, with code 5, has no string resource and reaches this branch, so its
                // label is the empty string.
                default:
                    label = "";
            }
            return label;
        }
        
        private NumberType(int code)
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
            public final ContactNumber.NumberType fromCode(int code)
            {
                NumberType numberType;
                try
                {
                    // Linear scan in declaration order, so fromCode(3) returns MOBILE. When
                    // nothing matches, as with code 0, the exception thrown below is caught and
                    // null is returned.
                    ContactNumber.NumberType[] types = ContactNumber.NumberType.values();
                    int count = types.length;
                    int i = 0;
                    while (i < count)
                    {
                        numberType = types[i];
                        if (numberType.getCode() == code) {
                            return numberType;
                        }
                        i += 1;
                    }
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                catch (Exception e)
                {
                    numberType = null;
                }
                return numberType;
            }
            
            /**
             * Returns the stored code unchanged; a null argument throws instead of mapping to any
             * code.
             */
            public final int toCode(ContactNumber.NumberType numberType)
            {
                Intrinsics.checkNotNullParameter(numberType, "numberType");
                return numberType.getCode();
            }
            
            private Companion() {}
            
            public Companion(DefaultConstructorMarker marker)
            {
                this();
            }
        }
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
