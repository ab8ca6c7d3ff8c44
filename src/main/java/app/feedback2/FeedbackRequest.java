/*
 * Collects the account, app and device details sent with a feedback message and turns them into
 * the JSON body the feedback dialog posts. The field initializers read the App profile and
 * CredentialStore first, then the constructor fills the version and device fields. Every value is
 * therefore a snapshot taken when the request is built. toParams copies each field under its wire
 * name, and toString lists the same fields as readable text.
 */
package app.feedback2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.auth.CredentialStore;

import com.google.gson.JsonObject;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.RetryLimits;

public class FeedbackRequest {
    public String hash = App.getInstance().profile.getLicense();
    public String ext = App.getInstance().profile.getExtension();
    public String email = CredentialStore.INSTANCE.getEmail();
    public String host = App.getInstance().profile.getServerAddress();
    /**
     * edition is fixed at 8 and brand is copied from RetryLimits.lowLimit; both go out as JSON
     * numbers.
     */
    public int edition = 8;
    public int brand = RetryLimits.lowLimit;
    public String version;
    public String pwproxyApiVersion;
    public String tenantCode;
    public String phoneModel;
    public String osVersion;
    public String feedback;

    private Context context;

    public FeedbackRequest(Context context, String feedback) {
        this.version = FeedbackRequest.getAppVersion(context);
        this.pwproxyApiVersion = App.getInstance().profile.getPwProxyAuthVersion();
        this.tenantCode = App.getInstance().profile.getTenantCode();
        this.phoneModel = App.getInstance().getDeviceModel();
        this.osVersion = App.getInstance().getAndroidVersion();
        this.feedback = feedback;
        this.context = context;
    }

    /**
     * Reads versionName from the running package's PackageManager entry. A null context and a
     * missing entry both give the fixed string "7".
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "7";
        }

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "7";
        }
    }

    /**
     * These key strings are the names that get sent. Renaming a Java field does not change them.
     * edition and brand are added as numbers, the other fields as strings.
     */
    public JsonObject toParams() {
        // Gson's addProperty writes a null String field as JSON null rather than leaving the key
        // out.
        JsonObject params = new JsonObject();
        params.addProperty("hash", hash);
        params.addProperty("ext", ext);
        params.addProperty("email", email);
        params.addProperty("host", host);
        params.addProperty("edition", edition);
        params.addProperty("brand", brand);
        params.addProperty("version", version);
        params.addProperty("pwproxy_api_version", pwproxyApiVersion);
        params.addProperty("tenant_code", tenantCode);
        params.addProperty("phone_model", phoneModel);
        params.addProperty("os_version", osVersion);
        params.addProperty("feedback", feedback);
        return params;
    }

    @Override
    public String toString() {
        return "Feedback{" +
                "hash='" + hash + '\'' +
                ", ext='" + ext + '\'' +
                ", email='" + email + '\'' +
                ", host='" + host + '\'' +
                ", edition=" + edition +
                ", brand=" + brand +
                ", version='" + version + '\'' +
                ", pwproxyApiVersion='" + pwproxyApiVersion + '\'' +
                ", tenantCode='" + tenantCode + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", feedback='" + feedback + '\'' +
                '}';
    }
}
