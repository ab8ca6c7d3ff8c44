/*
 * Builds TLS client sockets for one fixed address and port under one of three server-trust
 * policies: accept any chain, use only the platform's default trust store, or use the default
 * trust store with a fallback to the chain that the same address serves on port 443. createSocket
 * picks the trust manager, and createTlsSocket turns it into a context with SSLv3 dropped and a
 * narrowed cipher list. For the fallback, fetchCertChain makes a short probe connection whose
 * CallbackTrustManager captures the served chain and resumes a suspended coroutine with it.
 * createSocketBlocking runs the same path for callers outside coroutines, and verifyHostname
 * checks a finished session against the stored address.
 */
package com.zenvavan.glocomgo

import app.groupicon.Logger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.resume

/**
 * Simple socket management class.
 */
class PwConnectionSocketHelper(private val address: String, private val port: Int) {


    /**
     * Open tls socket with SSLv3 removed and the cipher suites limited to the listed set plus modern AEAD suites.
     */
    private fun createTlsSocket(
        host: String,
        port: Int,
        trustManager: X509TrustManager,
        socketNeedClose: Boolean
    ): SSLSocket {
        // The context gets no key managers, so no client certificate is offered, plus exactly one
        // trust manager and the default random source; the cast makes arrayOf build an
        // Array<TrustManager>, which init expects.
        val ctx = SSLContext.getInstance("TLS")
        ctx.init(null, arrayOf(trustManager as TrustManager), null)
        val sslParams = ctx.defaultSSLParameters
        val protocols = sslParams.protocols.toMutableList()
        // If the platform's defaults do not list SSLv3, remove does nothing and the list is
        // unchanged.
        protocols.remove("SSLv3")
        sslParams.protocols = protocols.toTypedArray()
        val suites = sslParams.cipherSuites.toMutableList()
        val requiredSuites = listOf(
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA"
        )
        // Only suites the platform enables by default can survive this filter. For example,
        // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 is kept, TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA is
        // dropped, and TLS_RSA_WITH_AES_256_CBC_SHA is kept only because it is in requiredSuites.
        // If nothing matches, the array is empty and the handshake cannot settle on a suite.
        suites.retainAll {
            it in requiredSuites || it.startsWith("TLS_AES_") || it.startsWith("TLS_CHACHA20_") ||
                (it.contains("ECDHE_") && (it.contains("_GCM_") || it.contains("CHACHA20")))
        }
        sslParams.cipherSuites = suites.toTypedArray()
        // With socketNeedClose set, createSocket(host, port) opens the TCP connection at once;
        // otherwise the socket is unconnected and the caller must connect it, as fetchCertChain
        // does to apply a timeout. In both cases the parameters are set before any I/O starts the
        // handshake.
        return if (socketNeedClose) {
            val socket = ctx.socketFactory.createSocket(host, port) as SSLSocket
            socket.sslParameters = sslParams
            socket
        } else {
            val socket = ctx.socketFactory.createSocket() as SSLSocket
            socket.sslParameters = sslParams
            socket
        }
    }

    /**
     * Create socket witch is configured to support alternative certificates and up to date protocol and cipher parameters
     * @param allowAlternateCerts check against the certificate chain served on the HTTPS port of the address
     */
    suspend fun createSocket(
        allowAlternateCerts: Boolean,
        allowAllCerts: Boolean,
        socketNeedClose: Boolean
    ): SSLSocket {

        Logger.debug("PwConnectionSocketHelper", "Create socket for $address : $port")
        Logger.debug("PwConnectionSocketHelper", "Create socket $allowAlternateCerts , $allowAllCerts")

        // allowAllCerts is tested first, so it overrides allowAlternateCerts; for example, (true,
        // true) still yields AllowAllTrustManager.
        if (allowAllCerts) {
            Logger.debug("PwConnectionSocketHelper", "Create socket $address : $port allow all certificates")
            val trustManager = AllowAllTrustManager()
            return createTlsSocket(
                this@PwConnectionSocketHelper.address,
                this@PwConnectionSocketHelper.port,
                trustManager,
                socketNeedClose
            )
        } else if (!allowAlternateCerts) {
            Logger.debug("PwConnectionSocketHelper", "Create socket $address : $port don't use https port for cerficates")
            // A null pinned chain makes ChainTrustManager check only against the platform trust
            // store.
            val trustManager = ChainTrustManager(null)

            return createTlsSocket(
                this@PwConnectionSocketHelper.address,
                this@PwConnectionSocketHelper.port,
                trustManager,
                socketNeedClose
            )
        } else {
            Logger.debug("PwConnectionSocketHelper", "Create socket $address : $port use https port for certificates")
            // The chain always comes from port 443, whatever this.port is. It is null if the probe
            // failed, and then ChainTrustManager behaves as in the default-only branch.
            val chain = fetchCertChain(this@PwConnectionSocketHelper.address, 443)
            Logger.debug("PwConnectionSocketHelper", "Create socket $address : $port chain $chain")
            val trustManager = ChainTrustManager(chain)

            return createTlsSocket(
                this@PwConnectionSocketHelper.address,
                this@PwConnectionSocketHelper.port,
                trustManager,
                socketNeedClose
            )
        }


    }

    /**
     * Checks the session against the address given to the constructor, not against the session's
     * own peer host; it is meant to be called with the session of a socket from createSocket.
     */
    fun verifyHostname(sslSession: SSLSession): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier()
            .verify(this@PwConnectionSocketHelper.address, sslSession)
    }

    /**
     * Retrieves SSL certification chain for given host and port.
     * Returns the chain received during the handshake, or null on error.
     */
    private suspend fun fetchCertChain(host: String, port: Int): Array<X509Certificate>? {
        // Suspends until either the trust callback resumes with the chain or the catch block
        // resumes with null. The isActive checks stop a second resume, for example when the write
        // fails after the chain was already delivered.
        return suspendCancellableCoroutine<Array<X509Certificate>?> { continuation ->
            try {
                Logger.debug("PwConnectionSocketHelper", "Retrieve ssl chain for $host $port")
                // Runs inside the handshake, on the thread doing the socket I/O, as soon as the
                // server presents its chain.
                val receiver = object : ChainCallback {
                    override fun onChainReceived(chain: Array<X509Certificate>) {
                        Logger.debug("PwConnectionSocketHelper", "Retrieve ssl chain $host : $port SSl chain received $chain")
                        if (continuation.isActive)
                            continuation.resume(chain)
                    }
                }

                // socketNeedClose is false here so that connect below can use the 2000 ms timeout;
                // CallbackTrustManager never rejects, so the probe handshake goes on whatever
                // chain is served.
                val socket = createTlsSocket(host, port, CallbackTrustManager(receiver), false)
                // use closes the probe socket when the block ends, even on an exception, because
                // only the captured chain is needed afterwards.
                socket.use {
                    Logger.debug("PwConnectionSocketHelper", "Retrieve ssl chain $host : $port SSL Socket try connect")
                    // Issue a request to make sure we retrieve the whole chain.
                    socket.connect(InetSocketAddress(host, port), 2_000)

                    val outputStream = socket.outputStream
                    outputStream.write(" \n".toByteArray())
                    outputStream.flush()
                    Logger.debug("PwConnectionSocketHelper", "Retrieve ssl chain $host : $port SSL Socket connected")
                }

                continuation.invokeOnCancellation {

                    Logger.debug("PwConnectionSocketHelper", "Retrieve ssl chain cancelled for $host $port")
                    socket.outputStream.close()
                    socket.close()
                }
            } catch (e: Exception) {
                // Any failure, such as an unknown host, a connect timeout or an I/O error, ends in
                // null, so createSocket still returns a socket with default-only trust.
                Logger.debug("PwConnectionSocketHelper", "Retrieve ssl chain $host : $port error ${e.message}")
                e.printStackTrace()
                if (continuation.isActive)
                    continuation.resume(null)
            }
        }
    }

    companion object


    class SocketHelperException : Exception() {
    }

    /**
     * Both checks have empty bodies and never throw, so every client and server chain is accepted;
     * no issuers are advertised.
     */
    inner class AllowAllTrustManager : X509TrustManager {
        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    /**
     * Example: a server on the custom port sends only its leaf certificate, so default validation
     * fails. Port 443 serves that leaf plus its intermediate, which does validate, and the leaf
     * equals pinnedChain's entry, so the connection is accepted.
     */
    inner class ChainTrustManager(private val pinnedChain: Array<X509Certificate>?) : X509TrustManager {
        private val defaultTrustManager: X509TrustManager

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            if (pinnedChain == null) {
                defaultTrustManager.checkServerTrusted(chain, authType)
            } else {
                try {
                    defaultTrustManager.checkServerTrusted(chain, authType)
                } catch (e: CertificateException) {
                    // The pinned chain must itself pass default validation. If it does not, its
                    // CertificateException propagates and the original failure is dropped.
                    defaultTrustManager.checkServerTrusted(pinnedChain, authType)
                    // contains relies on certificate equality, which compares encoded forms, so
                    // the served leaf must be byte-identical to a certificate in the pinned chain;
                    // an empty served chain is always rejected.
                    if (chain.isEmpty() || !pinnedChain.contains(chain[0])) {
                        throw CertificateException("Server certificate is not part of the HTTPS port certificate chain")
                    }
                }
            }
        }

        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultTrustManager.acceptedIssuers
        }

        init {
            // A null KeyStore makes the factory use the platform's default trust store. Only the
            // first trust manager is used, and the cast throws if it is not an X509TrustManager.
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManagers = factory.trustManagers
            if (trustManagers.isEmpty()) {
                throw NoSuchAlgorithmException("No trust manager found")
            }
            defaultTrustManager = trustManagers[0] as X509TrustManager
        }
    }

    /**
     * Invoked once for each server check, with the chain exactly as the server sent it.
     */
    interface ChainCallback {
        fun onChainReceived(chain: Array<X509Certificate>)
    }

    /**
     * Trust manager which hands the server certificate chain to the [ChainCallback] instead of
     * checking it; client checks go to the default trust manager.
     * @param callback The SSl chain listener
     */
    inner class CallbackTrustManager(private val callback: ChainCallback) : X509TrustManager {
        private val defaultTrustManager: X509TrustManager

        init {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManagers = factory.trustManagers
            if (trustManagers.isEmpty()) {
                throw NoSuchAlgorithmException("No trust manager found")
            }
            defaultTrustManager = trustManagers[0] as X509TrustManager
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            // Never throws, so every server chain passes, and what happens next depends entirely
            // on the callback.
            callback.onChainReceived(chain)
        }

        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultTrustManager.acceptedIssuers
        }
    }

    /**
     * Blocks the calling thread until createSocket returns. With allowAlternateCerts chosen, this
     * includes the full port-443 probe.
     */
    fun createSocketBlocking(
        allowAlternateCerts: Boolean,
        allowAllCerts: Boolean,
        socketNeedClose: Boolean
    ): SSLSocket {

        return runBlocking {
            createSocket(allowAlternateCerts, allowAllCerts, socketNeedClose)
        }

    }
}
