package branding

import com.google.gson.annotations.SerializedName

/**
 * The soft-brand answer of the branding endpoint (branding/{license}[/{tenant}]): whether the
 * brand is on (non-zero) and its settings.
 */
data class BrandingResponse(
    @SerializedName("enabled") val enabled: Int = 0,
    @SerializedName("server_config") val serverConfig: ServerConfig? = null
)
