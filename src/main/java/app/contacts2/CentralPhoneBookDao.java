package app.contacts2;

import androidx.paging.DataSource;

import java.util.List;

/**
 * The company's central phone book as last fetched: contacts (central_phone_book_contact) and
 * their numbers (central_phone_book_contact_number, removed with their contact).
 */
public interface CentralPhoneBookDao {

    /**
     * One row per number, contacts by name.
     */
    DataSource.Factory<Integer, ContactWithNumber> getAll();

    /**
     * Like getAll, only numbers whose contact name or number contains the query.
     */
    DataSource.Factory<Integer, ContactWithNumber> search(String query);

    /**
     * Numbers for the dialer whose contact name or number matches the GLOB pattern
     * (e.g. "*555*").
     */
    List<ContactForDialerSearch> searchForDialer(String globPattern);

    /**
     * The contact with all its numbers, null when it is not stored.
     */
    ContactWithNumbers getContact(long contactId);

    /**
     * Stores the contacts, each replacing the stored one with the same id together with its
     * numbers, in one transaction.
     */
    void saveContacts(List<ContactWithNumbers> contacts);

    void deleteAll();
}
