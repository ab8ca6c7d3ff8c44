/*
 * Declares the login-text parser, the LoginType result it returns and the QrLoginModel that Gson
 * fills from QR JSON. The parsed model comes back as the mutable payload of the chosen LoginType
 * constant.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface LoginParser {
	LoginParser.LoginType parse(String text);

	/**
	 * Each enum constant is a single shared instance, so payload is global state that holds the
	 * last model set on that constant.
	 */
	public static enum LoginType {
		/**
		 * Mask 1 selects the default, so every constant starts with a null payload.
		 */
		PASSWORD_LOGIN(null, 1, null),
		SSO_LOGIN(null, 1, null),
		ERROR(null, 1, null);

		private LoginParser.QrLoginModel payload;

		private LoginType(LoginParser.QrLoginModel payload) {
			this.payload = payload;
		}

		// Default-argument form: bit 0 of mask replaces the payload with its default (null).
		private LoginType(LoginParser.QrLoginModel payload, int mask, DefaultConstructorMarker marker) {
			this((mask & 1) != 0 ? null : payload);
		}

		public final LoginParser.QrLoginModel getPayload() {
			return this.payload;
		}

		public final void setPayload(LoginParser.QrLoginModel payload) {
			this.payload = payload;
		}
	}

	/**
	 * Gson fills these fields by the JSON keys named in SerializedName; a key absent from the JSON
	 * leaves its field null.
	 */
	public static final class QrLoginModel {
		@SerializedName("email")
		private String email;
		@SerializedName("password")
		private String password;
		@SerializedName("server")
		private String server;
		@SerializedName("sso_server")
		private String ssoServer;

		/**
		 * Compares all four fields, and Intrinsics.areEqual treats two nulls as equal.
		 */
		@Override
		public boolean equals(Object other) {
			if (this == other)
				return true;
			else if (!(other instanceof LoginParser.QrLoginModel))
				return false;
			else {
				if (!Intrinsics.areEqual(this.email, ((LoginParser.QrLoginModel) other).email))
					return false;
				else if (!Intrinsics.areEqual(this.password, ((LoginParser.QrLoginModel) other).password))
					return false;
				else if (!Intrinsics.areEqual(this.server, ((LoginParser.QrLoginModel) other).server))
					return false;
				else {
					return Intrinsics.areEqual(this.ssoServer, ((LoginParser.QrLoginModel) other).ssoServer);
				}
			}
		}

		public final String getEmail() {
			return this.email;
		}

		public final String getPassword() {
			return this.password;
		}

		public final String getServer() {
			return this.server;
		}

		public final String getSsoServer() {
			return this.ssoServer;
		}

		// Either an SSO server or both email and password must be present.
		public final boolean hasCredentials() {
			CharSequence sso = this.ssoServer;
			// When sso_server is set, email and password are not checked. Example:
			// {"sso_server":"s"} passes, while {"email":"a"} fails because the password is
			// missing.
			if (sso == null || sso.length() == 0) {
				CharSequence mail = this.email;
				if (mail == null || mail.length() == 0) {
					return false;
				}
				CharSequence pass = this.password;
				if (pass == null || pass.length() == 0) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Folds the four field hashes with multiplier 31, counting null as 0, so models that are
		 * equal also hash alike.
		 */
		@Override
		public int hashCode() {
			String field = this.email;
			int result = (field == null ? 0 : field.hashCode()) * 31;
			field = this.password;
			result = (result + (field == null ? 0 : field.hashCode())) * 31;
			field = this.server;
			result = (result + (field == null ? 0 : field.hashCode())) * 31;
			field = this.ssoServer;
			return result + (field == null ? 0 : field.hashCode());
		}

		@Override
		public String toString() {
			String emailValue = this.email;
			String passwordValue = this.password;
			String serverValue = this.server;
			// The output holds every field as stored, password included.
			return "QrCodeLoginModel(email=" + emailValue + ", password=" + passwordValue + ", server=" + serverValue + ", ssoServer=" + this.ssoServer + ")";
		}
	}
}
