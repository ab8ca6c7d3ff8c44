/*
 * Holds a decoded server reply with active and archived extension lists, a checksum string and an
 * integer checksum result, each read back through a plain getter.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import app.chat.Extension;

public class ExtensionsResponse extends PwResponse {

	@SerializedName("extensions")
	private List<Extension> extensions;

	@SerializedName("archived")
	private List<Extension> archived;

	@SerializedName("checksum")
	private String checksum = "";

	@SerializedName("checksum_result")
	private int checksumResult = 0;

	public List<Extension> getArchived() {
		return archived;
	}

	public String getChecksum() {
		return checksum;
	}

	public int getChecksumResult() {
		return checksumResult;
	}

	public List<Extension> getExtensions() {
		return extensions;
	}
}
