/*
 * Decoded system information reply with the API version as a double and the license and PBX
 * version as strings, each read through a getter.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public class SysInfo extends PwResponse {

	@SerializedName("api_version")
	private double apiVersion;

	@SerializedName("license")
	private String license;

	@SerializedName("pbxware_version")
	private String pbxwareVersion;

	public double getApiVersion() {
		return apiVersion;
	}

	public String getLicense() {
		return license;
	}

	public String getPbxwareVersion() {
		// Unlike LoginResponse.getPbxwareVersion, this returns null when the reply lacks the
		// version.
		return pbxwareVersion;
	}

	@Override
	public String toString() {
		return "SysInfo{" +
				"apiVersion=" + apiVersion +
				", license='" + license + '\'' +
				", pbxwareVersion='" + pbxwareVersion + '\'' +
				'}';
	}
}
