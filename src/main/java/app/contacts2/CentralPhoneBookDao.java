package app.contacts2;

import androidx.paging.DataSource;

import java.util.List;

/**
 * Access to the central phonebook copy kept in Room: the tables central_phone_book_contact and
 * central_phone_book_contact_number, and the view central_phone_book_contact_for_dialer_search.
 * Paged rows are one contact with one of its numbers, ordered by name; every contact also has a
 * PHANTOM number row that stands for its title row.
 */
public interface CentralPhoneBookDao {

    /** Every contact with each of its numbers, by full name. */
    DataSource.Factory<Integer, ContactWithNumber> getAll();

    /**
     * Contacts whose full name, company or one of whose numbers contains query, with each of
     * their numbers, by full name. The query is passed as a bound parameter.
     */
    DataSource.Factory<Integer, ContactWithNumber> searchPaged(String query);

    /**
     * Rows of the dialer search view matching query, where "*" stands for any text (the dialer
     * passes "*text*").
     */
    List<ContactForDialerSearch> search(String query);

    /** One contact with all its numbers, or null when the id is unknown. */
    ContactWithNumbers getContact(long contactId);

    /**
     * Inserts or replaces each contact; the numbers of a replaced contact are replaced by the
     * given ones. Runs in one transaction.
     */
    void saveContacts(List<ContactWithNumbers> contacts);
}
