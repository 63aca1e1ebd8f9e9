/*
 * Declares suspending operations for password recovery, web login, account closing requests,
 * per-account trading access tokens, and checking, granting or revoking device trust.
 */
package lv.dradanex.core.cabinet.usecases.authenticate

import lv.dradanex.core.cabinet.models.trading.TradingAccountAccessToken

interface AuthenticateUseCase {

    suspend fun forgotPassword(email: String)

    suspend fun loginOnWeb(key: String)

    suspend fun requestToCloseAccount(state: String)

    suspend fun getTradingAccountAccessToken(accountNumber: String): TradingAccountAccessToken

    suspend fun isTheDeviceTrusted(): Boolean

    suspend fun trustTheDevice()

    suspend fun stopTrustTheDevice()
}
