/*
 * Starts an asynchronous branding download for the license given at construction, with the reply
 * handled by the BrandingCallback this instance keeps. fetch first logs the cached SOFTBRAND_TS
 * value and builds a fixed set of request headers. It then calls the tenant-specific endpoint when
 * the profile has a tenant, and the license-only endpoint otherwise.
 */
package app.chat.action;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiServices;

import java.util.HashMap;
import java.util.Map;

import app.groupicon.Logger;

public final class BrandingInfoFetcher {
    public static final Companion FACTORY = new Companion(null);
    private final BrandingCallback callback;
    private final String license;

    public BrandingInfoFetcher(String license) {
        this.license = license;
        this.callback = new BrandingCallback();
    }

    public final void fetch() {
        Logger.info("FetchBrandingInfo", "softBrandTS: " + App.getInstance().prefs.getString("SOFTBRAND_TS", "0"));
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "communicatorgo_7.2.2+build.358_android_3x");
        headers.put("If-None-Match", "0");
        String tenantId = App.getInstance().profile.getTenant();
        Logger.info("FetchBrandingInfo", "tenant: " + tenantId);
        // TextUtils.isEmpty treats a null tenant and an empty one the same way, so both fall
        // through to getBranding. The early return makes sure only one of the two requests is ever
        // queued.
        if (!TextUtils.isEmpty(tenantId)) {
            ApiServices.getUploadService().getBrandingForTenant(this.license, tenantId, headers).enqueue(this.callback);
            return;
        }
        ApiServices.getUploadService().getBranding(this.license, headers).enqueue(this.callback);
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
