/*
 * Implements each authentication operation by running one repository call on the IO dispatcher, so
 * callers on any dispatcher can suspend without blocking their own thread. Only token fetching is
 * serialized, by a mutex held across the repository call.
 */
package lv.dradanex.core.cabinet.usecases.authenticate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import lv.dradanex.core.cabinet.models.trading.TradingAccountAccessToken
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.AuthRepository

class AuthenticateUseCaseImpl(
    private val authRepository: AuthRepository
) : AuthenticateUseCase {

    /**
     * Shared by every account number, so a token request for one account waits until any earlier
     * request made through this instance returns; token calls through this instance never overlap.
     */
    private val mutexToUpdateTradingAccountAccessToken = Mutex()

    override suspend fun forgotPassword(email: String) {
        withContext(Dispatchers.IO) {
            authRepository.recoveryPassword(email)
        }
    }

    override suspend fun loginOnWeb(key: String) {
        withContext(Dispatchers.IO) {
            authRepository.loginOnWeb(key)
        }
    }

    override suspend fun requestToCloseAccount(state: String) {
        withContext(Dispatchers.IO) {
            authRepository.sendRequestToCloseAccount(state)
        }
    }

    override suspend fun getTradingAccountAccessToken(accountNumber: String): TradingAccountAccessToken =
        withContext(Dispatchers.IO) {
            mutexToUpdateTradingAccountAccessToken.withLock {
                authRepository.getTradingAccountAccessToken(accountNumber)
            }
        }

    /**
     * Returns the repository's answer unchanged, and any exception it throws reaches the caller.
     */
    override suspend fun isTheDeviceTrusted(): Boolean = withContext(Dispatchers.IO) {
        authRepository.isTheDeviceTrusted()
    }

    override suspend fun trustTheDevice() {
        withContext(Dispatchers.IO) {
            authRepository.trustTheDevice()
        }
    }

    override suspend fun stopTrustTheDevice() {
        withContext(Dispatchers.IO) {
            authRepository.stopTrustTheDevice()
        }
    }
}
