/*
 * Verifies a two-factor one-time code against the server over a secure connector and records the
 * outcome in the shared Profile. verifyOtp checks the network, drops any open connection, runs a
 * fresh handshake, then chooses a path by whether the profile already holds an auth token. Without
 * a token it sends a password-based "auth" command and then a "tfa_verify_otp" command on the same
 * connection. With a token it sends one "tfa_auth" command signed with an HMAC of that token. Each
 * request turns a callback into a suspend result through suspendCancellableCoroutine, and
 * successful responses write server fields into the profile and save it.
 */
package app.login

import app.chat.model.OtpResponse
import app.conference.PwCommand
import app.auth.CredentialStore
import app.groupicon.AppInfoRepository
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.Logger
import app.groupicon.Sha256Helper
import app.groupicon.TwoFactorAuthLaunchHelper
import app.login.TfaService.OtpResult
import app.phone.PhoneUtils
import com.zenvavan.glocomgo.SecureConnector
import com.zenvavan.glocomgo.pwcommand.PwRequest
import com.zenvavan.glocomgo.pw.model.LoginResponse
import com.zenvavan.glocomgo.pw.model.Profile
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Keeps no mutable state of its own; every persistent change goes through the injected profile,
 * which all three request methods write to and save.
 */
internal class DefaultTwoFactorAuthRepository(
    private val pwConnectionManager: SecureConnector,
    private val phoneUtils: PhoneUtils,
    private val profile: Profile,
    private val credentialsCrypto: CredentialStore,
    private val sha256Helper: Sha256Helper,
    private val userAgentName: String,
    private val appInfoRepository: AppInfoRepository,
    private val twoFactorAuthLaunchHelper: TwoFactorAuthLaunchHelper,
) : TfaService {

    /**
     * Resumes true only when the server accepts the stored email and password. It resumes false
     * when no connection config exists, when the server reports failure, or when the callback
     * reports an error. It never stores an auth token, so verifyOtp follows it with sendOtpCode,
     * which does.
     */
    private suspend fun performLogin(): Boolean {
        return suspendCancellableCoroutine { cont ->
            val email = credentialsCrypto.email
            val password = credentialsCrypto.password
            // Device id is the hash of device id, email and server address joined by dots, so one
            // phone gets a different id per account and per server; loginWithOtpCode builds it
            // with the same formula.
            val deviceUid = sha256Helper.hash(
                phoneUtils.deviceId + '.' + credentialsCrypto.email + '.' + profile.serverAddress
            )
            val pwAction = PwCommand("auth").apply {
                action.addProperty("password", password)
                action.addProperty("email", email)
                action.addProperty("client_type", "glocom_android")
                action.addProperty("client_name", userAgentName)
                action.addProperty("client_build_number", 358)
                action.addProperty("internal_version", "7")
                action.addProperty("edition", EDITION)
                action.addProperty("device_uid", deviceUid)
                action.addProperty("device_name", phoneUtils.deviceName)
                action.addProperty("utc_timestamp", Utils.getUtcTimestampInSeconds(0L))
                action.addProperty("supported_features", appInfoRepository.supportedFeatures)
            }
            Logger.debug(TAG, "Perform login")
            // Resumes before any request is built when no connection config exists; the non-null
            // assertion below depends on this check having passed.
            if (pwConnectionManager.connectionConfig == null) {
                cont.resume(false)
            } else {
                val command = pwConnectionManager.connectionConfig!!.createTypedRequest(pwAction, LoginResponse::class.java)
                command.sendRequest(object : PwRequest.Callback<LoginResponse> {
                    override fun onResult(response: LoginResponse) {
                        Logger.debug(TAG, "Perform login got response $response")
                        if (response.isSuccess) {
                            // Copies the login fields into the profile before saving;
                            // pwProxyAuthVersion is set to the same "7" sent as internal_version.
                            profile.extension = response.extension
                            profile.userId = response.chatUserId
                            profile.secret = response.secret
                            profile.pbxVersion = response.pbxwareVersion
                            profile.setProtocolVersion(response.protocolVersion.toString())
                            profile.tenantCode = response.tenantCode
                            profile.pwProxyAuthVersion = "7"
                            profile.save()
                            cont.resume(true)
                        } else {
                            cont.resume(false)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        Logger.debug(TAG, "Perform login got error ${e?.stackTrace}")
                        cont.resume(false)
                    }
                })
                // Registered after sendRequest, so cancelling the calling coroutine cancels the
                // request that is already in flight.
                cont.invokeOnCancellation {
                    Logger.debug(TAG, "Perform login got cancelled")
                    command.cancel()
                }
            }
        }
    }

    /**
     * Single-step login for a profile that already holds an auth token: proves possession of the
     * token and submits the code in one "tfa_auth" request.
     */
    private suspend fun loginWithOtpCode(otpCode: String): OtpResult {
        return suspendCancellableCoroutine { cont ->
            val email = credentialsCrypto.email
            // Expiry is the current Unix time in seconds plus 60; for example, 1000000 now gives
            // 1000060, which is sent as "timestamp" and also signed into the token.
            val expirationTime: Long = System.currentTimeMillis() / 1000L + 60L
            // HMAC over "token.expiry" keyed by the token itself, so a token "abc" with expiry
            // 1000060 signs "abc.1000060" under key "abc"; the raw token is not a property of this
            // command.
            val tfaToken = sha256Helper.hmac("${profile.authToken}.$expirationTime", profile.authToken)
            val deviceUid = sha256Helper.hash(
                phoneUtils.deviceId + '.' + credentialsCrypto.email + '.' + profile.serverAddress
            )
            val pwAction = PwCommand("tfa_auth").apply {
                action.addProperty("tfa_token", tfaToken)
                action.addProperty("timestamp", expirationTime)
                action.addProperty("otp_code", otpCode)
                action.addProperty("email", email)
                action.addProperty("client_type", "glocom_android")
                action.addProperty("client_name", userAgentName)
                action.addProperty("client_build_number", 358)
                action.addProperty("internal_version", "7")
                action.addProperty("edition", EDITION)
                action.addProperty("device_uid", deviceUid)
                action.addProperty("device_name", phoneUtils.deviceName)
                action.addProperty("utc_timestamp", Utils.getUtcTimestampInSeconds(0L))
                action.addProperty("supported_features", appInfoRepository.supportedFeatures)
            }
            Logger.debug(TAG, "Perform login")
            if (pwConnectionManager.connectionConfig == null) {
                cont.resume(OtpResult.PW_CONNECTION_NOT_CREATED)
            } else {
                val command = pwConnectionManager.connectionConfig!!.createTypedRequest(pwAction, LoginResponse::class.java)
                command.sendRequest(object : PwRequest.Callback<LoginResponse> {
                    override fun onResult(response: LoginResponse) {
                        Logger.debug(TAG, "Perform login got response $response")
                        if (response.isSuccess) {
                            profile.extension = response.extension
                            profile.userId = response.chatUserId
                            profile.secret = response.secret
                            profile.pbxVersion = response.pbxwareVersion
                            profile.setProtocolVersion(response.protocolVersion.toString())
                            profile.tenantCode = response.tenantCode
                            profile.pwProxyAuthVersion = "7"
                            // Unlike performLogin, this stores the returned auth token and marks
                            // the profile completed and not logged out. It saves the profile
                            // before clearing the launch helper.
                            profile.authToken = response.authToken
                            profile.setCompleted(true)
                            profile.setLoggedOut(false)
                            profile.save()
                            twoFactorAuthLaunchHelper.clear(null)
                            cont.resume(OtpResult.SUCCESS)
                        } else {
                            // Map server error codes to results
                            val result = when (response.errorCode) {
                                // Only codes 110, -11 and unmapped codes carry the server's error
                                // message; every other mapped code returns its result with no
                                // message assigned.
                                110 -> OtpResult.AUTHENTICATION_FAILED.apply {
                                    message = response.errorMessage
                                }
                                163 -> OtpResult.VERSION_NOT_COMPATIBLE
                                104 -> OtpResult.FIRST_LOGIN
                                103 -> OtpResult.ALREADY_LOGGED_IN
                                -13 -> OtpResult.INCOMPATIBLE_VERSIONS
                                -11 -> OtpResult.CONNECTION_FAILED.apply {
                                    message = response.errorMessage
                                }
                                // Codes 184, 197 and 186 map the same way in sendOtpCode, so
                                // callers see identical results on either path.
                                184 ->  OtpResult.OTP_CODE_INVALID
                                197 -> OtpResult.TIME_NOT_IN_SYNC
                                186 -> OtpResult.TFA_DEVICE_NOT_FOUND
                                else -> OtpResult.UNKNOWN_ERROR.apply {
                                    message = response.errorMessage
                                }
                            }
                            cont.resume(result)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        Logger.debug(TAG, "Perform login got error ${e?.stackTrace}")
                        // Transport failures become UNKNOWN_ERROR carrying the throwable's
                        // message, which is null when no throwable is given.
                        cont.resume(OtpResult.UNKNOWN_ERROR.apply {
                            message = e?.message
                        })
                    }
                })
                cont.invokeOnCancellation {
                    Logger.debug(TAG, "Perform login got cancelled")
                    command.cancel()
                }
            }
        }
    }

    /**
     * Runs on the connection that performLogin has just authenticated, with remember_device always
     * true. On success it stores the returned apiToken as authToken, so the next verifyOtp takes
     * the single-step loginWithOtpCode path.
     */
    private suspend fun sendOtpCode(otpCode: String): OtpResult {
        return suspendCancellableCoroutine { cont ->
            val pwAction = PwCommand("tfa_verify_otp").apply {
                action.addProperty("otp_code", otpCode)
                action.addProperty("remember_device", true)
                action.addProperty("utc_timestamp", Utils.getUtcTimestampInSeconds(0L))
            }
            Logger.debug(TAG, "Send otp code")
            // Same null-config guard as the other requests, resuming with
            // PW_CONNECTION_NOT_CREATED instead of sending.
            if (pwConnectionManager.connectionConfig == null) {
                cont.resume(OtpResult.PW_CONNECTION_NOT_CREATED)
            } else {
                Logger.debug(TAG, "Sent otp code")
                val command = pwConnectionManager.connectionConfig!!.createTypedRequest(pwAction, OtpResponse::class.java)
                command.sendRequest(object : PwRequest.Callback<OtpResponse> {
                    override fun onResult(response: OtpResponse) {
                        Logger.debug(TAG, "Send otp code got response $response")
                        if (response.isSuccess) {
                            profile.apply {
                                setCompleted(true)
                                setLoggedOut(false)
                                authToken = response.apiToken
                                save()
                            }
                            twoFactorAuthLaunchHelper.clear(null)
                            cont.resume(OtpResult.SUCCESS)
                        } else {
                            // Map server error codes to results
                            val result = when (response.errorCode) {
                                184 -> OtpResult.OTP_CODE_INVALID
                                197 -> OtpResult.TIME_NOT_IN_SYNC
                                186 -> OtpResult.TFA_DEVICE_NOT_FOUND
                                // Code 187 is mapped only here; codes such as 110 or 104, which
                                // loginWithOtpCode maps, fall through to UNKNOWN_ERROR on this
                                // path.
                                187 -> OtpResult.TFA_SERVICE_FAIL
                                else -> OtpResult.UNKNOWN_ERROR.apply {
                                    message = response.errorMessage
                                }
                            }
                            cont.resume(result)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        Logger.debug(TAG, "Send otp code got error ${e?.stackTrace}")
                        cont.resume(OtpResult.UNKNOWN_ERROR.apply {
                            message = e?.message
                        })
                    }
                })
                // As in the other requests, cancellation of the coroutine is passed on to the
                // pending command.
                cont.invokeOnCancellation {
                    Logger.debug(TAG, "Send otp code cancelled")
                    command.cancel()
                }
            }
        }
    }

    /**
     * Returns NETWORK_NOT_CONNECTED without touching the connection when offline; otherwise every
     * call reconnects before sending the code.
     */
    override suspend fun verifyOtp(otpCode: String): OtpResult {
        Logger.debug(TAG, "Verify otp code")
        if (!phoneUtils.isNetworkConnected) {
            return OtpResult.NETWORK_NOT_CONNECTED
        }

        // Disconnecting first means each verification runs on a freshly handshaken connection
        // rather than one left over from an earlier attempt.
        pwConnectionManager.disconnect()

        return when (val result = pwConnectionManager.handshake(null)) {
            SecureConnector.HandshakeResult.SUCCESS -> {
                Logger.debug(TAG, "Verify otp code connect pw success")
                // A null or empty token means two round trips, "auth" and then "tfa_verify_otp"; a
                // non-empty token means one "tfa_auth" round trip.
                if (profile.authToken.isNullOrEmpty()) {
                    Logger.debug(TAG, "Verify otp code auth token is empty sending otp code")
                    // If the password login fails, the code is never sent and INIT_LOGIN_FAIL is
                    // returned.
                    if (!performLogin()) {
                        OtpResult.INIT_LOGIN_FAIL
                    } else {
                        sendOtpCode(otpCode)
                    }
                } else {
                    Logger.debug(TAG, "Verify otp code auth token is not empty, logging in and sending otp code")
                    loginWithOtpCode(otpCode)
                }
            }

            // FAILED and CONNECTION_REFUSED both yield PW_CONNECTION_ERROR with the handshake
            // result's message; this when expression lists exactly these three results, so any new
            // handshake result needs its own branch here.
            SecureConnector.HandshakeResult.FAILED -> {
                Logger.debug(TAG, "Verify otp code connect pw failed")
                OtpResult.PW_CONNECTION_ERROR.apply {
                    message = result.message
                }
            }
            SecureConnector.HandshakeResult.CONNECTION_REFUSED -> {
                Logger.debug(TAG, "Verify otp code connect pw connection refused")
                OtpResult.PW_CONNECTION_ERROR.apply {
                    message = result.message
                }
            }
        }
    }

    /**
     * Resetting only closes the connection; the profile, its auth token and the launch helper are
     * left as they are.
     */
    override suspend fun resetTfa() {
        pwConnectionManager.disconnect()
    }

    companion object {
        private const val TAG = "TwoFactorAuthRepository"
        /**
         * Sent as "edition" by both login commands; TAG prefixes every log line in this class.
         */
        private const val EDITION = 8
    }

}
