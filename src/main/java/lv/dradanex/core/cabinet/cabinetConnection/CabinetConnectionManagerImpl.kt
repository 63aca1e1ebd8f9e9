/*
 * Keeps the app's logged-in cabinet connections in step across the database, preferences and one
 * Koin scope per connection. On construction it loads stored connections, deletes those whose
 * login never completed, and opens a scope for each one that remains. New connections come from a
 * password login, an external-credentials login or restored backups. Each available connection is
 * added to availableCabConnScopes and availableCabinetConnectionsFlow together and removed from
 * both together, and a background watcher removes it when its token expires. Most public methods
 * hold mutexToProcessConns, so lookups, logins and closings never interleave, and the primary
 * connection id is kept in preferences and mirrored in primaryCabinetConnectionFlow.
 */
package lv.dradanex.core.cabinet.cabinetConnection

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionsDBHelper
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesService
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.AuthRepository
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.utils.theSameHttpUrl
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatform
import timber.log.Timber

class CabinetConnectionManagerImpl(
    private val isSingleConnection: Boolean,
    private val cabConnsDBHelper: CabinetConnectionsDBHelper,
    private val pref: PreferencesService,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase?,
    private val applicationName: String,
) : CabinetConnectionManager {

    /**
     * Serialises scope lookups, logins and closings. A kotlinx Mutex is not reentrant, so the
     * private helpers called while it is held never lock it again.
     */
    private val mutexToProcessConns = Mutex()
    /**
     * Runs the token-expiry watchers that putCabinetConnectionAsAvailable launches, on the IO
     * dispatcher.
     */
    private val managerCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Parallel to availableCabinetConnectionsFlow. Every lookup finds a connection's scope by
     * reading get<CabinetConnection>() from each scope in turn.
     */
    private val availableCabConnScopes = mutableListOf<Scope>()
    override val availableCabinetConnectionsFlow = MutableStateFlow<List<CabinetConnection>>(emptyList())

    /**
     * When no available scope matches the primary id, for example while the primary is NONE, every
     * read creates a new scope that is not added to availableCabConnScopes.
     */
    override val primaryCabinetConnectionKoinScope: Scope
        get() = primaryCabinetConnectionKoinScopeOrNull ?: createCabinetConnectionScope(
            primaryCabinetConnectionFlow.value
        )

    /**
     * Reads the current list snapshot without taking the mutex.
     */
    override fun isThereCabinetConnection(eWalletId: String): Boolean =
        availableCabinetConnectionsFlow.value.any { it.eWalletId == eWalletId }

    /**
     * Matches on the id held in primaryCabinetConnectionFlow, not on the id stored in preferences.
     */
    override val primaryCabinetConnectionKoinScopeOrNull: Scope?
        get() = availableCabConnScopes.firstOrNull {
            it.get<CabinetConnection>().connectionId == primaryCabinetConnectionFlow.value.connectionId
        }
    /**
     * Stays NONE until init finds the stored primary id or setPrimaryCabConnection runs.
     */
    override val primaryCabinetConnectionFlow = MutableStateFlow(CabinetConnection.NONE)
    /**
     * Emits for whichever connection's token expired, not only the primary one. It has no replay,
     * so a collector that is not subscribed when it fires misses the event.
     */
    override val primaryCabinetConnectionTokenIsExpiredFlow = MutableSharedFlow<CabinetConnection>()

    /**
     * Falls back in order: the exact id, then the primary id from preferences, then the first
     * available scope, which also becomes primary. For example, if id 7 is absent and preference
     * id 3 is present, this returns scope 3. A null id goes straight to the fallbacks, and the
     * result is null only when no scopes exist.
     */
    override suspend fun getCabinetConnectionKoinScope(cabConnId: Long?): Scope? =
        mutexToProcessConns.withLock {
            getCabConnKoinScopeOrNull(
                cabConnId
            ) ?: availableCabConnScopes.firstOrNull {
                it.get<CabinetConnection>().connectionId == pref.primaryCabConnectionId
            } ?: availableCabConnScopes.firstOrNull()?.also {
                setPrimaryCabConnection(it.get<CabinetConnection>())
            }
        }

    /**
     * No fallback here: a null or unknown id gives null.
     */
    override suspend fun getCabinetConnectionKoinScopeOrNull(cabConnId: Long?): Scope? =
        mutexToProcessConns.withLock {
            getCabConnKoinScopeOrNull(cabConnId)
        }

    /**
     * Uses the same fallback chain as the id overload, keyed by eWalletId.
     */
    override suspend fun getCabinetConnectionKoinScope(eWalletId: String?): Scope? =
        mutexToProcessConns.withLock {
            getCabConnKoinScopeOrNull(
                eWalletId
            ) ?: availableCabConnScopes.firstOrNull {
                it.get<CabinetConnection>().connectionId == pref.primaryCabConnectionId
            } ?: availableCabConnScopes.firstOrNull()?.also {
                setPrimaryCabConnection(it.get<CabinetConnection>())
            }
        }

    override suspend fun getCabinetConnectionKoinScopeOrNull(eWalletId: String?): Scope? =
        mutexToProcessConns.withLock {
            getCabConnKoinScopeOrNull(eWalletId)
        }

    /**
     * Iterates the database rows rather than the in-memory list, so a row without a scope gets a
     * temporary one. When forced is false, the first failed unbind propagates and the remaining
     * connections stay open.
     */
    override suspend fun closeAllCabinetConnections(forced: Boolean) {
        mutexToProcessConns.withLock {
            cabConnsDBHelper.getAllConnections().forEach { cabConn ->
                closeCabinetConnection(
                    cabConn = cabConn,
                    cabConnScope = availableCabConnScopes.firstOrNull {
                        it.get<CabinetConnection>().connectionId == cabConn.connectionId
                    },
                    forced = forced
                )
            }
        }
    }

    override suspend fun closeCabinetConnection(cabConnId: Long) {
        mutexToProcessConns.withLock {
            // An unknown id yields NONE and nothing happens. The close below uses forced = false,
            // so an unbind failure propagates.
            val cabConn = cabConnsDBHelper.getConnection(cabConnId)
            if (cabConn != CabinetConnection.NONE) closeCabinetConnection(
                cabConn = cabConn,
                cabConnScope = availableCabConnScopes.firstOrNull {
                    it.get<CabinetConnection>().connectionId == cabConn.connectionId
                }
            )
        }
    }

    /**
     * Runs after the fields above are initialised because it writes to them. It sets the flow
     * directly instead of calling setPrimaryCabConnection, so preferences are untouched and the
     * primary stays NONE if no completed connection matches the stored id.
     */
    init {
        val cabinetConnections = cabConnsDBHelper.getAllConnections()
        cabinetConnections.forEach { cabConn ->
            if (cabConn.isLogInProcessCompleted.not()) {
                cabConnsDBHelper.deleteConnection(cabConn.connectionId)
                return@forEach
            }

            if (cabConn.connectionId == pref.primaryCabConnectionId)
                primaryCabinetConnectionFlow.value = cabConn
            putCabinetConnectionAsAvailable(
                cabinetConnection = cabConn,
                cabConnScope = createCabinetConnectionScope(cabConn)
            )
        }
    }

    /**
     * A null id returns null without searching.
     */
    private fun getCabConnKoinScopeOrNull(cabConnId: Long?): Scope? = cabConnId?.let { cId ->
        availableCabConnScopes.firstOrNull {
            it.get<CabinetConnection>().connectionId == cId
        }
    }

    private fun getCabConnKoinScopeOrNull(eWalletId: String?): Scope? = eWalletId?.let { eWId ->
        availableCabConnScopes.firstOrNull {
            it.get<CabinetConnection>().eWalletId == eWId
        }
    }

    /**
     * Derives the scope id and name from the connection through Koin's component helpers and
     * passes the connection as the scope's source object.
     */
    private fun createCabinetConnectionScope(cabinetConnection: CabinetConnection): Scope =
        KoinPlatform.getKoin().createScope(
            cabinetConnection.getScopeId(),
            cabinetConnection.getScopeName(),
            cabinetConnection
        )

    @Throws(Throwable::class)
    override suspend fun connectToCabinet(
        apiUrl: String,
        userName: String,
        password: String,
        makeDeviceTrustedResult: (isTrusted: Boolean) -> Unit
    ): CabinetConnection = mutexToProcessConns.withLock {
        // Clears unfinished rows first, then fails in single-connection mode if any connection
        // remains.
        checkIsAvailableAddConnection()

        // Finds the broker whose API URL matches. The result is null when brand configurations are
        // absent or nothing matches, and then webUrl is empty and both domains are null.
        val cabinetConfig = brandConfigurationsUseCase?.getBrandsServers()?.brokers
            ?.firstOrNull { it.cabinetApiUrl.theSameHttpUrl(apiUrl) }

        // The row is written before the login, and the catch below closes the scope but does not
        // delete this row.
        val cabNewConn = cabConnsDBHelper.setNewConnection(
            CabinetConnection(
                webUrl = cabinetConfig?.cabinetUrl ?: "",
                apiUrl = apiUrl,
                domainName = cabinetConfig?.cabinetApiDomain,
                domainNameLogin = cabinetConfig?.cabinetApiDomainLogin
                    ?: cabinetConfig?.cabinetApiDomain,
                applicationName = applicationName
            )
        )
        // NONE means the insert failed.
        if (cabNewConn == CabinetConnection.NONE) throw CabinetException.IllegalStateCabConnsDBException

        // Temporary scope used only for the login request
        val cabinetConnectionKoinScope = createCabinetConnectionScope(cabNewConn)
        try {
            // The temporary scope is closed first, and a fresh scope is then created for the
            // connection that the login returns, which is the one registered.
            cabinetConnectionKoinScope
                .get<AuthRepository>()
                .loginByUserNameAndPass(userName, password, makeDeviceTrustedResult)
                .also { cabinetConn ->
                    cabinetConnectionKoinScope.close()
                    if (cabinetConn == CabinetConnection.NONE)
                        throw CabinetException.IllegalStateCabConnsDBException
                    putCabinetConnectionAsAvailable(
                        cabinetConnection = cabinetConn,
                        cabConnScope = createCabinetConnectionScope(cabinetConn)
                    )
                    setPrimaryCabConnection(cabinetConn)
                    // Returns from the withLock block. Anything thrown inside this block,
                    // including the NONE check, still reaches the catch below.
                    return@withLock cabinetConn
                }
        } catch (t: Throwable) {
            // On any failure the temporary scope is closed and the error is logged and rethrown
            // unchanged.
            cabinetConnectionKoinScope.close()
            Timber.e(t)
            throw t
        }
    }

    @Throws(Throwable::class)
    override suspend fun connectToCabinet(
        externalCreds: String,
        makeDeviceTrustedResult: (isTrusted: Boolean) -> Unit
    ): CabinetConnection = mutexToProcessConns.withLock {
        checkIsAvailableAddConnection()

        // Any parse failure is logged and replaced by ExternalCredsInvalidException.
        val externCreds = try {
            Gson().fromJson(externalCreds, ExternalCreds::class.java)
        } catch (t: Throwable) {
            Timber.e(t)
            throw CabinetException.ExternalCredsInvalidException
        }
        // Also covers a null parse result, which Gson returns for empty input, and credentials
        // that fail isValid().
        if (externCreds?.isValid() != true) throw CabinetException.ExternalCredsInvalidException

        // Matches the broker on body.api, and a missing api is compared as an empty string.
        val cabinetConfig = brandConfigurationsUseCase?.getBrandsServers()?.brokers
            ?.firstOrNull { it.cabinetApiUrl.theSameHttpUrl(externCreds.body?.api.orEmpty()) }

        // Unlike the password path, webUrl falls back to body.cab, and both domains come from the
        // credentials rather than the broker config.
        val cabNewConn = cabConnsDBHelper.setNewConnection(
            CabinetConnection(
                webUrl = cabinetConfig?.cabinetUrl ?: externCreds.body?.cab.orEmpty(),
                apiUrl = externCreds.body?.api.orEmpty(),
                domainName = externCreds.body?.domain,
                domainNameLogin = externCreds.body?.domainLogin ?: externCreds.body?.domain,
                applicationName = applicationName
            ),
            accessToken = "bearer " + externCreds.authToken
        )
        if (cabNewConn == CabinetConnection.NONE) throw CabinetException.IllegalStateCabConnsDBException

        // Temporary scope used only for the login request
        val cabinetConnectionKoinScope = createCabinetConnectionScope(cabNewConn)
        // Follows the same temporary-scope, register and make-primary sequence as the password
        // login.
        try {
            cabinetConnectionKoinScope
                .get<AuthRepository>()
                .loginByDeviceSecret(makeDeviceTrustedResult)
                .also { cabinetConn ->
                    cabinetConnectionKoinScope.close()
                    if (cabinetConn == CabinetConnection.NONE)
                        throw CabinetException.IllegalStateCabConnsDBException
                    putCabinetConnectionAsAvailable(
                        cabinetConnection = cabinetConn,
                        cabConnScope = createCabinetConnectionScope(cabinetConn)
                    )
                    setPrimaryCabConnection(cabinetConn)
                    return@withLock cabinetConn
                }
        } catch (t: Throwable) {
            cabinetConnectionKoinScope.close()
            Timber.e(t)
            throw t
        }
    }

    /**
     * Deleting unfinished rows first stops a stale attempt from blocking a new one. In
     * multi-connection mode this never throws.
     */
    private fun checkIsAvailableAddConnection() {
        cabConnsDBHelper.getAllConnections().forEach { cabConn ->
            if (cabConn.isLogInProcessCompleted.not())
                cabConnsDBHelper.deleteConnection(cabConn.connectionId)
        }
        if (cabConnsDBHelper.getAllConnections().isNotEmpty() && isSingleConnection)
            throw CabinetException.ThereIsAnotherCabinetConnectionException
    }

    /**
     * Does not take mutexToProcessConns, unlike the connect methods. In single-connection mode it
     * throws when a completed connection already exists.
     */
    override fun addBackupCabinets(cabConns: List<BackupCabinetConnection>) {
        checkIsAvailableAddConnection()

        // Single-connection mode restores only the first backup of this device
        val conns = cabConns.filter {
            // Only backups whose deviceId equals this device's stored id are restored.
            it.deviceId == pref.deviceId
        }.let { availableCabConnections ->
            if (isSingleConnection) availableCabConnections.take(1) else availableCabConnections
        }

        // The first restored connection becomes primary. For example, in multi-connection mode
        // with three matching backups, all three are added and the first is primary.
        conns.forEachIndexed { index, cabinetConnectionBackup ->
            val uploadedCabNewConn = cabConnsDBHelper.setNewConnection(
                cabinetConnection = cabinetConnectionBackup.cabinetConnection.copy(
                    applicationName = applicationName
                ),
                deviceSecret = cabinetConnectionBackup.deviceSecret,
                accessToken = cabinetConnectionBackup.accessToken,
                accessTokenExpires = cabinetConnectionBackup.accessTokenExpires,
                accessRefreshToken = cabinetConnectionBackup.accessRefreshToken,
                accessRefreshTokenExpires = cabinetConnectionBackup.accessRefreshTokenExpires,
                isConnectionRestored = true,
            )
            putCabinetConnectionAsAvailable(
                cabinetConnection = uploadedCabNewConn,
                cabConnScope = createCabinetConnectionScope(uploadedCabNewConn)
            )
            if (index == 0) {
                setPrimaryCabConnection(uploadedCabNewConn)
            }
        }
    }

    /**
     * Unbinds the device and then removes the connection. If that fails and forced is true, the
     * error is logged and the connection is removed anyway. If forced is false, the error is
     * rethrown and the connection is left in place.
     */
    private suspend fun closeCabinetConnection(
        cabConn: CabinetConnection,
        cabConnScope: Scope?,
        forced: Boolean = false
    ) {
        // When no scope is registered, a temporary one is created, and removeCabinetConnection
        // closes it.
        val koinScope = cabConnScope ?: createCabinetConnectionScope(cabConn)
        try {
            koinScope.get<AuthRepository>()
                .unbindDeviceId(forced)

            removeCabinetConnection(
                cabinetConnection = cabConn,
                cabConnScope = koinScope
            )
        } catch (t: Throwable) {
            Timber.e(t)
            if (forced.not()) throw t
            removeCabinetConnection(
                cabinetConnection = cabConn,
                cabConnScope = koinScope
            )
        }
    }

    private fun putCabinetConnectionAsAvailable(
        cabinetConnection: CabinetConnection,
        cabConnScope: Scope
    ) {
        // Builds a new list so the StateFlow sees a different value and emits it.
        availableCabinetConnectionsFlow.update { value ->
            arrayListOf<CabinetConnection>().apply {
                addAll(value)
                add(cabinetConnection)
            }
        }
        availableCabConnScopes.add(cabConnScope)

        // Resolved before launch, so the watcher holds this repository even after the scope is
        // closed.
        val authRepository = cabConnScope.get<AuthRepository>()
        // Drop the connection once its token expires and notify listeners
        managerCoroutineScope.launch {
            cabConnScope.also { s ->
                authRepository
                    .expireTokenExceptionFlow
                    .firstOrNull()
                    .let {
                        // firstOrNull suspends until the first expiry event. If the flow completes
                        // without emitting, the result is null and the connection is still
                        // removed.
                        Timber.e(it)
                        // Waits for any running lookup, login or close before removing.
                        mutexToProcessConns.withLock {
                            removeCabinetConnection(
                                cabinetConnection = cabinetConnection,
                                cabConnScope = s
                            )
                        }
                        // Emitted after the mutex is released, so collectors can call the locking
                        // methods.
                        primaryCabinetConnectionTokenIsExpiredFlow.emit(cabinetConnection)
                    }
            }
        }
    }

    /**
     * Updates the flow, then the scope list, then deletes the database row and closes the scope,
     * and finally reassigns the primary if needed. remove() drops the first element equal to the
     * connection.
     */
    private fun removeCabinetConnection(cabinetConnection: CabinetConnection, cabConnScope: Scope) {
        availableCabinetConnectionsFlow.update { value ->
            arrayListOf<CabinetConnection>().apply {
                addAll(value)
                remove(cabinetConnection)
            }
        }
        availableCabConnScopes.remove(cabConnScope)
        cabConnsDBHelper.deleteConnection(cabinetConnection.connectionId)
        cabConnScope.close()
        // The first remaining database row becomes primary, or NONE if none remain. For example,
        // removing primary 3 with rows [5, 8] left makes 5 primary.
        if (pref.primaryCabConnectionId == cabinetConnection.connectionId)
            setPrimaryCabConnection(
                cabConnsDBHelper.getAllConnections().firstOrNull() ?: CabinetConnection.NONE
            )
    }

    /**
     * Writes preferences and the flow together so both always hold the same primary.
     */
    private fun setPrimaryCabConnection(cabinetConnection: CabinetConnection) {
        pref.primaryCabConnectionId = cabinetConnection.connectionId
        primaryCabinetConnectionFlow.value = cabinetConnection
    }
}
