package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

/**
 * Same fields and JSON keys as TextFetchedChatMessageBody; deleted is false unless set.
 */
public class FileFetchedChatMessageBody {

	@c_2("from")
	private String from;

	@c_2("status")
	private String status;

	@c_2("content")
	private String content;

	@c_2("deleted")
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
		return "FileFetchedChatMessageBody{" +
				"from='" + from + '\'' +
				", status='" + status + '\'' +
				", content='" + content + '\'' +
				", deleted=" + deleted +
				'}';
	}
}
