package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

/**
 * Fields absent from the response keep Java defaults: null strings, 0 for the message code, false
 * for tfaRequired and 0.0 for protocolVersion.
 */
public class LoginResponse extends PwResponse {

	@c_2("editions")
	private String editions;

	@c_2("chat_user_id")
	private String chatUserId;

	@c_2("extension")
	private String extension;

	@c_2("license")
	private String license;

	@c_2("pbxware_version")
	private String pbxwareVersion;

	@c_2("pin")
	private String pin;

	@c_2("protocol_version")
	private double protocolVersion;

	@c_2("secret")
	private String secret;

	/**
	 * Unlike the other strings, tenantCode starts empty rather than null.
	 */
	@c_2("tenant_code")
	private String tenantCode = "";
	@c_2("display_message_text")
	private String displayMessageText;

	@c_2("display_message_code")
	private int displayMessageCode;

	@c_2("tfa_required")
	private boolean tfaRequired;

	@c_2("auth_token")
	private String authToken;

	@c_2("api_token")
	private String apiToken;

	@c_2("email")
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
		// This is the only getter that maps null to an empty string, so version checks need no
		// null guard.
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

	public boolean isTfaRequired() {
		return tfaRequired;
	}
}
