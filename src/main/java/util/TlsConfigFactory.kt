package util

import com.zenvavan.glocomgo.pw.model.Profile

/**
 * How the TLS socket to the PBX checks the server certificate, from the profile: with "allow all
 * certificates" any certificate passes; otherwise the certificate must match the chain that the
 * server shows on its HTTPS port (the PBX's own certificate).
 */
class TlsConfigFactory {

    data class TlsConfig(val allowAlternateCerts: Boolean, val allowAllCerts: Boolean)

    fun create(profile: Profile): TlsConfig {
        val allowAll = profile.isAllowAllCertificates
        return TlsConfig(allowAlternateCerts = !allowAll, allowAllCerts = allowAll)
    }
}
