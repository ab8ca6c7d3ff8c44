/*
 * Decoded body of a text message holding the sender, a status string, the content and a deleted
 * flag, exposed through getters and printed by toString.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public class TextFetchedChatMessageBody {

	@SerializedName("from")
	private String from;

	@SerializedName("status")
	private String status;

	@SerializedName("content")
	private String content;

	/**
	 * Stays false when the reply omits deleted.
	 */
	@SerializedName("deleted")
	private boolean deleted;

	public String getContent() {
		return content;
	}

	public String getFrom() {
		return from;
	}

	public String getStatus() {
		return status;
	}

	public boolean isDeleted() {
		return deleted;
	}

	@Override
	public String toString() {
		return "TextFetchedChatMessageBody{" +
				"from='" + from + '\'' +
				", status='" + status + '\'' +
				", content='" + content + '\'' +
				", deleted=" + deleted +
				'}';
	}
}
