/*
 * Decoded body of a file message holding the sender, a status string, the content text and a
 * deleted flag.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public class FileFetchedChatMessageBody {

	@SerializedName("from")
	private String from;

	@SerializedName("status")
	private String status;

	@SerializedName("content")
	private String content;

	/**
	 * This one flag drives both isDeleted and hasAttachment, so the two always return opposite
	 * values.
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

	/**
	 * A file message carries its file until it is deleted.
	 */
	public boolean hasAttachment() {
		return !deleted;
	}

	public boolean isDeleted() {
		return deleted;
	}

	@Override
	public String toString() {
		return "FileFetchedChatMessageBody{" +
				"from='" + from + '\'' +
				", status='" + status + '\'' +
				", content='" + content + '\'' +
				", deleted=" + deleted +
				'}';
	}
}
