package app.directory2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import phonebook.api.PhoneBookContactModel;
import phonebook.api.PhoneBookContactsListModel;

@RunWith(RobolectricTestRunner.class)
public class CentralPhoneBookApiTest {

    /** The directory server of the PBX, answering every request with code and body. */
    private static CentralPhoneBookApi apiAnswering(int code, String body) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NotModifiedInterceptor())
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(code)
                        .message("reply")
                        .body(ResponseBody.create(body, MediaType.parse("application/json")))
                        .build())
                .build();
        return CentralPhoneBookApi.COMPANION.create("pbx.example", client);
    }

    private static PhoneBookContactsListModel fetch(CentralPhoneBookApi api) throws InterruptedException {
        return (PhoneBookContactsListModel) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.fetchCentralPhoneBookContactsList("ann@pbx.example", "secret", "0", "", continuation));
    }

    @Test
    public void contactsComeKeyedByTheirIdWithTheirNumbers() throws Exception {
        PhoneBookContactsListModel list = fetch(apiAnswering(200,
                "{\"global\":{\"7\":{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"company\":\"Acme\","
                        + "\"numbers\":[{\"type\":\"mobile\",\"number\":\"555 01\"}]}},"
                        + "\"personal\":{\"9\":{\"first_name\":\"Bo\",\"last_name\":\"Ek\",\"numbers\":[]}}}"));

        assertEquals(1, list.getGlobalContacts().size());
        PhoneBookContactModel ann = list.getGlobalContacts().get(0);
        assertEquals("7", ann.getContactId());
        assertEquals("Acme", ann.getCompany());
        assertEquals("mobile", ann.getNumbers().get(0).getType());
        assertEquals("555 01", ann.getNumbers().get(0).getNumber());
        assertEquals("9", list.getPersonalContacts().get(0).getContactId());
    }

    @Test
    public void aGroupLeftOutOfTheAnswerIsEmpty() throws Exception {
        PhoneBookContactsListModel list = fetch(apiAnswering(200,
                "{\"global\":{\"7\":{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"numbers\":[]}}}"));

        assertEquals("7", list.getGlobalContacts().get(0).getContactId());
        assertTrue(list.getPersonalContacts().isEmpty());
    }

    @Test
    public void notModifiedMeansNoChangedContacts() throws Exception {
        PhoneBookContactsListModel list = fetch(apiAnswering(304, ""));

        assertTrue(list.getGlobalContacts().isEmpty());
        assertTrue(list.getPersonalContacts().isEmpty());
    }
}
