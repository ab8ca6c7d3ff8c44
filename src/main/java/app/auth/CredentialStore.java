/*
 * Keeps the user's email, password, SSO token and SSO device uid in App.getInstance().profile. On
 * API 23 (M) and above each value is encrypted; below API 23 it is stored as plain text. A write
 * runs encryptValue, which uses the shared static Encryptor under one alias string, and then
 * saveEncrypted, which stores the ciphertext and IV as Base64 strings. A read of email or password
 * runs loadEncryptedPair, which first encrypts any value still stored without an IV, and then
 * decryptWithAlias through the shared Decryptor. If a cryptor failed to build in the static block,
 * writes store nothing and reads yield "".
 */
package app.auth;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.zenvavan.glocomgo.App;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CredentialStore {
	public static final int BLOCK_SIZE = 8;
	/**
	 * Sole instance: the constructor is private, and all cryptographic state lives in static
	 * fields shared by every caller.
	 */
	public static final CredentialStore INSTANCE = new CredentialStore();
	private static Encryptor encryptor;
	private static Decryptor decryptor;

	static {
		// Each cryptor is built in its own try, so a failing constructor leaves only that field
		// null. Every later use checks for null instead of failing.
		try {
			encryptor = new Encryptor();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			decryptor = new Decryptor();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private CredentialStore() {
	}

	/**
	 * On API 23+ the result is the decrypted stored value, or "" when the stored value or IV is
	 * null, empty or can't be decrypted. Below API 23 the profile's stored text is returned as it
	 * is.
	 */
	public final String getEmail() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Pair<byte[], byte[]> flaggedText = this.loadEncryptedPair("email");
			byte[] encrypted = flaggedText.getFirst();
			byte[] iv = flaggedText.getSecond();
			if (encrypted == null) {
				return "";
			} else if (iv == null) {
				return "";
			} else {
				// Empty arrays arrive when loadEncryptedPair caught an exception, for example on
				// Base64 input it could not decode.
				if (encrypted.length != 0 && iv.length != 0) {
					String decrypted = this.decryptWithAlias(encrypted, iv);
					if (decrypted != null) {
						return decrypted;
					}
				}

				return "";
			}
		} else {
			String email = App.getInstance().profile.getEmail();
			// Throws if the profile returns null, so null never reaches the caller.
			Intrinsics.checkNotNullExpressionValue(email, "{\n            App.getIns\u2026).profile.email\n        }");
			return email;
		}
	}

	/**
	 * Same flow as getEmail, reading the password and its IV instead.
	 */
	public final String getPassword() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Pair<byte[], byte[]> flaggedText = this.loadEncryptedPair("password");
			byte[] encrypted = flaggedText.getFirst();
			byte[] iv = flaggedText.getSecond();
			if (encrypted == null) {
				return "";
			} else if (iv == null) {
				return "";
			} else {
				if (encrypted.length != 0 && iv.length != 0) {
					String decrypted = this.decryptWithAlias(encrypted, iv);
					if (decrypted != null) {
						return decrypted;
					}
				}

				return "";
			}
		} else {
			String password = App.getInstance().profile.getPassword();
			Intrinsics.checkNotNullExpressionValue(password, "{\n            App.getIns\u2026rofile.password\n        }");
			return password;
		}
	}

	/**
	 * The encrypted branch writes only through the profile setters; only the pre-M branch also
	 * calls profile.save().
	 */
	public final void setEmail(String email) {
		Intrinsics.checkNotNullParameter(email, "email");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Pair<byte[], byte[]> flaggedText = this.encryptValue(email);
			byte[] encrypted = flaggedText.getFirst();
			byte[] iv = flaggedText.getSecond();
			// A null part means there is no encryptor or encryption failed. Nothing is written, and
			// the previous stored value stays.
			if (encrypted == null) {
				return;
			}
			if (iv == null) {
				return;
			}
			this.saveEncrypted("email", encrypted, iv);
		} else {
			App.getInstance().profile.setEmail(email);
			App.getInstance().profile.save();
		}
	}

	public final void setPassword(String password) {
		Intrinsics.checkNotNullParameter(password, "password");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Pair<byte[], byte[]> flaggedText = this.encryptValue(password);
			byte[] encrypted = flaggedText.getFirst();
			byte[] iv = flaggedText.getSecond();
			if (encrypted == null) {
				return;
			}
			if (iv == null) {
				return;
			}
			this.saveEncrypted("password", encrypted, iv);
		} else {
			App.getInstance().profile.setPassword(password);
			App.getInstance().profile.save();
		}
	}

	/**
	 * Unlike setEmail and setPassword, neither branch here calls profile.save(). The encrypted
	 * branch passes ciphertext and IV to a single combined setter.
	 */
	public final void setSsoDeviceUid(String ssoDeviceUid) {
		Intrinsics.checkNotNullParameter(ssoDeviceUid, "ssoDeviceUid");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Pair<byte[], byte[]> flaggedText = this.encryptValue(ssoDeviceUid);
			byte[] encrypted = flaggedText.getFirst();
			byte[] iv = flaggedText.getSecond();
			if (encrypted == null) {
				return;
			}
			if (iv == null) {
				return;
			}
			this.saveEncrypted("KEY_SSO_DEVICE_UID", encrypted, iv);
		} else {
			App.getInstance().profile.setSsoDeviceUid(ssoDeviceUid);
		}
	}

	public final void setSsoToken(String ssoToken) {
		Intrinsics.checkNotNullParameter(ssoToken, "ssoToken");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Pair<byte[], byte[]> flaggedText = this.encryptValue(ssoToken);
			byte[] encrypted = flaggedText.getFirst();
			byte[] iv = flaggedText.getSecond();
			if (encrypted == null) {
				return;
			}
			if (iv == null) {
				return;
			}
			this.saveEncrypted("KEY_SSO_TOKEN", encrypted, iv);
		} else {
			App.getInstance().profile.setSsoToken(ssoToken);
		}
	}

	/**
	 * Decrypts a value kept as a Base64 ciphertext with a Base64 IV. Below API 23 the value is
	 * taken as plain text and returned unchanged, and the IV is ignored. An empty value, an empty
	 * IV or a null decryption result gives "".
	 */
	public final String decryptValue(String value, String valueIv) {
		Intrinsics.checkNotNullParameter(value, "value");
		Intrinsics.checkNotNullParameter(valueIv, "valueIv");

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return value;
		} else if (value.length() == 0) {
			return "";
		} else if (valueIv.length() == 0) {
			return "";
		} else {
			// Flag 0 is Base64.DEFAULT, the same flag saveEncrypted encodes with.
			byte[] stringBytes = Base64.decode(value, 0);
			byte[] ivBytes = Base64.decode(valueIv, 0);
			Intrinsics.checkNotNullExpressionValue(stringBytes, "stringBytes");
			Intrinsics.checkNotNullExpressionValue(ivBytes, "ivBytes");
			String decrypted = this.decryptWithAlias(stringBytes, ivBytes);
			return decrypted != null ? decrypted : "";
		}
	}

	private final Pair<byte[], byte[]> encryptValue(String value) {
		try {
			// The ciphertext and IV are read back from the encryptor after encrypt rather than
			// returned by it, so encrypt must run before the two getters. With a null encryptor
			// the pair is (null, null).
			Encryptor current = encryptor;
			if (current != null) {
				current.encrypt("ALIAS_EMAIL_PASSWORD", value);
			}

			current = encryptor;
			byte[] encrypted = current != null ? current.getEncryptedValue() : null;
			current = encryptor;
			byte[] iv = current != null ? current.getIv() : null;
			return new Pair<byte[], byte[]>(encrypted, iv);
		} catch (Exception ex) {
			ex.printStackTrace();
			// On an exception this returns nulls, so callers write nothing.
			return new Pair<byte[], byte[]>(null, null);
		}
	}

	/**
	 * Returns null when no decryptor was built and "" when decryption throws; every caller turns
	 * both into "".
	 */
	private final String decryptWithAlias(byte[] bytes, byte[] iv) {
		String decrypted;
		try {
			Decryptor current = decryptor;
			decrypted = current != null ? current.decrypt("ALIAS_EMAIL_PASSWORD", bytes, iv) : null;
		} catch (Exception ex) {
			ex.printStackTrace();
			decrypted = "";
		}
		return decrypted;
	}

	/**
	 * Returns the stored ciphertext and IV for "email" or "password", decoded from Base64. Any
	 * other type, or any exception, gives two empty arrays.
	 */
	private final Pair<byte[], byte[]> loadEncryptedPair(String type) {
		try {
			if (Intrinsics.areEqual(type, "email")) {
				String emailString = App.getInstance().profile.getEmail();
				String emailIV = App.getInstance().profile.getEmailIv();
				Intrinsics.checkNotNullExpressionValue(emailString, "emailString");
				Intrinsics.checkNotNullExpressionValue(emailIV, "emailIV");
				// Migration may rewrite the stored value and IV, so both are read from the profile
				// again below instead of reusing emailString and emailIV.
				this.migrateLegacy(type, emailString, emailIV);
				String storedValue = App.getInstance().profile.getEmail();
				String storedIv = App.getInstance().profile.getEmailIv();
				byte[] valueBytes = Base64.decode(storedValue, 0);
				byte[] ivBytes = Base64.decode(storedIv, 0);
				return new Pair<>(valueBytes, ivBytes);
			} else if (Intrinsics.areEqual(type, "password")) {
				String passwordString = App.getInstance().profile.getPassword();
				String passwordIv = App.getInstance().profile.getPasswordIv();
				Intrinsics.checkNotNullExpressionValue(passwordString, "passwordString");
				Intrinsics.checkNotNullExpressionValue(passwordIv, "passwordIv");
				this.migrateLegacy(type, passwordString, passwordIv);
				String storedValue = App.getInstance().profile.getPassword();
				String storedIv = App.getInstance().profile.getPasswordIv();
				byte[] valueBytes = Base64.decode(storedValue, 0);
				byte[] ivBytes = Base64.decode(storedIv, 0);
				return new Pair<>(valueBytes, ivBytes);
			} else {
				return new Pair<>(new byte[0], new byte[0]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return new Pair<>(new byte[0], new byte[0]);
		}
	}

	/**
	 * Flag 0 is Base64.DEFAULT, which the readers also decode with. A type that matches no case
	 * writes nothing, and no branch calls profile.save().
	 */
	private final void saveEncrypted(String type, byte[] value, byte[] iv) {
		try {
			String valueEncoded = Base64.encodeToString(value, 0);
			String ivEncoded = Base64.encodeToString(iv, 0);
			switch (type) {
				case "email":
					App.getInstance().profile.setEmail(valueEncoded);
					App.getInstance().profile.setEmailIv(ivEncoded);
					break;
				case "password":
					App.getInstance().profile.setPassword(valueEncoded);
					App.getInstance().profile.setPasswordIv(ivEncoded);
					break;
				case "KEY_SSO_TOKEN":
					App.getInstance().profile.setSsoTokenAndIv(valueEncoded, ivEncoded);
					break;
				case "KEY_SSO_DEVICE_UID":
					App.getInstance().profile.setSsoDeviceUidAndIv(valueEncoded, ivEncoded);
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// A stored value without an IV is still plain text; encrypt it and store it again.
	private final void migrateLegacy(String type, String value, String valueIv) {
		byte[] encrypted;
		if (TextUtils.isEmpty(valueIv) && !TextUtils.isEmpty(value)) {
			Pair<byte[], byte[]> pair = this.encryptValue(value);
			encrypted = pair.component1();
			// With no encryptor or a failed encryption, encryptValue returns nulls and this
			// throws. loadEncryptedPair catches the exception and returns empty arrays, so
			// getEmail and getPassword return "".
			Intrinsics.checkNotNull(encrypted);
			byte[] iv = pair.component2();
			Intrinsics.checkNotNull(iv);
			this.saveEncrypted(type, encrypted, iv);
		}
	}
}
