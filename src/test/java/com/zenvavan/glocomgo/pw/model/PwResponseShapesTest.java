package com.zenvavan.glocomgo.pw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class PwResponseShapesTest {

    private final Gson gson = new Gson();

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
}
