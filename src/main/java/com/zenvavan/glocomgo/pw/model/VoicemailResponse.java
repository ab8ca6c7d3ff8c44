package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

import java.util.ArrayList;
import java.util.List;

import app.chat.Voicemail;

public class VoicemailResponse extends PwResponse {
	/**
	 * JSON keys "old" and "new" map to these lists; both start empty rather than null.
	 */
	@c_2("old")
	private List<Voicemail> oldMessages = new ArrayList<>();

	@c_2("new")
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
