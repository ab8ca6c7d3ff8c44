/*
 * Holds one phone book contact as Gson reads it from JSON, with each annotated field filled from
 * the JSON key named in its annotation. The contact id is not one of those keys: the list
 * deserializer sets it afterwards from the key the contact was stored under. Equality and hashing
 * cover the six JSON fields but leave the id out, so the same data under two ids compares equal.
 */
package phonebook.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * API phone book contact model for all json fields.
 */
public final class PhoneBookContactModel {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("middle_name")
    private String middleName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("company")
    private String company;

    @SerializedName("numbers")
    private List<RemotePhone> numbers;

    /**
     * Set through setContactId after deserialization, not from an annotated key; it stays null
     * until then.
     */
    public String contactId;

    public PhoneBookContactModel() {}

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public List<RemotePhone> getNumbers() {
        return numbers;
    }

    /**
     * Reads the field once into a local and returns it when set; when it is null, the Kotlin
     * intrinsic throws UninitializedPropertyAccessException, so the final return is never reached.
     */
    public String getContactId() {
        String contactId = this.contactId;
        if (contactId != null) {
            return contactId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contactId");
        return null;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * Compares the six JSON fields in turn with the null-safe Objects.equals and stops at the
     * first difference; the list of numbers is compared element by element through RemotePhone's
     * own equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PhoneBookContactModel)) {
            return false;
        }

        PhoneBookContactModel model = (PhoneBookContactModel) obj;

        if (!Objects.equals(firstName, model.firstName)) {
            return false;
        }

        if (!Objects.equals(middleName, model.middleName)) {
            return false;
        }

        if (!Objects.equals(lastName, model.lastName)) {
            return false;
        }

        if (!Objects.equals(email, model.email)) {
            return false;
        }

        if (!Objects.equals(company, model.company)) {
            return false;
        }

        if (!Objects.equals(numbers, model.numbers)) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same fields as equals, so equal objects always hash alike; Objects.hashCode gives 0
     * for null, so a contact with every field null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = Objects.hashCode(firstName);
        result = 31 * result + Objects.hashCode(middleName);
        result = 31 * result + Objects.hashCode(lastName);
        result = 31 * result + Objects.hashCode(email);
        result = 31 * result + Objects.hashCode(company);
        result = 31 * result + Objects.hashCode(numbers);
        return result;
    }

    /**
     * Leaves the contact id out, matching equals and hashCode.
     */
    @Override
    public String toString() {
        return "CentralPhoneBookContactApiModel(" +
                "firstName=" + firstName +
                ", middleName=" + middleName +
                ", lastName=" + lastName +
                ", email=" + email +
                ", company=" + company +
                ", numbers=" + numbers +
                ")";
    }
}
