package app.groupicon;

import android.text.TextUtils;

import com.zenvavan.glocomgo.pw.model.Profile;

/**
 * The SSO session kept with the profile; the profile saves its token and device id.
 */
public final class SsoSessionImpl implements SsoSession {

    private final Profile profile;
    private String ssoToken;
    private String deviceUid;
    private String apiToken = "";

    public SsoSessionImpl(Profile profile, String ssoToken, String deviceUid) {
        this.profile = profile;
        this.ssoToken = ssoToken == null ? "" : ssoToken;
        this.deviceUid = deviceUid == null ? "" : deviceUid;
    }

    @Override
    public boolean isEnabled() {
        return !TextUtils.isEmpty(ssoToken);
    }

    @Override
    public boolean isExpired() {
        return isEnabled() && TextUtils.isEmpty(apiToken);
    }

    @Override
    public String getSsoToken() {
        return ssoToken;
    }

    @Override
    public String getDeviceUid() {
        return deviceUid;
    }

    /** The SSO login stores the session's token under this name (DefaultLoginRepository.ssoLogin). */
    @Override
    public void setDeviceUid(String ssoToken) {
        this.ssoToken = ssoToken == null ? "" : ssoToken;
    }

    @Override
    public String getApiToken() {
        return apiToken;
    }

    @Override
    public void setApiToken(String apiToken) {
        this.apiToken = apiToken == null ? "" : apiToken;
    }

    @Override
    public void setDevice(String deviceUid, String pushToken) {
        this.deviceUid = deviceUid == null ? "" : deviceUid;
    }

    @Override
    public String buildDeviceUid(String deviceId, Sha256Helper sha256Helper) {
        if (TextUtils.isEmpty(deviceUid)) {
            deviceUid = sha256Helper.hash(deviceId);
        }
        return deviceUid;
    }

    @Override
    public void reset() {
        ssoToken = "";
        deviceUid = "";
        apiToken = "";
    }
}
