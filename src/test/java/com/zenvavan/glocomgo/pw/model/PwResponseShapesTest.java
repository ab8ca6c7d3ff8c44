package com.zenvavan.glocomgo.pw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class PwResponseShapesTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BaseFetchedChatMessage.class, new ChatFetchedMessageTypeModelDeserializer())
            .create();

    @Test
    public void loginAnswerIsReadFromTheAuthResponseLine() {
        LoginResponse ok = gson.fromJson("{\"type\":\"response\",\"action\":\"auth\",\"success\":1,"
                + "\"chat_user_id\":\"u-101\",\"extension\":\"101\",\"secret\":\"s3\",\"tfa_required\":true}", LoginResponse.class);
        assertTrue(ok.isSuccess());
        assertEquals("u-101", ok.getChatUserId());
        assertTrue(ok.isTwoFactorRequired());

        LoginResponse refused = gson.fromJson("{\"type\":\"response\",\"action\":\"auth\",\"success\":0,"
                + "\"error_code\":182,\"message\":\"2FA\"}", LoginResponse.class);
        assertFalse(refused.isSuccess());
        assertEquals(182, refused.getErrorCode());
        assertEquals("2FA", refused.getErrorMessage());
    }

    @Test
    public void onlySuccessOneCountsAsSuccess() {
        assertFalse(gson.fromJson("{\"action\":\"x\",\"success\":2}", PwResponse.class).isSuccess());
        assertFalse(gson.fromJson("{\"action\":\"x\"}", PwResponse.class).isSuccess());
    }

    @Test
    public void fetchedMessagesTakeTheClassOfTheirType() {
        FetchChatMessagesResponse response = gson.fromJson("{\"success\":1,\"messages\":["
                + "{\"type\":\"text\",\"id\":\"m1\",\"session_id\":\"s1\",\"timestamp\":5,\"body\":{\"content\":\"hi\"}},"
                + "{\"type\":\"event\",\"id\":\"m2\",\"body\":{\"event\":\"x\"}},"
                + "{\"type\":\"file\",\"id\":\"m3\",\"body\":{}},"
                + "{\"type\":\"poll\",\"id\":\"m4\"}]}", FetchChatMessagesResponse.class);
        assertTrue(response.getMessages().get(0) instanceof TextFetchedChatMessage);
        assertEquals("s1", response.getMessages().get(0).getSessionId());
        assertTrue(response.getMessages().get(1) instanceof EventFetchedChatMessage);
        assertTrue(response.getMessages().get(2) instanceof FileFetchedChatMessage);
        assertNull(response.getMessages().get(3));
    }
}
