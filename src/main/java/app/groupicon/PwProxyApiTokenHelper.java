package app.groupicon;

import com.zenvavan.glocomgo.pw.model.Profile;

import java.nio.charset.StandardCharsets;

import encoding.BytesEncoder;

/**
 * The PW proxy's API-token helper. The API token comes from the login answer and is kept in
 * the profile's SSO session; requests through the proxy carry it signed with a timestamp:
 * "token.timestamp.signature", where the signature is the HMAC-SHA256 of the timestamp under
 * the token, the whole encoded as the file service's SSO header encodes it.
 */
public final class PwProxyApiTokenHelper implements Ticker {

    /** The authorization scheme of the signed token. */
    private static final String TITLE = "SSO-AUTH";

    private final Profile profile;
    private final Sha256Helper sha256Helper;

    public PwProxyApiTokenHelper(Profile profile, Sha256Helper sha256Helper) {
        this.profile = profile;
        this.sha256Helper = sha256Helper;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    /** The signature of a timestamp: its HMAC-SHA256 under the API token. */
    @Override
    public String formatValue(long value) {
        return sha256Helper.hmac(String.valueOf(value), getToken());
    }

    /** Now, in seconds. */
    @Override
    public long getTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    @Override
    public String getToken() {
        String token = profile.getSsoSession().getApiToken();
        return token == null ? "" : token;
    }

    /**
     * A fresh signed token on each call, so its timestamp is always current; empty when the
     * session has no API token (an expired SSO session), as there is nothing to sign.
     */
    @Override
    public String getOrGenerateApiToken() {
        if (getToken().isEmpty()) {
            return "";
        }
        long timestamp = getTimestamp();
        String signed = getToken() + "." + timestamp + "." + formatValue(timestamp);
        return BytesEncoder.encode(signed.getBytes(StandardCharsets.UTF_8));
    }
}
