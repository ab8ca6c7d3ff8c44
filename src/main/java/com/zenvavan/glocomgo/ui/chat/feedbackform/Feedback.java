/*
 * Takes a snapshot of the app profile, the build and device details, and the user's feedback text
 * when it is constructed. toJson turns that snapshot into a flat Gson JsonObject with fixed
 * snake_case keys. Profile values are read from App.getInstance() only in the constructor, so
 * later profile changes are not reflected unless the public fields are reassigned. The version
 * name comes from the package manager and falls back to "7" when no context is given or the
 * package lookup fails. toString prints the same twelve fields.
 */
package com.zenvavan.glocomgo.ui.chat.feedbackform;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.BuildConfig;
import com.google.gson.JsonObject;

public class Feedback {

    /**
     * Key names of the JSON payload built in toJson; renaming one changes what the receiver gets.
     */
    private static final String HASH = "hash";
    private static final String EXT = "ext";
    private static final String EMAIL = "email";
    private static final String HOST = "host";
    private static final String EDITION = "edition";
    private static final String BRAND = "brand";
    private static final String VERSION = "version";
    private static final String PWPROXY_API_VERSION = "pwproxy_api_version";
    private static final String TENANT_CODE = "tenant_code";
    private static final String PHONE_MODEL = "phone_model";
    private static final String OS_VERSION = "os_version";
    private static final String FEEDBACK = "feedback";

    /**
     * Public and mutable; toJson reads the current values, so edits made after construction are
     * included.
     */
    public String hash;
    public String ext;
    public String email;
    public String host;
    public int edition;
    public int brand;
    public String version;
    public String pwproxyApiVersion;
    public String tenantCode;
    public String phoneModel;
    public String osVersion;
    public String feedback;

    private Context context;

    /**
     * Dereferences App.getInstance().profile directly, so the App instance and its profile must
     * already exist when this is called.
     */
    public Feedback(Context context, String feedback) {
        hash = App.getInstance().profile.getLicense();
        ext = App.getInstance().profile.getExtension();
        email = App.getInstance().profile.getEmail();
        host = App.getInstance().profile.getServerAddress();
        // A fixed value, not read from the profile.
        edition = 8;
        brand = BuildConfig.BRAND;
        version = retrieveVersionName(context);
        pwproxyApiVersion = App.getInstance().profile.getPwProxyApiVersion();
        tenantCode = App.getInstance().profile.getTenantCode();
        phoneModel = App.getInstance().getDeviceModel();
        osVersion = App.getInstance().getAndroidVersion();
        this.feedback = feedback;
        this.context = context;
    }

    /**
     * With a null context the ternary returns "7" without a lookup. A NameNotFoundException is
     * printed, and control falls through to the final return of "7".
     */
    private String retrieveVersionName(Context context) {
        try {
            return context != null ? context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName : "7";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "7";
    }

    public JsonObject toJson() {
        // Gson's addProperty stores a JsonNull for a null String value, so absent profile fields
        // still appear as keys.
        JsonObject json = new JsonObject();
        json.addProperty(HASH, hash);
        json.addProperty(EXT, ext);
        json.addProperty(EMAIL, email);
        json.addProperty(HOST, host);
        // edition and brand are ints, so they go out as JSON numbers, not strings.
        json.addProperty(EDITION, edition);
        json.addProperty(BRAND, brand);
        json.addProperty(VERSION, version);
        json.addProperty(PWPROXY_API_VERSION, pwproxyApiVersion);
        json.addProperty(TENANT_CODE, tenantCode);
        json.addProperty(PHONE_MODEL, phoneModel);
        json.addProperty(OS_VERSION, osVersion);
        json.addProperty(FEEDBACK, feedback);
        return json;
    }

    @Override
    public String toString() {
        // Uses the same field set as toJson, but in plain text form with quoted strings.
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
