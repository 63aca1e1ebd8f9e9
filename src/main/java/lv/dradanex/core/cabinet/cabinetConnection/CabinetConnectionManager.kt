/*
 * Declares how cabinet connections are opened, closed and looked up. A connection is opened with
 * an API URL, user name and password, or with one external-credentials string. It can be closed
 * alone or with all others. Each connection has its own Koin scope, found by connection id or by
 * eWallet id. Callers can watch the list of connections and the primary connection as StateFlows,
 * and a separate SharedFlow of primary connections. A companion helper checks an
 * external-credentials string without throwing.
 */
package lv.dradanex.core.cabinet.cabinetConnection

import com.google.gson.Gson

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException

import org.koin.core.scope.Scope

import timber.log.Timber

interface CabinetConnectionManager {
    val primaryCabinetConnectionKoinScope: Scope
    val primaryCabinetConnectionKoinScopeOrNull: Scope?
    suspend fun getCabinetConnectionKoinScope(cabConnId: Long? = null): Scope?
    suspend fun getCabinetConnectionKoinScopeOrNull(cabConnId: Long? = null): Scope?
    suspend fun getCabinetConnectionKoinScope(eWalletId: String? = null): Scope?
    suspend fun getCabinetConnectionKoinScopeOrNull(eWalletId: String? = null): Scope?

    val availableCabinetConnectionsFlow: StateFlow<List<CabinetConnection>>
    val primaryCabinetConnectionFlow: StateFlow<CabinetConnection>
    val primaryCabinetConnectionTokenIsExpiredFlow: SharedFlow<CabinetConnection>

    fun isThereCabinetConnection(eWalletId: String): Boolean

    suspend fun connectToCabinet(
        apiUrl: String,
        userName: String,
        password: String,
        makeDeviceTrustedResult: (Boolean) -> Unit = {}
    ): CabinetConnection

    suspend fun connectToCabinet(
        externalCreds: String,
        makeDeviceTrustedResult: (Boolean) -> Unit = {}
    ): CabinetConnection

    suspend fun closeCabinetConnection(cabConnId: Long)

    suspend fun closeAllCabinetConnections(forced: Boolean = true)

    @Throws(CabinetException.ThereIsAnotherCabinetConnectionException::class)
    fun addBackupCabinets(cabConns: List<BackupCabinetConnection>)

    companion object {
        // Returns false for blank input and false when parsing or isValid throws, for example on
        // malformed JSON. Otherwise it returns what isValid returns on the parsed object.
        fun checkExternalCreds(
            externalCreds: String
        ): Boolean {
            return try {
                if (externalCreds.isBlank())
                    false
                else
                    Gson().fromJson(externalCreds, ExternalCreds::class.java)
                        .isValid()
            } catch (e: Throwable) {
                // The throwable is logged here, so callers only see false.
                Timber.e(e)
                false
            }
        }
    }
}
