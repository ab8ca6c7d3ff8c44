/*
 * Fetched file message that turns its decoded body and base fields into an app ChatMessage.
 * Content, status and sender come from the body, while ids, session, timestamp, type and
 * attachments come from the base message.
 */
package com.zenvavan.glocomgo.pw.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.App;

import app.chat.ChatMessage;

public class FileFetchedChatMessage extends BaseFetchedChatMessage {

	@SerializedName("body")
	private FileFetchedChatMessageBody body;

	public ChatMessage toMessage(long moid) {
		long messageId;

		// A message with a non-empty UUID gets -1 as its local id, and only one without a UUID
		// keeps the moid passed in. For example, an empty UUID with moid 42 gives 42.
		if (!TextUtils.isEmpty(getUuid())) {
			messageId = -1;
		}
		else {
			messageId = moid;
		}

		// body must be non-null here. The message counts as the user's own when the current
		// profile user id equals the body's sender.
		ChatMessage message = new ChatMessage(getId(),
				messageId,
				getSessionId(),
				body.getContent(),
				App.getInstance().profile.getUserId().equals(body.getFrom()),
				body.getStatus(),
				getTimestamp(),
				body.getFrom(),
				getType(),
				getAttachments());
		message.threadId = getThreadId();
		message.replyMessageId = getReplyTo();
		message.subtype = getMessageType();
		// Unlike the text message conversion, this one calls readFileName before returning.
		message.readFileName();
		return message;
	}

	public FileFetchedChatMessageBody getBody() {
		return body;
	}

	@Override
	public String toString() {
		return "FileFetchedChatMessage{" +
				"body=" + body +
				'}';
	}

	/**
	 * The sender named in the body, else the one on the message.
	 */
	@Override
	public String getFrom() {
		return body != null && body.getFrom() != null ? body.getFrom() : super.getFrom();
	}
}
