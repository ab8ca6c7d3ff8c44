/*
 * Receives the asynchronous branding response and caches it in the app's shared preferences. On a
 * 200 reply it saves the Etag header under SOFTBRAND_TS. When the body and its server config are
 * both present, it also writes the enabled flag and the config's text fields in one batch. A
 * failed call or an unsuccessful status is only logged, and every onResponse path then closes the
 * raw body.
 */
package app.chat.action;

import branding.BrandingResponse;
import branding.ServerConfig;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;

import app.groupicon.Logger;

import okhttp3.ResponseBody;

public final class BrandingCallback implements retrofit2.Callback<BrandingResponse> {
    BrandingCallback() {
    }

    @Override
    public void onFailure(retrofit2.Call<BrandingResponse> call, Throwable th) {
        Logger.error(PwService.TAG, "fetchBrandingInfo onFailure");
        th.printStackTrace();
    }

    @Override
    public void onResponse(retrofit2.Call<BrandingResponse> call, retrofit2.Response<BrandingResponse> retrofitResponse) {
        if (retrofitResponse.isSuccessful()) {
            BrandingResponse sbBranding = retrofitResponse.body();
            String eTag = retrofitResponse.headers().get("Etag");
            Logger.info("FetchBrandingInfo", "expires: " + retrofitResponse.headers().get("Expires"));
            // Only when code() returns 200 are stored values replaced; any other accepted response
            // leaves them as they were.
            if (retrofitResponse.code() == 200) {
                // The Etag is saved before the body is checked. A 200 reply with a null body or a
                // null server config therefore still updates the stored tag but keeps the earlier
                // branding values.
                App.getInstance().prefs.edit().putString("SOFTBRAND_TS", eTag).apply();
                if (sbBranding != null) {
                    ServerConfig softBrand = sbBranding.getServerConfig();
                    if (softBrand != null) {
                        Logger.info("FetchBrandingInfo", "softBrand: " + softBrand);
                        App.getInstance().prefs.edit().putBoolean("SOFT_BRAND_ENABLED", sbBranding.getEnabled() != 0).putString("SOFTBRAND_COMPANY", softBrand.getCompany()).putString("SOFTBRAND_COMPANY_URL", softBrand.getCompanyUrl()).putString("SOFTBRAND_LOGO", softBrand.getLogo()).putString("SOFTBRAND_HELP", softBrand.getHelp()).putString("SOFTBRAND_PRODUCT", softBrand.getProduct()).putString("SOFTBRAND_CHANGELOG", softBrand.getChangelog()).apply();
                    }
                }
            }
        } else {
            Logger.error("FetchBrandingInfo", "fetchBrandingInfo error " + retrofitResponse.message());
        }
        // The catch-all means a null raw body, or a failure while closing, is printed instead of
        // being thrown out of the callback.
        try {
            ResponseBody responseBodyRaw = retrofitResponse.raw().body();
            responseBodyRaw.close();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
