package app.groupicon;

/**
 * The single-sign-on session of the user: the SSO token the identity provider gave, the
 * device's id towards the server, and the API token the server hands out after an SSO login.
 */
public interface SsoSession {

    /** True when the user logged in through SSO. */
    boolean isEnabled();

    /** An SSO session the server's API can no longer be reached with: it has no API token. */
    boolean isExpired();

    String getSsoToken();

    String getDeviceUid();

    /**
     * Stores the SSO token of a completed SSO login: DefaultLoginRepository.ssoLogin sets it
     * under this name. The device's id is set by setDevice and buildDeviceUid.
     */
    void setDeviceUid(String ssoToken);

    String getApiToken();

    void setApiToken(String apiToken);

    /** The server confirmed this device: remembers its id. */
    void setDevice(String deviceUid, String pushToken);

    /** The device's id for an SSO login: the hash of the device's own id, remembered. */
    String buildDeviceUid(String deviceId, Sha256Helper sha256Helper);

    /** Forgets the session (log out). */
    void reset();
}
