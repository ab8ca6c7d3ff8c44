/*
 * Implements the login service: it checks user input, finds the server through SRV-based failover,
 * opens a secure socket, runs a handshake, and then sends an auth or sso_auth command over that
 * connection. Each callback API is wrapped in suspendCancellableCoroutine, so the public suspend
 * methods read as a plain sequence of steps. Profile is the shared state. Resolution writes the
 * server address, key generation writes the key pair, and login replies write the account fields.
 * The credential store holds the email and password from the key step until performLogin reads
 * them.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import app.groupicon.AppInfoRepository
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.KeyGenerator
import app.groupicon.Logger
import app.groupicon.Sha256Helper
import app.login.LoginService.LoginResult
import com.zenvavan.glocomgo.PwConnectionSocketHelper
import com.zenvavan.glocomgo.SecureConnector
import com.zenvavan.glocomgo.SecureConnector.HandshakeResult
import com.zenvavan.glocomgo.pwcommand.PwRequest
import com.zenvavan.glocomgo.pw.model.LoginResponse
import com.zenvavan.glocomgo.pw.model.Profile
import app.conference.PwCommand
import app.auth.CredentialStore
import app.auth.LoginParser
import failover.Failover
import kotlinx.coroutines.suspendCancellableCoroutine
import org.minidns.record.SRV
import app.phone.PhoneUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import java.security.PrivateKey
import javax.net.ssl.SSLSocket
import kotlin.coroutines.resume

/**
 * Every collaborator comes in through the constructor, and the class keeps no mutable fields of
 * its own.
 */
class DefaultLoginRepository(private val phoneUtils: PhoneUtils,
                             private val profile: Profile,
                             private val credentialsCrypto: CredentialStore,
                             private val applicationContext: Context,
                             private val failover: Failover,
                             private val userAgentName: String,
                             private val pwConnectionManager: SecureConnector,
                             private val sha256Helper: Sha256Helper,
                             private val logoutHelper: LogoutHelper,
                             private val appInfoRepository: AppInfoRepository,
                             private val qrCodeReaderHelper: LoginParser
) : LoginService {

    /**
     * Outcome of resolveSrv. On SUCCESS, value carries the SRV target; on FAIL, it carries the
     * input address. The value lives on the enum constant itself, so every caller shares it and
     * sees whatever the latest resolution wrote.
     */
    enum class ResolveResult(var value: String? = null) { SUCCESS, FAIL }

    companion object {
        private const val TAG = "DefaultLoginRepository"
    }

    interface SsoApi {
        @GET("sso/enabled")
        fun getSsoStatus(): Call<Unit>
    }

    /**
     * The flag comes straight from the stored SSO session in the profile, with no server call.
     */
    override fun isSsoLoginPending(): Boolean {
        return profile.ssoSession.isEnabled
    }

    /**
     * This method only closes the secure connection and touches no profile field or stored
     * credential.
     */
    override suspend fun logout(): Unit {
        pwConnectionManager.disconnect()
    }

    /**
     * Delegates entirely to the logout helper, passing the activity and request code unchanged.
     */
    override fun startLoginActivity(activity: Activity, requestCode: Int) {
        logoutHelper.logout(activity, requestCode)
    }

    override fun parseLoginQrCode(text: String): LoginParser.LoginType {
        return qrCodeReaderHelper.parse(text)
    }

    override fun getAutofillCredentials(): LoginService.AutofillLoginCredentials? {
        // Autofill data exists only once an email has been stored, which loginWithCredentials and
        // validateServerAddress do. The address comes from the profile, so it reflects the latest
        // resolution.
        if (credentialsCrypto.email.isNotEmpty()) {
            return LoginService.AutofillLoginCredentials(credentialsCrypto.email, profile.serverAddress)
        }
        return null
    }

    override fun getServerAddress(serverAddress: String): String {
        return "${serverAddress}/sso/auth?device_uid=${profile.ssoSession.buildDeviceUid(phoneUtils.deviceId, sha256Helper)}&device_type=3"
    }

    override suspend fun checkServerStatus(serverAddress: String): LoginService.ServerStatus =
        suspendCancellableCoroutine { cont ->
            val retrofit = try {
                // The scheme is fixed to plain http. Retrofit throws IllegalArgumentException for
                // a base URL it cannot parse, and that case returns INVALID_HOST without sending
                // anything.
                Retrofit.Builder()
                    .baseUrl("http://$serverAddress")
                    .build()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                cont.resume(LoginService.ServerStatus.INVALID_HOST)
                return@suspendCancellableCoroutine
            }

            val service = retrofit.create(SsoApi::class.java)
            val call = service.getSsoStatus()

            // enqueue runs the call asynchronously, and Retrofit invokes exactly one of the two
            // callbacks, so the coroutine is resumed once.
            call.enqueue(object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    // Only status 200 counts as enabled. Any other answer, for example 204 or 404,
                    // means the server replied but SSO is treated as off.
                    cont.resume(
                        if (response.code() == 200) LoginService.ServerStatus.ENABLED
                        else LoginService.ServerStatus.DISABLED
                    )
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    // A transport failure is read as a bad host when the device has a network, and
                    // as NO_NETWORK otherwise.
                    if (phoneUtils.isNetworkConnected)
                        cont.resume(LoginService.ServerStatus.INVALID_HOST)
                    else
                        cont.resume(LoginService.ServerStatus.NO_NETWORK)
                }
            })

            // Cancelling the coroutine cancels the HTTP call, so an abandoned check does not keep
            // a request open.
            cont.invokeOnCancellation {
                call.cancel()
            }
        }

    override suspend fun handleSsoRedirect(intent: Intent?, serverAddress: String): LoginResult {
        val uri: Uri? = intent?.data
        // The redirect must carry a non-empty sso_token query parameter. A null intent, missing
        // data or a missing parameter all end as SSO_LOGIN_REDIRECT_ERROR.
        val ssoToken = uri?.getQueryParameter("sso_token")
        if (ssoToken.isNullOrEmpty()) {
            return LoginResult.SSO_LOGIN_REDIRECT_ERROR
        }
        // Unlike loginWithCredentials, a null socket is not reported as a DNS failure here. It is
        // passed on to the handshake as is.
        val connectedSocket = resolveSocket(serverAddress)
        // The previous connection is closed first, so the handshake starts from the newly resolved
        // socket.
        pwConnectionManager.disconnect()
        return when (val pwAuthResult = pwConnectionManager.handshake(connectedSocket)) {
            // Only a successful handshake leads to the sso_auth command. Both failure kinds return
            // PW_CONNECTION_ERROR carrying the handshake's message.
            HandshakeResult.SUCCESS -> ssoLogin(ssoToken)
            HandshakeResult.FAILED,
            HandshakeResult.CONNECTION_REFUSED -> {
                LoginResult.PW_CONNECTION_ERROR.also {
                    it.message = pwAuthResult.message
                }
            }
        }
    }

    override suspend fun loginWithCredentials(email: String, password: String, serverAddress: String): LoginResult {
        Logger.debug(TAG, "Login with $email, serverAddress: $serverAddress")
        // Checks run from cheapest to costliest: email format, then password, then connectivity.
        // Key generation comes only after these, and it is the first step with side effects.
        if (!isValidEmail(email)) {
            return LoginResult.MALFORMED_EMAIL_ADDRESS
        } else {
            if (password.isEmpty()) {
                return LoginResult.EMPTY_PASSWORD
            } else {
                if (!phoneUtils.isNetworkConnected) {
                    return LoginResult.NETWORK_NOT_CONNECTED
                }
                // Generates a key pair if none is stored and saves the credentials. A returned
                // Throwable ends the login before any network work.
                val generatingKeysAndSavingError = generateAndSaveEncryptionKeys(email, password)
                generatingKeysAndSavingError?.let {
                    return LoginResult.GENERATING_CRYPTOGRAPHIC_KEYS_FAILED.also {
                        it.message = generatingKeysAndSavingError.message
                    }
                }
                // Removes a trailing dot and leading dots before resolution, so the SRV lookup
                // gets a bare host name.
                val resolvedServerAddress = trimDots(serverAddress)
                // The profile is marked as not logged out before resolution starts, so this flag
                // stays set even if the login later fails.
                profile.setLoggedOut(false)
                try {
                    val connectedSocket =
                        resolveSocket(
                            if (resolvedServerAddress.isEmpty())
                                getDomain(email)
                            else
                                resolvedServerAddress)
                    // A null socket counts as a DNS failure only when the address came from the
                    // email. With an explicit address, the null socket goes to the handshake
                    // unchanged.
                    if (resolvedServerAddress.isEmpty() && connectedSocket == null) {
                        return LoginResult.DNS_RESOLUTION_FAILED
                    }
                    // As in handleSsoRedirect, the old connection is closed before the new
                    // handshake.
                    pwConnectionManager.disconnect()

                    return when (val pwAuthResult = pwConnectionManager.handshake(connectedSocket)) {
                        // performLogin reads the credentials stored by the key step and the server
                        // address saved during resolution, so it has to run after both.
                        HandshakeResult.SUCCESS -> performLogin()
                        HandshakeResult.FAILED,
                        HandshakeResult.CONNECTION_REFUSED -> {
                            LoginResult.PW_CONNECTION_ERROR.also {
                                it.message = pwAuthResult.message
                            }
                        }
                    }
                } catch (e: PwConnectionSocketHelper.SocketHelperException) {
                    return LoginResult.INVALID_CERTIFICATES
                }
            }
        }
    }

    override suspend fun validateServerAddress(email: String, serverAddress: String): LoginService.ServerAddressResult {
        Logger.debug(TAG, "Reset password with email: $email. serverAddress $serverAddress")

        if (!isValidEmail(email)) {
            return LoginService.ServerAddressResult.MALFORMED_EMAIL_ADDRESS
        }
        // The email is stored before resolution, so it stays stored even when resolution fails.
        credentialsCrypto.email = email

        val address = if (serverAddress.isEmpty())
            getDomain(email)
        else
            serverAddress
        // A failed resolution is fatal only when the address was derived from the email.
        val resolveResult = resolveSrv(address)
        if (resolveResult == ResolveResult.FAIL && serverAddress.isEmpty()) {
            return LoginService.ServerAddressResult.DNS_RESOLUTION_FAILED
        }
        // On FAIL with an explicit address, value holds that address unchanged. For example,
        // typing pbx.example with no SRV record stores pbx.example. On SUCCESS, value holds the
        // SRV target instead.
        profile.serverAddress = resolveResult.value
        return LoginService.ServerAddressResult.SUCCESS
    }

    /**
     * Wraps the failover's primary SRV lookup. The isActive checks drop callbacks that arrive
     * after cancellation or after the continuation was already resumed.
     */
    private suspend fun resolveSrv(serverAddress: String): ResolveResult =
            suspendCancellableCoroutine { cont ->
                failover.getPrimarySrv(serverAddress, object : Failover.PasswordResetListener {
                    override fun onNoPrimarySrv() {
                        Logger.debug(TAG, "ResolveDns Failover Login Resolve SRV Record failed")
                        if (cont.isActive) {
                            ResolveResult.FAIL.value = serverAddress
                            cont.resume(ResolveResult.FAIL)
                        }
                    }

                    override fun onPrimarySrvFound(srv: SRV) {
                        Logger.debug(TAG, "ResolveDns method Failover Login Resolve SRV Record done with srv: $srv")
                        if (cont.isActive) {
                            ResolveResult.SUCCESS.value = srv.target.toString()
                            cont.resume(ResolveResult.SUCCESS)
                        }
                    }
                })
            }

    /**
     * Resolves SRV records and connects through the failover helper, returning the connected
     * socket or null. On success, the SRV target is saved to the profile before the isActive
     * check, so the save happens even if the coroutine was cancelled meanwhile.
     */
    @Throws(PwConnectionSocketHelper.SocketHelperException::class)
    private suspend fun resolveSocket(serverAddress: String): SSLSocket? =
            suspendCancellableCoroutine { cont ->
                failover.loginResolveSrvRecords(serverAddress, profile, object : Failover.LoginListener {
                    override fun onFailure() {
                        Logger.debug(TAG, "ResolveDns Failover Login Resolve SRV Record failed")
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }

                    override fun onConnected(srv: SRV, connectedSocket: SSLSocket?) {
                        Logger.debug(TAG, "ResolveDns method Failover Login Resolve SRV Record done with srv: $srv connectedSocket: $connectedSocket")
                        profile.serverAddress = srv.target.toString()
                        profile.save()
                        if (cont.isActive) {
                            cont.resume(connectedSocket)
                        }
                    }
                })
            }


    /**
     * Returns the key generation error, or null after storing the email and password. If a public
     * key already exists, generation is skipped and the credentials are stored directly. If
     * generation fails, no credentials are stored.
     */
    private suspend fun generateAndSaveEncryptionKeys(email: String, password: String): Throwable? {
        // Keys are generated only when no public key is stored yet
        return (if (profile.publicKey.isNullOrEmpty()) generateKeys() else null)?.let { e ->
            e
        } ?: run {
            credentialsCrypto.email = email
            credentialsCrypto.password = password
            null
        }
    }

    /**
     * The first pattern removes one trailing dot only, the second removes every leading dot, and
     * then whitespace is trimmed. For example, "...host.net." becomes "host.net".
     */
    private fun trimDots(serverAddress: String): String {
        return serverAddress
                .replace(Regex("\\.$"), "")
                .replace(Regex("^\\.*"), "")
                .trim()
    }

    /**
     * Sends the auth command over the current connection and maps the server reply to a
     * LoginResult.
     */
    private suspend fun performLogin(): LoginResult =
            suspendCancellableCoroutine { cont ->
                Logger.debug(TAG, "Perform login")
                // The device uid is the hash of the device id, email and server address joined by
                // dots. The same device therefore gets a different uid for each account and
                // server.
                val deviceInfo = "${phoneUtils.deviceId}.${credentialsCrypto.email}.${profile.serverAddress}"
                val deviceUid = sha256Helper.hash(deviceInfo)
                // Besides the device fields, the command carries the stored email and password
                // plus fixed client identification values.
                val authAction = PwCommand("auth").apply {
                    action.addProperty("email", credentialsCrypto.email)
                    action.addProperty("password", credentialsCrypto.password)
                    action.addProperty("client_type", "glocom_android")
                    action.addProperty("client_name", userAgentName)
                    action.addProperty("client_build_number", 358)
                    action.addProperty("internal_version", "7")
                    action.addProperty("edition", 8)
                    action.addProperty("device_uid", deviceUid)
                    action.addProperty("device_name", phoneUtils.deviceName)
                    action.addProperty("utc_timestamp", Utils.getUtcTimestampInSeconds(0))
                    action.addProperty("supported_features", appInfoRepository.supportedFeatures)
                }
                Logger.debug(TAG, "Perform login action $authAction")
                val pwConnection = pwConnectionManager.connectionConfig
                // Without a connection config from the handshake, no request can be built, so the
                // result is returned at once.
                if (pwConnection == null) {
                    cont.resume(LoginResult.PW_CONNECTION_NOT_CREATED)
                } else {
                    val request = pwConnection.createTypedRequest(authAction, LoginResponse::class.java)
                    request.sendRequest(object : PwRequest.Callback<LoginResponse> {
                        override fun onResult(response: LoginResponse) {
                            Logger.debug(TAG, "Perform login got response: $response")
                            if (response.isSuccess) {
                                // All account fields are copied before a single save, so the
                                // profile is written once per successful reply.
                                profile.extension = response.getExtension()
                                profile.userId = response.getChatUserId()
                                profile.secret = response.getSecret()
                                profile.pbxVersion = response.getPbxwareVersion()
                                profile.setProtocolVersion(response.getProtocolVersion().toString())
                                profile.tenantCode = response.getTenantCode()
                                profile.pwProxyAuthVersion = "7"
                                // When two-factor authentication is required, the fields are still
                                // saved, but the profile is not marked completed or logged in, and
                                // the result is TFA_REQUIRED.
                                if (!response.isTwoFactorRequired) {
                                    profile.setCompleted(true)
                                    profile.setLoggedOut(false)
                                }
                                profile.save()
                                if (response.isTwoFactorRequired) {
                                    cont.resume(LoginResult.TFA_REQUIRED)
                                } else {
                                    cont.resume(LoginResult.SUCCESS)
                                }
                            } else {
                                // Known server error codes map to specific results. Only a few of
                                // them, plus every unlisted code, carry the server's error
                                // message.
                                cont.resume(when (response.errorCode) {
                                    -11 -> LoginResult.CONNECTION_FAILED.also {
                                        it.message = response.errorMessage
                                    }
                                    -13 -> LoginResult.INCOMPATIBLE_VERSIONS
                                    163 -> LoginResult.VERSION_NOT_COMPATIBLE
                                    103 -> LoginResult.ALREADY_LOGGED_IN
                                    104 -> LoginResult.FIRST_LOGIN
                                    110 -> LoginResult.AUTHENTICATION_FAILED.also {
                                        it.message = response.errorMessage
                                    }
                                    195 -> LoginResult.SSO_ENFORCED
                                    196 -> LoginResult.SSO_REQUEST_FAILED
                                    188 -> LoginResult.TFA_NOT_CONFIGURED
                                    197 -> LoginResult.TIME_NOT_IN_SYNC
                                    else -> LoginResult.UNKNOWN_ERROR.also {
                                        it.message = response.errorMessage
                                    }
                                })
                            }
                        }

                        // Request errors end as UNKNOWN_ERROR carrying the exception message,
                        // which is null when e or its message is null.
                        override fun onError(e: Throwable?) {
                            Logger.debug(TAG, "Perform login got error: ${e?.stackTrace}")
                            cont.resume(LoginResult.UNKNOWN_ERROR.also {
                                it.message = e?.message
                            })
                        }
                    })
                    // Cancelling the coroutine cancels the pending request.
                    cont.invokeOnCancellation {
                        Logger.debug(TAG, "Perform login cancelled")
                        request.cancel()
                    }
                }
            }

    /**
     * Sends the sso_auth command. Unlike performLogin, there is no two-factor branch: a successful
     * reply always marks the profile completed and logged in.
     */
    private suspend fun ssoLogin(ssoToken: String): LoginResult =
            suspendCancellableCoroutine { cont ->
                val timestamp = Utils.getUtcTimestampInSeconds(65L)
                // The raw token is not sent. The command carries an HMAC of "token.timestamp"
                // keyed with the token, and sends the timestamp alongside it.
                val sign = sha256Helper.hmac("$ssoToken.$timestamp", ssoToken)
                val authAction = PwCommand("sso_auth").apply {
                    action.addProperty("sso_token", sign)
                    action.addProperty("timestamp", timestamp)
                    action.addProperty("client_type", "glocom_android")
                    action.addProperty("client_name", userAgentName)
                    action.addProperty("client_build_number", 358)
                    action.addProperty("internal_version", "7")
                    action.addProperty("edition", 8)
                    // The device uid is read from the SSO session rather than hashed here as
                    // performLogin does.
                    action.addProperty("device_uid", profile.ssoSession.deviceUid)
                    action.addProperty("device_name", phoneUtils.deviceName)
                    action.addProperty("utc_timestamp", Utils.getUtcTimestampInSeconds(0))
                    action.addProperty("supported_features", appInfoRepository.supportedFeatures)
                }
                val pwConnection = pwConnectionManager.connectionConfig
                if (pwConnection == null) {
                    cont.resume(LoginResult.PW_CONNECTION_NOT_CREATED)
                } else {
                    val request = pwConnection.createTypedRequest(authAction, LoginResponse::class.java)
                    request.sendRequest(object : PwRequest.Callback<LoginResponse> {
                        override fun onResult(response: LoginResponse) {
                            Logger.debug(TAG, "Perform login got response: $response")
                            if (response.isSuccess) {
                                profile.extension = response.getExtension()
                                profile.userId = response.chatUserId
                                profile.secret = response.getSecret()
                                profile.pbxVersion = response.getPbxwareVersion()
                                profile.setProtocolVersion(response.getProtocolVersion().toString())
                                profile.tenantCode = response.getTenantCode()
                                profile.pwProxyAuthVersion = "7"
                                // After a successful login, the session's device uid is replaced
                                // by the SSO token, so later commands reading deviceUid get that
                                // value.
                                profile.ssoSession.deviceUid = ssoToken
                                profile.ssoSession.apiToken = response.apiToken
                                profile.email = response.getEmail()
                                profile.setCompleted(true)
                                profile.setLoggedOut(false)
                                profile.save()
                                cont.resume(LoginResult.SUCCESS)
                            } else {
                                // Only SSO-specific codes and 197 are mapped here. Code 197 gives
                                // TIME_NOT_IN_SYNC, as it does in performLogin.
                                cont.resume(when (response.errorCode) {
                                    191 -> LoginResult.SSO_TOKEN_INVALID
                                    192 -> LoginResult.SSO_TOKEN_EXPIRED
                                    193 -> LoginResult.SSO_DEVICE_NOT_FOUND
                                    194 -> LoginResult.SSO_DISABLED
                                    197 -> LoginResult.TIME_NOT_IN_SYNC
                                    else -> LoginResult.UNKNOWN_ERROR.also {
                                        it.message = response.errorMessage
                                    }
                                })
                            }
                        }

                        override fun onError(e: Throwable?) {
                            Logger.debug(TAG, "Perform login got error: ${e?.stackTrace}")
                            cont.resume(LoginResult.UNKNOWN_ERROR.also {
                                it.message = e?.message
                            })
                        }
                    })
                    cont.invokeOnCancellation {
                        Logger.debug(TAG, "Perform login cancelled")
                        request.cancel()
                    }
                }
            }

    /**
     * Empty input is rejected before the platform email pattern runs.
     */
    private fun isValidEmail(target: String): Boolean {
        return if (target.isEmpty()) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    private fun getDomain(email: String): String {
        return email.split("@").let { domain ->
            if (domain.isNotEmpty()) {
                domain[1]
            } else ""
        }
    }

    /**
     * Returns the generation error, or null once the key pair has been placed on the profile, with
     * the public key kept as the Base64 string from the generator.
     */
    private suspend fun generateKeys(): Throwable? {
        return suspendCancellableCoroutine { continuation ->
            KeyGenerator.generateKeys(applicationContext, object : KeyGenerator.Callback {
                override fun onError(throwable: Throwable) {
                    if (continuation.isActive) {
                        continuation.resume(throwable)
                    }
                }

                override fun onKeysGenerated(publicKeyBase64: String, privateKey: PrivateKey) {
                    Logger.debug(TAG, "onKeysGenerated")
                    Logger.debug(TAG, "publicKey: $publicKeyBase64")

                    // Keys are assigned to the profile before resuming but are not saved in this
                    // method, so a later profile.save() is what persists them.
                    profile.publicKey = publicKeyBase64
                    profile.privateKey = privateKey

                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            })
        }
    }
}
