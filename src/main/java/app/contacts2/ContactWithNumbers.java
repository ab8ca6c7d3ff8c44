/*
 * Groups one Contact with its list of numbers as a value whose equality and hash follow the
 * contact and the contents of the list.
 */
package app.contacts2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ContactWithNumbers
{
    private final Contact contact;
    private final List<ContactNumber> numbers;
    
    /**
     * Only contact is checked for null. numbers may be null, and the other methods treat a null
     * list as different from an empty one.
     */
    public ContactWithNumbers(Contact contact, List<ContactNumber> numbers)
    {
        Intrinsics.checkNotNullParameter(contact, "contact");
        this.contact = contact;
        this.numbers = numbers;
    }
    
    public final Contact getContact()
    {
        return this.contact;
    }
    
    public final List<ContactNumber> getNumbers()
    {
        return this.numbers;
    }
    
    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContactWithNumbers)) {
            return false;
        }
        ContactWithNumbers contactWithNumbers = (ContactWithNumbers)other;
        if (!Intrinsics.areEqual(this.contact, contactWithNumbers.contact)) {
            return false;
        }
        // List equality goes element by element in order, so the same numbers in a different order
        // make two groups unequal.
        if (!Intrinsics.areEqual(this.numbers, contactWithNumbers.numbers)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode()
    {
        int result = this.contact.hashCode() * 31;
        List<ContactNumber> numberList = this.numbers;
        // A null list adds 0, while an empty list adds its own hash of 1, which matches the
        // distinction that equals makes.
        return result + (numberList == null ? 0 : numberList.hashCode());
    }
    
    @Override
    public String toString()
    {
        Contact contactValue = this.contact;
        List<ContactNumber> numberList = this.numbers;
        StringBuilder builder = new StringBuilder();
        builder.append("CentralPhoneBookContactWithNumbers(");
        builder.append("contact=");
        builder.append(contactValue);
        builder.append(", ");
        builder.append("numbers=");
        builder.append(numberList);
        builder.append(')');
        return builder.toString();
    }
}
