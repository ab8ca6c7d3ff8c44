/*
 * Holds the global and personal contact lists that the deserializer builds, with equality and
 * hashing based on the contents of both lists.
 */
package phonebook.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class PhoneBookContactsListModel {
    @SerializedName("global")
    private final List<PhoneBookContactModel> globalContacts;
    @SerializedName("private")
    private final List<PhoneBookContactModel> personalContacts;
    /**
     * Stores the given lists as they are; the deserializer always passes non-null lists, and
     * hashCode relies on that.
     */
    public PhoneBookContactsListModel(List<PhoneBookContactModel> globalContacts,
                                      List<PhoneBookContactModel> personalContacts) {
        this.globalContacts = globalContacts;
        this.personalContacts = personalContacts;
    }

    public List<PhoneBookContactModel> getGlobalContacts() {
        return globalContacts;
    }

    public List<PhoneBookContactModel> getPersonalContacts() {
        return personalContacts;
    }

    /**
     * Two models are equal when both lists hold equal contacts in the same order, since
     * List.equals compares elements by position.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PhoneBookContactsListModel)) {
            return false;
        }

        PhoneBookContactsListModel model = (PhoneBookContactsListModel) obj;

        if (!Objects.equals(globalContacts, model.globalContacts)) {
            return false;
        }

        if (!Objects.equals(personalContacts, model.personalContacts)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on each list directly, so both lists must be non-null here, unlike
        // equals, which is null-safe.
        int result = globalContacts.hashCode();
        result = 31 * result + personalContacts.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CentralPhoneBookContactsListApiModel(" +
                "globalContacts=" + globalContacts +
                ", personalContacts=" + personalContacts +
                ")";
    }
}
