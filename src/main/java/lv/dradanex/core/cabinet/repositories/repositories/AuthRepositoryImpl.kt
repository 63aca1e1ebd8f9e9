/*
 * Authenticates a cabinet connection, either with a user name and password or with a device secret
 * obtained by binding the device, and stores the resulting access token and binding data through
 * the connection DB helper. Both login flows run on the IO dispatcher, delete the stored
 * connection on any failure before rethrowing, and read the final connection back from the helper.
 * After a login has bound the device, enabling a TPM identity is best effort: the outcome is
 * reported through a callback without failing the login. Other methods check or change the
 * device's TPM trust, force a token refresh, request password recovery or account closing, and
 * serve per-account trading tokens with a cache kept in the DB helper. Domain names are looked up
 * from DomainNamesCache on each request.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.models.identity.Identity
import lv.dradanex.core.cabinet.models.trading.TradingAccountAccessToken
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelper
import lv.dradanex.core.cabinet.repositories.models.network.mappers.getDeviceSecret
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.requests.binddevice.BindDeviceBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.freeformorder.FreeFormOrderPostBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.identitydisable.IdentityDisableBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.identityenable.IdentityEnableBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.identitypassword.PasswordRecoveryBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.trading.TradingTokenRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin.LoginOnWebBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin.UserLoginBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.usercomment.UserCommentBody
import lv.dradanex.core.cabinet.repositories.network.Authenticator
import lv.dradanex.core.cabinet.repositories.network.NetworkService
import lv.dradanex.core.cabinet.repositories.network.api.IdentityApi
import lv.dradanex.core.cabinet.repositories.network.api.IdentityNotAuthApi
import lv.dradanex.core.cabinet.repositories.network.api.TradingApi
import lv.dradanex.core.cabinet.repositories.network.api.UserApi
import lv.dradanex.core.cabinet.repositories.network.api.UserNotAuthApi
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceInternal
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.AuthRepository
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import timber.log.Timber

/**
 * Keeps no mutable state of its own: tokens, binding data and the connection live in
 * cabConnDBHelper, and the device id and TPM value come from pref. networkService is used only to
 * expose its expire-token flow.
 */
internal class AuthRepositoryImpl(
    private val cabConn: CabinetConnection,
    private val cabConnDBHelper: CabinetConnectionDBHelper,
    private val authenticator: Authenticator,
    private val pref: PreferencesServiceInternal,
    private val userApi: UserApi,
    private val identityApi: IdentityApi,
    private val userNotAuthApi: UserNotAuthApi,
    private val identityNotAuthApi: IdentityNotAuthApi,
    private val tradingApi: TradingApi,
    private val domainNames: DomainNamesCache,
    networkService: NetworkService
) : AuthRepository {

//------------------------------------------------------------------------------------------------యే

    override val expireTokenExceptionFlow: SharedFlow<CabinetException.ApiException.ExpireTokenException> =
        networkService.expireTokenExceptionFlow

//------------------------------------------------------------------------------------------------యే

    override suspend fun loginByUserNameAndPass(
        userName: String,
        password: String,
        makeDeviceTrustedResult: (isSuccess: Boolean) -> Unit
    ): CabinetConnection = withContext(Dispatchers.IO) {
        // Any throwable from these steps ends in the catch below, which deletes the stored
        // connection. A failure to trust the device does not reach it, because that step is
        // wrapped in runCatching.
        try {
            val domainName = getDomainNameLogin()

            val bodyLoginByNameAndPass = UserLoginBody.getULByPassBody(userName, password, domainName)
            val loginResult = userNotAuthApi.postUserLogin(bodyLoginByNameAndPass)
            val tokenInfo = loginResult.toDomain()
            // The token is stored before the bind call is made. The bind call goes through
            // identityApi, not the not-auth API used for the login request.
            cabConnDBHelper.accessToken = tokenInfo

            val bindDeviceResult =
                identityApi.postBindDevice(
                    BindDeviceBody(
                        pref.deviceId,
                        cabConn.applicationName,
                        getDeviceModel(),
                        domainName = getDomainNameLogin()
                    )
                )
            val deviceSecret = bindDeviceResult.getDeviceSecret()

            saveBindingInfo(deviceSecret)

            // Trusting is best effort: a failure is logged and the callback receives false, but
            // login continues. The callback runs once, and only after binding and saving have
            // succeeded.
            runCatching { trustTheDeviceOnLogin() }
                .onFailure {
                    Timber.e(it)
                }.let { result ->
                    makeDeviceTrustedResult(result.isSuccess)
                }

        } catch (e: Throwable) {
            // Removes whatever was written above, such as the access token, so a failed login
            // leaves no partial connection; the original exception still reaches the caller.
            cabConnDBHelper.deleteConnection()
            throw e
        }
        // The returned value is read back from the DB helper after the token and binding were
        // written, rather than built here.
        cabConnDBHelper.connection
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun loginByDeviceSecret(
        makeDeviceTrustedResult: (isSuccess: Boolean) -> Unit
    ): CabinetConnection = withContext(Dispatchers.IO) {
        try {
            // Binding comes first and yields the secret used for the login below. The domain
            // stored on cabConn is preferred, and the cache is used only when it is null.
            val bindDeviceResult =
                identityApi.postBindDevice(
                    BindDeviceBody(
                        pref.deviceId,
                        cabConn.applicationName,
                        getDeviceModel(),
                        domainName = cabConn.domainNameLogin ?: getDomainNameLogin()
                    )
                )

            val deviceSecret = bindDeviceResult.getDeviceSecret()
            // Login and storage are wrapped so that a failure after a successful bind can undo the
            // binding before the error propagates.
            val resultBind = runCatching {
                val bodyLoginByExternalDevice = UserLoginBody
                    .getULExternalDeviceBody(
                        pref.deviceId,
                        deviceSecret,
                        cabConn.domainNameLogin ?: getDomainNameLogin()
                    )
                val loginResult = userNotAuthApi.postUserLogin(bodyLoginByExternalDevice)
                val tokenInfo = loginResult.toDomain()
                cabConnDBHelper.accessToken = tokenInfo
                saveBindingInfo(deviceSecret)

                runCatching { trustTheDeviceOnLogin() }
                    .onFailure {
                        Timber.e(it)
                    }.let { result ->
                        makeDeviceTrustedResult(result.isSuccess)
                    }
            }
            // A forced unbind is attempted, and its own error is swallowed so that the original
            // failure is rethrown. The outer catch then deletes the stored connection.
            resultBind.onFailure {
                // unbind device
                runCatching { unbindDeviceId(true) }
                throw it
            }
        } catch (e: Throwable) {
            cabConnDBHelper.deleteConnection()
            throw e
        }
        cabConnDBHelper.connection
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun isTheDeviceTrusted(): Boolean {
        val deviceId = pref.deviceId
        // True only for a TPM identity that has a configuration with this device's id; identities
        // of other types with the same device id don't count.
        return identityApi.getIdentities().toDomain().firstOrNull {
            it.type == Identity.Type.TPM && it.configurations.any { configuration -> configuration.deviceId == deviceId }
        } != null
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun trustTheDevice() {
        // Same body as trustTheDeviceOnLogin but without the extra true argument, and errors
        // propagate to the caller.
        identityApi.postIdentity(
            IdentityEnableBody.getTPMBody(
                pref.deviceId,
                pref.deviceTPM,
                getDomainNameLogin()
            )
        )
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun stopTrustTheDevice() {
        // The TPM identity is identified by the stored TPM value alone, without the device id.
        identityApi.postDisableIdentity(
            IdentityDisableBody
                .getTPMBody(pref.deviceTPM, getDomainNameLogin())
        )
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun refreshToken() = withContext(Dispatchers.Default) {
        // Always forces a refresh, even if the current token is still valid; this runs on the
        // Default dispatcher rather than IO.
        authenticator.refreshToken(forced = true)
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun loginOnWeb(key: String) = withContext(Dispatchers.IO) {
        identityApi.signInOnWeb(LoginOnWebBody(key))
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun recoveryPassword(email: String) = withContext(Dispatchers.IO) {
        // Uses the plain domain name, not the login domain name used by the login and identity
        // calls.
        identityNotAuthApi.postPasswordRecovery(
            PasswordRecoveryBody(
                email,
                domainName = getDomainName()
            )
        )
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun sendRequestToCloseAccount(state: String): Unit = withContext(Dispatchers.IO) {
        // findAccountClosingId is reached through UserCommentBody's scope, hence the with block.
        // When no closing comment exists, nothing is posted and UnsupportedApiResponse is thrown.
        val closingId = with(UserCommentBody) { userApi.getUserComment(getDomainName()).findAccountClosingId() }
            ?: throw CabinetException.ApiException.UnsupportedApiResponse("There isn't the account closing comment to send a free form order.")
        userApi.postFreeFormOrder(
            FreeFormOrderPostBody(COMMENT_TO_CLOSE_ACCOUNT, closingId, state, getDomainName())
        )
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun getTradingAccountAccessToken(
        accountNumber: String
    ): TradingAccountAccessToken =
        withContext(Dispatchers.IO) {
            // Cached tokens for this account number, read from the DB helper.
            val tokens = cabConnDBHelper.getTradingAccessToken(accountNumber)
            // Cache hit: a non-blank, unexpired access token is returned with no network call.
            if (
                tokens.accessToken.isNotBlank() && !tokens.isAccessTokenExpired
            ) {
                return@withContext tokens
            }

            // A blank or expired refresh token leads to a request by account number only;
            // otherwise the refresh token is included. For example, an expired access token with a
            // still-valid refresh token takes the second branch.
            val resp = if (
                tokens.refreshToken.isBlank() || tokens.isRefreshTokenExpired
            ) {
                tradingApi.getTradingAccountToken(
                    TradingTokenRequest(
                        accountNumber = accountNumber,
                        domainName = getDomainNameLogin()
                    )
                )
            } else {
                tradingApi.getTradingAccountToken(
                    TradingTokenRequest(
                        accountNumber = accountNumber,
                        refreshToken = tokens.refreshToken,
                        domainName = getDomainNameLogin()
                    )
                )
            }
            val result = resp.toDomain()
            // Saving the new pair lets later calls for the same account return from the cache
            // until the access token expires.
            cabConnDBHelper.setTradingAccessToken(accountNumber, result)
            return@withContext result
        }

//------------------------------------------------------------------------------------------------యే

    private suspend fun trustTheDeviceOnLogin() {
        // Unlike trustTheDevice, this passes true as a second argument to postIdentity.
        identityApi.postIdentity(
            IdentityEnableBody.getTPMBody(
                pref.deviceId,
                pref.deviceTPM,
                getDomainNameLogin()
            ),
            true
        )
    }
//------------------------------------------------------------------------------------------------యే

    override suspend fun unbindDeviceId(forced: Boolean) {

        // Disables the external-device identity for this device id, passing forced through with
        // true as the last argument. loginByDeviceSecret calls this with forced set to true.
        identityApi.postDisableIdentity(
            IdentityDisableBody.getExternalDeviceBody(pref.deviceId, getDomainNameLogin()),
            forced,
            true
        )
    }
//------------------------------------------------------------------------------------------------యే

    private suspend fun saveBindingInfo(deviceSecret: String) {
        // The eWallet id comes from the user summary. A blank value, a missing one or a failed
        // call falls back to a random id, so the binding is still saved when the summary lookup
        // fails.
        val eWalletId =
            userApi.runCatching {
                getUserSummary(getDomainName())
                    .eWallet
                    .getJsonFieldOrEmpty()
                    .takeIf { it.isNotBlank() }
            }.onFailure {
                Timber.e(it)
            }
                .getOrNull()
                ?: CabinetConnection.generateRandomEWalletId()

        // Stores the eWallet id, device id and secret together as the device binding.
        cabConnDBHelper.setBoundDevice(eWalletId, pref.deviceId, deviceSecret)
    }
//------------------------------------------------------------------------------------------------యే

    private suspend fun getDomainName() = domainNames.getDomainName()

    //------------------------------------------------------------------------------------------------యే
    private suspend fun getDomainNameLogin() = domainNames.getDomainNameLogin()


    //------------------------------------------------------------------------------------------------యే

    companion object {
        // Comment text sent with the free-form order that requests account closing.
        private const val COMMENT_TO_CLOSE_ACCOUNT =
            "Customer close account request using the Android app"

//------------------------------------------------------------------------------------------------యే

        private fun getDeviceModel() = "${getDeviceBrand()} ${getDeviceBrandModel()} (${getDeviceOs()})"

//------------------------------------------------------------------------------------------------యే

        // Brand name with its first letter capitalized
        private fun getDeviceBrand(): String {
            // Build.BRAND is used as is, with only its first letter changed.
            val brand = Build.BRAND
            // An empty brand is returned unchanged, because indexing it would throw; otherwise
            // "google" becomes "Google". The device model string then reads like "Google Pixel
            // (Android X)".
            return if (brand.length > 0) brand[0].uppercase() + brand.substring(1) else brand
        }
//------------------------------------------------------------------------------------------------యే

        private fun getDeviceBrandModel() = Build.MODEL
//------------------------------------------------------------------------------------------------యే

        private fun getDeviceOs() = "Android ${Build.VERSION.RELEASE}"
    }
}
