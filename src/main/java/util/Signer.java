package util;

/**
 * Signs and hashes the values sent with the PW login request: the device uid is sent hashed,
 * and the two-factor and SSO tokens are sent signed with their secret.
 */
public interface Signer {

    /**
     * Signs {@code value} with {@code key}; the result is hex text.
     */
    String sign(String value, String key);

    /**
     * One-way hash of {@code value}; the result is hex text.
     */
    String hash(String value);
}
