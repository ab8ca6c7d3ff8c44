package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

import java.util.List;

import data.Extension;

/**
 * Holds active and archived extensions with a checksum; fields without an initializer stay null
 * until set.
 */
public class ExtensionsResponse extends PwResponse {

	@c_2("extensions")
	private List<Extension> extensions;

	@c_2("archived")
	private List<Extension> archived;

	@c_2("checksum")
	private String checksum = "";

	@c_2("checksum_result")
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
