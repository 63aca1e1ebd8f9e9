package lv.dradanex.core.cabinet.repositories.repositories.interfaces

import kotlinx.coroutines.flow.SharedFlow
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.models.trading.TradingAccountAccessToken

interface AuthRepository {

    /**
     * The trust result comes only through the callback, not the returned connection; the default
     * lambda discards it.
     */
    suspend fun loginByUserNameAndPass(userName: String, password: String, makeDeviceTrustedResult: (Boolean) -> Unit = {}): CabinetConnection

    suspend fun loginByDeviceSecret(makeDeviceTrustedResult: (Boolean) -> Unit = {}): CabinetConnection

    suspend fun trustTheDevice()

    suspend fun stopTrustTheDevice()

    suspend fun refreshToken()

    suspend fun loginOnWeb(key: String)

    suspend fun recoveryPassword(email: String)

    suspend fun isTheDeviceTrusted(): Boolean

    suspend fun sendRequestToCloseAccount(state: String)

    /**
     * This is a plain property rather than a suspend function, so callers get the shared flow
     * directly and collect it themselves.
     */
    val expireTokenExceptionFlow: SharedFlow<CabinetException.ApiException.ExpireTokenException>

    /**
     * unBind device id, that device will not be trusted after
     */
    suspend fun unbindDeviceId(forced: Boolean = false)

    suspend fun getTradingAccountAccessToken(accountNumber: String): TradingAccountAccessToken
}
