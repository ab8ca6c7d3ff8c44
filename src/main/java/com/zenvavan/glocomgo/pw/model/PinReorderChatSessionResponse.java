package com.zenvavan.glocomgo.pw.model;


/**
 * Answer to "chat_action_pin_reorder_session" (the common fields only).
 */
public class PinReorderChatSessionResponse extends PwResponse {
}
