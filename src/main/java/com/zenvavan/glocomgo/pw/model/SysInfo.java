package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

public class SysInfo extends PwResponse {

	@c_2("api_version")
	private double apiVersion;

	@c_2("license")
	private String license;

	@c_2("pbxware_version")
	private String pbxwareVersion;

	public double getApiVersion() {
		return apiVersion;
	}

	public String getLicense() {
		return license;
	}

	/**
	 * May return null, unlike LoginResponse.getPbxwareVersion, which maps null to an empty string.
	 */
	public String getPbxwareVersion() {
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
