/*
 * Decoded voicemail reply split into old and new message lists, each starting empty so that a
 * missing key yields an empty list.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

import app.chat.Voicemail;

public class VoicemailResponse extends PwResponse {
	@SerializedName("old")
	private List<Voicemail> oldMessages = new ArrayList<>();

	@SerializedName("new")
	private List<Voicemail> newMessages = new ArrayList<>();

	public List<Voicemail> getNewMessages()
	{
		return newMessages;
	}

	public List<Voicemail> getOldMessages()
	{
		return oldMessages;
	}
}
