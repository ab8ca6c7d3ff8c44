package branding

import com.google.gson.annotations.SerializedName

/**
 * The brand's company, its web site, logo, help contact, product name and change-log link, as the
 * branding endpoint sends them; BrandingCallback keeps them under the SOFTBRAND_* preferences.
 */
data class ServerConfig(
    @SerializedName("company") val company: String? = null,
    @SerializedName("company_url") val companyUrl: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("help") val help: String? = null,
    @SerializedName("product") val product: String? = null,
    @SerializedName("changelog") val changelog: String? = null
)
