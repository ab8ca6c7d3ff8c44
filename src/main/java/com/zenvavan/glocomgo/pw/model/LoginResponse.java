/*
 * Decoded login reply holding identity fields, credentials and tokens, the PBX and protocol
 * versions, a tenant code, a display message text and code, and a two-factor flag. Callers read it
 * through getters. editions, license and pin have no getter and are read only by toString.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public class LoginResponse extends PwResponse {

	@SerializedName("editions")
	private String editions;

	@SerializedName("chat_user_id")
	private String chatUserId;

	@SerializedName("extension")
	private String extension;

	@SerializedName("license")
	private String license;

	@SerializedName("pbxware_version")
	private String pbxwareVersion;

	@SerializedName("pin")
	private String pin;

	/**
	 * Parsed as a double, for example 2.5, and it stays 0.0 when the reply omits it.
	 */
	@SerializedName("protocol_version")
	private double protocolVersion;

	@SerializedName("secret")
	private String secret;

	/**
	 * Defaults to an empty string when the reply omits tenant_code, so getTenantCode then returns
	 * non-null.
	 */
	@SerializedName("tenant_code")
	private String tenantCode = "";
	@SerializedName("display_message_text")
	private String displayMessageText;

	/**
	 * Stays 0 when the reply carries no display message code.
	 */
	@SerializedName("display_message_code")
	private int displayMessageCode;

	/**
	 * Exposed through isTwoFactorRequired rather than a getter named after the field.
	 */
	@SerializedName("tfa_required")
	private boolean tfaRequired;

	@SerializedName("auth_token")
	private String authToken;

	@SerializedName("api_token")
	private String apiToken;

	@SerializedName("email")
	private String email;

	public String getApiToken() {
		return apiToken;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getChatUserId() {
		return chatUserId;
	}

	public int getDisplayMessageCode() {
		return displayMessageCode;
	}

	public String getDisplayMessageText() {
		return displayMessageText;
	}

	public String getEmail() {
		return email;
	}

	public String getExtension() {
		return extension;
	}

	public String getPbxwareVersion() {
		// A missing or null version becomes an empty string, so callers can compare the result
		// without a null check.
		if (pbxwareVersion == null)
			return "";
		else
			return pbxwareVersion;
	}

	public double getProtocolVersion() {
		return protocolVersion;
	}

	@Override
	public String toString() {
		return "LoginResponse{" +
				"editions='" + editions + '\'' +
				", chatUserId='" + chatUserId + '\'' +
				", extension='" + extension + '\'' +
				", license='" + license + '\'' +
				", pbxwareVersion='" + pbxwareVersion + '\'' +
				", pin='" + pin + '\'' +
				", protocolVersion=" + protocolVersion +
				", secret='" + secret + '\'' +
				", tenantCode='" + tenantCode + '\'' +
				", displayMessageText='" + displayMessageText + '\'' +
				", displayMessageCode=" + displayMessageCode +
				", tfaRequired=" + tfaRequired +
				", authToken='" + authToken + '\'' +
				", apiToken='" + apiToken + '\'' +
				", email='" + email + '\'' +
				'}';
	}

	public String getSecret() {
		return secret;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	/**
	 * Returns the tfa_required flag from the reply, which is false when the key is absent.
	 */
	public boolean isTwoFactorRequired() {
		return tfaRequired;
	}
}
