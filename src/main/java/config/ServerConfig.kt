package config

import android.content.SharedPreferences

/**
 * The soft-brand settings that BrandingCallback stores in the app's preferences (SOFT_BRAND_ENABLED
 * and the SOFTBRAND_* keys), read back for the login, two-factor and about screens.
 */
class ServerConfig(
    val isEnabled: Boolean,
    val name: String?,
    val description: String?,
    val supportContact: String?,
    val changelogUrl: String?,
    val logoUrl: String?
) {
    companion object {
        /**
         * Null until branding has been fetched once (SOFT_BRAND_ENABLED is not stored yet).
         */
        @JvmStatic
        fun fromPreferences(prefs: SharedPreferences): ServerConfig? {
            if (!prefs.contains("SOFT_BRAND_ENABLED")) {
                return null
            }
            return ServerConfig(
                prefs.getBoolean("SOFT_BRAND_ENABLED", false),
                prefs.getString("SOFTBRAND_COMPANY", null),
                prefs.getString("SOFTBRAND_PRODUCT", null),
                prefs.getString("SOFTBRAND_HELP", null),
                prefs.getString("SOFTBRAND_CHANGELOG", null),
                prefs.getString("SOFTBRAND_LOGO", null)
            )
        }
    }
}
