/*
 * Keeps the stored access token usable by refreshing it under a lock shared by every instance,
 * choosing between a refresh-token call and a full device re-login. Both public entry points
 * synchronize on the companion monitor and block the calling thread in runRefreshToken. That
 * method reads the token from CabinetConnectionDBHelper, decides whether work is needed and writes
 * the new token back. A 400 from the refresh endpoint falls back to re-login with the device id
 * and secret. A 400 carrying CredentialsInvalid on re-login deletes the stored connection and
 * throws ExpireTokenException.
 */
package lv.dradanex.core.cabinet.repositories.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import lv.dradanex.core.cabinet.models.errors.ApiError
import lv.dradanex.core.cabinet.models.errors.ApiError.Companion.getInnerError
import lv.dradanex.core.cabinet.models.errors.InnerError
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelper
import lv.dradanex.core.cabinet.repositories.models.common.accesstoken.AccessToken
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin.UserLoginBody
import lv.dradanex.core.cabinet.repositories.network.api.IdentityNotAuthApi
import lv.dradanex.core.cabinet.repositories.network.api.UserNotAuthApi
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceInternal
import lv.dradanex.core.cabinet.repositories.repositories.DomainNamesCache

import okhttp3.Call

import timber.log.Timber

class AuthenticatorImpl(
    private val cabConnDBHelper: CabinetConnectionDBHelper,
    private val pref: PreferencesServiceInternal,
    private val identityNotAuthApi: IdentityNotAuthApi,
    private val userNotAuthApi: UserNotAuthApi,
    private val domainNames: DomainNamesCache,
) : Authenticator {
    private suspend fun getDomainNameLogin(): String {
        return domainNames.getDomainNameLogin()
    }

    companion object {
        private const val DELAY_WAITING_CANCELLATION_MS = 10L
        /**
         * Being in the companion object, this monitor serialises refreshes across all instances,
         * so a waiting caller rereads the token the previous holder stored.
         */
        private val mutexToRefresh = Any()
    }

    override fun refreshToken(forced: Boolean) {
        synchronized(mutexToRefresh) {
            runRefreshToken(forced)
        }
    }

    override fun refreshTokenForCall(
        call: Call,
        forced: Boolean,
    ) {
        synchronized(mutexToRefresh) {
            runRefreshToken(forced, call)
        }
    }

    /**
     * runBlocking keeps the suspend network calls inside the synchronized block, so the lock is
     * released only after the new token is saved or an exception escapes.
     */
    private fun runRefreshToken(
        forced: Boolean,
        call: Call? = null,
    ) = runBlocking {
        val accessToken = cabConnDBHelper.accessToken
        // An invalid token cannot be renewed at all, so the connection is deleted before the
        // exception is thrown.
        if (!accessToken.isValid) {
            throw getExpireTokenException()
        }
        // forced makes even an unexpired access token go to the network, for example when the
        // server has already rejected it.
        val needToRefresh = accessToken.isAccessTokenExpired || forced
        if (needToRefresh) {
            // waiting until this first call is cancelled
            Thread.sleep(DELAY_WAITING_CANCELLATION_MS)
            if (call?.isCanceled() == true) {
                // skip current refreshing, token has been already refreshed
                return@runBlocking
            }
            // The refresh token is used only while it is itself unexpired; otherwise device login
            // issues a new token directly.
            val newAccessToken =
                if (!accessToken.isRefreshTokenExpired) tryRefreshToken(accessToken) else tryReissueToken()
            cabConnDBHelper.accessToken = newAccessToken
        }
    }

    private suspend fun tryRefreshToken(token: AccessToken) =
        withContext(Dispatchers.IO) {
            try {
                identityNotAuthApi
                    .postRefreshToken(
                        basicAuth = cabConnDBHelper.authBasicDevice,
                        token = token.refreshToken,
                    ).toDomain()
            } catch (e: CabinetException.ApiException.HttpException) {
                // A 400 means the refresh token was rejected, so a device re-login is attempted;
                // any other HTTP error propagates unchanged and the stored token is kept.
                if (e.httpErrorCode == HTTP_BAD_RESPONSE) {
                    tryReissueToken()
                } else {
                    throw e
                }
            }
        }

    private suspend fun tryReissueToken() =
        withContext(Dispatchers.IO) {
            try {
                userNotAuthApi.postUserLogin(
                    UserLoginBody.getULExternalDeviceBody(
                        pref.deviceId,
                        cabConnDBHelper.deviceSecret,
                        getDomainNameLogin(),
                    ),
                    false,
                ).toDomain()
            } catch (e: CabinetException.ApiException.HttpException) {
                Timber.e(e)
                // Only a 400 that also contains a CredentialsInvalid inner error ends the session;
                // other failures rethrow without touching the stored connection.
                val error = e.error.getInnerError(InnerError.Code.CredentialsInvalid)
                if (e.httpErrorCode == HTTP_BAD_RESPONSE && error != null) {
                    throw getExpireTokenException()
                } else {
                    throw e
                }
            }
        }

    /**
     * Deleting the stored connection is a side effect of building the exception, so the session is
     * cleared at every point that throws it.
     */
    private fun getExpireTokenException(): CabinetException.ApiException.ExpireTokenException {
        cabConnDBHelper.deleteConnection()
        return CabinetException.ApiException.ExpireTokenException()
    }
}
