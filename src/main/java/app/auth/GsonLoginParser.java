/*
 * Parses QR login JSON with Gson into a QrLoginModel and maps it to a login type. It gives
 * SSO_LOGIN when sso_server is non-empty, PASSWORD_LOGIN when email and password are set without
 * one, and ERROR for malformed or credential-less JSON.
 */
package app.auth;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class GsonLoginParser implements LoginParser {
	private final Gson gson;

	public GsonLoginParser(Gson gson) {
		Intrinsics.checkNotNullParameter(gson, "gson");

		this.gson = gson;
	}

	@Override
	public LoginParser.LoginType parse(String text) {
		Intrinsics.checkNotNullParameter(text, "text");

		LoginParser.LoginType loginType;
		try {
			LoginParser.QrLoginModel qrModel = this.gson.fromJson(text, LoginParser.QrLoginModel.class);
			if (qrModel != null && qrModel.hasCredentials()) {
				CharSequence ssoServer = qrModel.getSsoServer();
				if (ssoServer == null || ssoServer.length() == 0)
					loginType = LoginParser.LoginType.PASSWORD_LOGIN;
				else
					loginType = LoginParser.LoginType.SSO_LOGIN;

				// The payload is set on a shared enum constant, so it stays there until a later
				// parse with the same outcome replaces it.
				loginType.setPayload(qrModel);
			} else {
				loginType = LoginParser.LoginType.ERROR;
			}
		} catch (JsonSyntaxException ex) {
			loginType = LoginParser.LoginType.ERROR;
		}
		return loginType;
	}
}
