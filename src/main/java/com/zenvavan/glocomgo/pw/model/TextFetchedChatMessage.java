package com.zenvavan.glocomgo.pw.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.App;

import app.chat.ChatMessage;

public class TextFetchedChatMessage extends BaseFetchedChatMessage {

	@SerializedName("body")
	private TextFetchedChatMessageBody body;

	/**
	 * Requires a non-null body. A message with a UUID gets id -1; otherwise moid is used.
	 */
	public ChatMessage toMessage(long moid) {
		long messageId;

		if (!TextUtils.isEmpty(getUuid())) {
			messageId = -1;
		}
		else {
			messageId = moid;
		}

		// The message counts as the user's own when the profile user id equals body.from.
		return new ChatMessage(getId(),
				messageId,
				getTimestamp(),
				body.getContent(),
				App.getInstance().profile.getUserId().equals(body.getFrom()),
				body.getStatus(),
				getThreadId(),
				body.getFrom(),
				getReplyTo(),
				null,
				getMessageType(),
				getUuid(),
				getAttachments());
	}

	@Override
	public String toString() {
		String base = super.toString();

		// No separator precedes "base=", so the base text follows the body directly.
		return "TextFetchedChatMessage{" +
				"body=" + body +
				"base=" + base +
				'}';
	}

	public TextFetchedChatMessageBody getBody() {
		return body;
	}
}
