/*
 * Contract for the phonebook data source: a suspending sync that yields a connection result, a
 * paged live contact search, and a lookup of one contact by id.
 */
package app.phonebook;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.call.CallConnector;
import app.contacts2.ContactWithNumber;
import app.contacts2.ContactWithNumbers;

import kotlin.coroutines.Continuation;

public interface PhonebookRepository {

    Object sync(Continuation<? super CallConnector.ConnectionResult> continuation);

    LiveData<PagedList<ContactWithNumber>> searchContacts(String query);

    ContactWithNumbers getContact(long contactId);
}
