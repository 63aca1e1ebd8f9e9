/*
 * Keeps a registry of cabinet connections and one current application connection. It builds that
 * connection from server credentials, from a fresh login, or from data stored in
 * TTAccountsCabinet, and tears it down on unbind. Assigning theAppCabinetConnection republishes it
 * on both flows through managerScope, so observers follow every change. getAppCabinetConnection
 * loads the last-used cabinet lazily, keyed by the lastCabinetMainNumber preference.
 * setupCabinetBound and setupCabinetUnbound keep the list, the stored accounts and the preferences
 * in step.
 */
package quamelio.terminal5.cabinet

import android.accounts.Account
import android.util.Base64

import java.util.Vector

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import fxopen.mobile.trader.R
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.retrofit.types.CabinetApiErrorResponse
import quamelio.terminal5.cabinet.retrofit.types.TokenBody
import quamelio.terminal5.cabinet.retrofit.types.data.AccountResponse
import quamelio.terminal5.cabinet.retrofit.types.data.AccountSummaryResponseBody
import quamelio.terminal5.cabinet.retrofit.types.obsolete.CredentialsCabinetResponse
import quamelio.terminal5.data.broker.BrokerInfo
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.handleCoroutineExceptionPrint
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccountsCabinet

object CabinetConnectionManager {

    /**
     * Serves as the main number of every newly created connection, and as the lookup key when the
     * preference is blank.
     */
    internal const val DEFAULT_CABINET_CONNECTION_KEY = "TheAppCabinet"

    var lastAppCcError: CabinetApiErrorResponse? = null

    /**
     * The setter emits asynchronously on managerScope, so collectors may see the new value after
     * the caller has moved on; the state flow keeps the latest value for late subscribers.
     */
    internal var theAppCabinetConnection: CabinetConnection? = null
        set(value) {
            field = value
            managerScope.launch {
                debugInfo("appCabinetConnectionSF.emit(value)")
                appCabinetConnectionSF.emit(value)
                appCabinetConnectionStateFlow.emit(value) //default value exists
                // The last error is cleared only after both emissions, and only for a non-null
                // connection whose state is not NONE.
                if (value != null && value.ccState != AppCabinetState.NONE) lastAppCcError = null
            }
        }

    /**
     * While this is true, getAppCabinetConnection will not reload a connection from storage that
     * is being removed.
     */
    var unbindingInProgress = false

    private var managerJob: CompletableJob = SupervisorJob()
    /**
     * The getter rebuilds the job and scope once the job is cancelled or completed; the rebuilt
     * scope runs on Dispatchers.Main.
     */
    var managerScope: CoroutineScope = CoroutineScope(GlobalScope.coroutineContext + managerJob + handleCoroutineExceptionPrint)
        get() {
            // recreate the scope once its job has been cancelled or completed
            if (managerJob.isCancelled || managerJob.isCompleted) {
                managerJob = SupervisorJob()
                field = CoroutineScope(Dispatchers.Main + managerJob)
            }
            return field
        }

    /**
     * Lookups read only the list; the map is written by addCabinet and is keyed by main number.
     */
    private val cabinets = Vector<CabinetConnection>()
    private val cabinetBy_AccountName = HashMap<String, CabinetConnection>()

    var appCabinetConnectionSF = MutableSharedFlow<CabinetConnection?>()
    var appCabinetConnectionStateFlow = MutableStateFlow<CabinetConnection?>(null)

    val isTerminalBoundToCab: Boolean get() = theAppCabinetConnection?.hasBound == true

    val hasBoundCabinetConnection get() = getAppCabinetConnection(loadIfNeeded = true)?.hasBound == true

    /**
     * With a blank preference the key becomes "TheAppCabinet", the same number that new
     * connections are given.
     */
    private val appCabinetMainNumber: String get() = GlobalPreferenceManager.lastCabinetMainNumber.value.ifBlank { DEFAULT_CABINET_CONNECTION_KEY }

    val appCabinetConnectionState get() = theAppCabinetConnection?.ccState ?: AppCabinetState.NONE

    /**
     * Returns the first match, so with duplicates the earliest added connection wins; a null
     * number or no match gives null.
     */
    fun getCabinetConnection(mainNumber: String?) : CabinetConnection?
    {
        mainNumber ?: return null
        val list = cabinets.filter { it.cabinetMainNumber == mainNumber }
        when {
            list.size == 1 -> { return list[0] }
            list.size > 1  -> { return list[0] }
            else -> return null
        }
    }

    /**
     * The result is not registered or published; callers must do that themselves.
     */
    fun createCabinetConnection(credentials: CredentialsCabinetResponse) : CabinetConnection {

        lastAppCcError = null

        val cabMan = CabinetConnection(credentials.appApiUrl, credentials.cabinetUrl)
        // The domain falls back to cabinetUrl, and domainLogin falls back to the resolved domain.
        cabMan.domain = credentials.domain ?: credentials.cabinetUrl
        cabMan.domainLogin = credentials.domainLogin ?: cabMan.domain
        cabMan.cabinetMainNumber = DEFAULT_CABINET_CONNECTION_KEY

        val clientCredentialsString = credentials.clientIdEncoded + ":" + credentials.clientSecretEncoded
        // NO_WRAP keeps the header on one line; e.g. client "id" and secret "secret" give "Basic
        // aWQ6c2VjcmV0".
        cabMan.authBasicClient = "Basic " + Base64.encodeToString(clientCredentialsString.toByteArray(), Base64.NO_WRAP)

        return cabMan
    }

    /**
     * Volatile so a flip made on one thread is seen by others; init uses it to load only once.
     */
    @Volatile
    var notInitialized = true

    fun hasAppCabinetConnection(loadIfNeeded: Boolean = false) : Boolean = getAppCabinetConnection(loadIfNeeded) != null

    fun getAppCabinetConnection(loadIfNeeded: Boolean = false) : CabinetConnection?
    {
        // Looks up a registered connection first, else restores one from the account store and
        // registers it; in both cases it publishes the connection and calls init with
        // forceRefresh.
        fun getCabinetLastLogged(): CabinetConnection? {
            var cc = getCabinetConnection(appCabinetMainNumber)
            if (cc == null) {
                cc = loadCabinetConnection(TTAccountsCabinet.getCabinetAccount(appCabinetMainNumber))
                if (cc == null) return null
                addCabinet(cc)
            }
            theAppCabinetConnection = cc
            cc.init(forceRefresh = true)
            return cc
        }

        val cc = theAppCabinetConnection
        // An existing connection is returned without loading; loading is skipped unless asked for
        // and no unbind is running.
        return cc ?: if (loadIfNeeded && !unbindingInProgress) getCabinetLastLogged() else null
    }

    fun getTerminalIsBeingBoundToCabinet(): Boolean = theAppCabinetConnection?.isBeenBound ?: false
    fun getTerminalHasBeenBoundToCabinet(): Boolean = theAppCabinetConnection?.hasBeenBound ?: false

    /*In case if it has data in account preferences
    * load them into memory
    * */
    private fun loadCabinetConnection(cabinetAccount: Account?): CabinetConnection? {

        // With no stored account nothing is built, and the caller gets null.
        cabinetAccount ?: return null

        val cm = CabinetConnection(
            with(TTAccountsCabinet) { cabinetAccount.cabinetApiUrl },
            with(TTAccountsCabinet) { cabinetAccount.cabinetAddress }
        )

        cm.domain = with(TTAccountsCabinet) { cabinetAccount.cabinetDomain } ?: ""
        cm.domainLogin = with(TTAccountsCabinet) { cabinetAccount.cabinetDomainLogin } ?: cm.domain

        // The loading flag stays true while fields are copied from the stored account.
        cm.loading = true

        cm.cabinetMainNumber = with(TTAccountsCabinet) { cabinetAccount.cabinetMainNumber }
        cm.deviceId = with(TTAccountsCabinet) { cabinetAccount.deviceId }
        cm.deviceSecret = with(TTAccountsCabinet) { cabinetAccount.deviceSecret }
        cm.tpmRegistered = with(TTAccountsCabinet) { cabinetAccount.isTpmRegistered }
        cm.neededTpmRegistration = with(TTAccountsCabinet) { cabinetAccount.isNeededTpmRegistration }

        cm.token = TokenBody.fromJson(with(TTAccountsCabinet) { cabinetAccount.tokenBody })
        // State is derived from the restored token: BOUND if it grants cabinet access, otherwise
        // NEW.
        cm.ccState = if (cm.hasAccessCabinetToken) AppCabinetState.BOUND else AppCabinetState.NEW

        cm.accountSummary = AccountSummaryResponseBody.fromJson(with(TTAccountsCabinet) { cabinetAccount.summary })

        // Both sorts are stable, so the second groups by isDemo and keeps login order inside each
        // group; e.g. [demo 5, live 9, live 2] becomes [live 2, live 9, demo 5].
        cm.cabinetAccounts = AccountResponse.fromJson(with(TTAccountsCabinet) { cabinetAccount.cabinetAccounts })?.also {
            it.sortBy { a -> a.tradingAccountLogin }
            it.sortBy { a -> a.isDemo }
        } ?: AccountResponse()

        cm.cabinetAccountsListSF.tryEmit(cm.cabinetAccounts)

        cm.loading = false

        debugInfo("loadCabinetConnection: " + if (isDebugBuild()) cm else cm.getConnectionStateString())

        // The launch runs after this returns, so the caller can register and publish the
        // connection first.
        cm.ccScope.launch{ init() }
        return cm
    }

    /**
     * This changes the key that the next lazy load in getAppCabinetConnection uses.
     */
    fun setNewCabinetConnectionNumber(number: String) { GlobalPreferenceManager.lastCabinetMainNumber.value = number }

    fun login(baseApiUrl: String, brand: BrokerInfo?, login: String?, pass: String?)
    {
        when {
            // All three must be non-null; empty strings still pass this check.
            brand != null && login != null && pass != null -> {

                managerScope.launch {
                    // This check may itself restore a connection from storage.
                    if (hasBoundCabinetConnection)
                    {
                        // unbind the bound device first, then log in again
                        runBlocking {
                            withContext(Dispatchers.Main) {
                                getAppCabinetConnection(/*loadIfNeeded*/true)?.unbindDevice({
                                    managerScope.launch { createAndLoginTo(baseApiUrl, brand, login, pass) }
                                }, null)
                            }
                        }
                    }
                    else {
                        // An existing unbound connection is reset to NONE before it is replaced.
                        if (hasAppCabinetConnection(/*loadIfNeeded*/true)) theAppCabinetConnection?.setupStateNone()
                        createAndLoginTo(baseApiUrl, brand, login, pass)
                    }
                }

            }
            else -> {
                // The password is never logged, only "<empty>" or "***".
                FxLog.critical(arrayOf("There are not enough parameters to create Cabinet Connection: ${brand?.traderRoomApiDomainLogin}; $login; ${if (pass.isNullOrBlank()) "<empty>" else "***"}"), 147, AppComponent.CABINET_API, true, null)
                showToast(theString(R.string.msg_reason_incorrect_credentials))
            }
        }
    }

    private suspend fun createAndLoginTo(apiUrl: String, broker: BrokerInfo, userLogin: String, userPwd: String)
    {
        // The new connection is not added to the registry here; setupCabinetBound does that.
        val cc = CabinetConnection(apiUrl, broker.traderRoomUrl)
        cc.domain = broker.traderRoomApiDomain
        cc.domainLogin = broker.traderRoomApiDomainLogin
        cc.cabinetMainNumber = DEFAULT_CABINET_CONNECTION_KEY
        cc.ccState = AppCabinetState.NEW
        // Published before login starts, so observers see the NEW state first.
        theAppCabinetConnection = cc
        cc.login(userLogin, userPwd)
    }

    /**
     * A null or blank number is never treated as current.
     */
    fun isCurrentCabinet(mainAccNumber: String?) = mainAccNumber.isNotNullOrBlank() && mainAccNumber == GlobalPreferenceManager.lastCabinetMainNumber.value

    /**
     * Order: register, publish, persist the number so later lazy loads find it, then save.
     */
    fun setupCabinetBound(cc: CabinetConnection)
    {
        addCabinet(cc)
        theAppCabinetConnection = cc
        GlobalPreferenceManager.lastCabinetMainNumber.value = cc.cabinetMainNumber

        cc.save()
    }
    private fun addCabinet(cc: CabinetConnection) {
        // The map entry is overwritten when another connection has the same main number.
        if (!cabinets.contains(cc)) cabinets.add(cc)
        cabinetBy_AccountName[cc.cabinetMainNumber] = cc
    }

    fun setupCabinetUnbound(cc: CabinetConnection, success: Boolean?)
    {
        unbindingInProgress = true

        debugErr("setupCabinetUnbound(\$cc)")
        // Computed before removal; it matches the application cabinet, the default key, or the
        // stored account cabinet id.
        val isTerminalCabinet = cc.isApplicationCabinet() || cc.cabinetMainNumber == DEFAULT_CABINET_CONNECTION_KEY || cc.cabinetMainNumber == GlobalPreferenceManager.lastAccountCabinetId.value
        // Removed from the list only; the map entry for its number stays.
        cabinets.remove(cc)

        TTAccountsCabinet.removeCabinet(cc)
        if (isTerminalCabinet) {
            GlobalPreferenceManager.lastAccountCabinetId.value = ""
            GlobalPreferenceManager.lastAccountCabinetLogin.value = ""
        }
        // Compared by identity, so unbinding another connection leaves the current one alone.
        if (theAppCabinetConnection === cc) theAppCabinetConnection = null

        // A null success logs nothing.
        if (success != null) {
            if (success) FxLog.info(arrayOf("The Application was unbound from eWallet"), 148, AppComponent.CABINET_API, false, null, false)
            else FxLog.critical(arrayOf("The Application was unbound from eWallet"), 147, AppComponent.CABINET_API, false, null)
        }
        debugErr("Unbound eWallet isn't the application cabinet connection")
        unbindingInProgress = false
    }

    fun init() {
        // Skipped while the passcode screen is pending, so a later call can still do the one-time
        // load.
        if (notInitialized && !GlobalPreferenceManager.isShouldPassCodeShow.value) {
            notInitialized = false
            getAppCabinetConnection(loadIfNeeded = true)
        }
    }
}
