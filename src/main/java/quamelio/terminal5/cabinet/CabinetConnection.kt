/*
 * Keeps the client-side state of one cabinet API connection: tokens, device credentials, account
 * summaries, binding and TPM status, and per-trade-account tokens. Property setters push changes
 * into StateFlows and SharedFlows through coroutines on ccScope, and several of them call save(),
 * which hands the object to TTAccountsCabinet. Login, binding, unbinding, token refresh and
 * account requests are launched on child scopes from getSubScope() and handed to BindLogic,
 * AccountsLogic and top-level helpers. A non-empty token moves the state to TOKEN and starts
 * binding and account loading. setupStateNotBound and setupStateNone tear down by cancelling jobs
 * and wiping credentials.
 */
package quamelio.terminal5.cabinet

import android.util.Base64

import java.util.concurrent.CancellationException

import fxopen.mobile.trader.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.retrofit.encodeToBase64
import quamelio.terminal5.cabinet.retrofit.types.CabinetApiErrorResponse
import quamelio.terminal5.cabinet.retrofit.types.TokenBody
import quamelio.terminal5.cabinet.retrofit.types.TradingTokenBody
import quamelio.terminal5.cabinet.retrofit.types.UserLoginResponse
import quamelio.terminal5.cabinet.retrofit.types.data.AccountBody
import quamelio.terminal5.cabinet.retrofit.types.data.AccountInfoBody
import quamelio.terminal5.cabinet.retrofit.types.data.AccountResponse
import quamelio.terminal5.cabinet.retrofit.types.data.AccountSummaryResponseBody
import quamelio.terminal5.cabinet.retrofit.types.data.UserSummary
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theApplicationAgentId
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTAccountsCabinet
import quamelio.terminal5.manager.TTServers

/**
 * As a data class its generated equals and hashCode would use only the constructor values, but
 * both are overridden below. copy() passes only baseApiUrl and address, so every body property of
 * the copy starts from its initial value.
 */
data class CabinetConnection(val baseApiUrl: String, var address: String) {

    /**
     * The field is assigned at once, but the flow emit and save run later on ccScope. A null is
     * emitted but never persisted, because save() only runs for non-null values.
     */
    internal var accountSummary: AccountSummaryResponseBody? = null
        set(value) {
            field = value
            ccScope.launch {
                accountSummarySF.emit(value)
                value?.let { save() }
            }
        }
    /**
     * Same pattern as accountSummary: assign now, then emit and persist non-null values in a
     * coroutine.
     */
    internal var cabinetUserSummary: UserSummary? = null
        set(value) {
            field = value
            ccScope.launch {
                cabinetUserSummarySF.emit(value)
                value?.let { save() }
            }
        }

    /**
     * Tri-state: null means unknown. setupTPM treats both null and true as "registration needed".
     * It is forced to false whenever tpmRegistered becomes true.
     */
    var neededTpmRegistration: Boolean? = null

    /**
     * save() runs only when the value really changes, so assigning the same value twice persists
     * once. setupStateBound assigns false, which saves only if the old value was null or true.
     */
    var tpmRegistered: Boolean? = null
        set(value) {
            val needSaveState = field != value
            field = value
            if(value == true) neededTpmRegistration = false
            if (needSaveState) save()
        }


    var lastError: CabinetApiErrorResponse? = null
    /**
     * Remembered so mfaResume can continue the pending MFA step; see mfaResume for when it is
     * dropped.
     */
    private var latestMfa: MfaLogic? = null
    var loading: Boolean = false
    var loginJob: Job? = null //for cancel with exit
    private var tpmJob: Job? = null //for cancel with new setupTPM action
    /**
     * Once true, ccScope stops rebuilding itself when inactive and save() stops persisting. Only
     * setupStateNotBound and setupStateNone set it, and this class never sets it back to false.
     */
    private var unbindingInProgress: Boolean = false

    var domain: String = ""
    var domainLogin: String = ""
    /**
     * Registration happens only while the old value is blank or "TheAppCabinet". For example "" ->
     * "12345" notifies CabinetConnectionManager and saves; a later "12345" -> "67890" only
     * overwrites the field; "" -> "TheAppCabinet" notifies but does not save.
     */
    var cabinetMainNumber: String = ""
        set(value) {
            val isNewNotInit = (field.isBlank() || field == "TheAppCabinet")
            field = value
            if (isNewNotInit) {
                CabinetConnectionManager.setNewCabinetConnectionNumber(value)
                if (value.isNotBlank() && value != "TheAppCabinet") save()
            }
        }
    /**
     * Assigning the current state does nothing. Entering ERROR while hasBound is false calls
     * setupStateNone, which assigns NONE through this same setter before the outer call finishes.
     * NEW -> BOUND is the one change not published to stateSF or the manager flow. The launched
     * coroutine reads field when it runs, so it emits the state current at that moment.
     */
    var ccState: AppCabinetState = AppCabinetState.NEW
        set(value) {
            if (field != value) {
                debugInfo("CC STATE: $field --> $value")
                val isNeedToCallInit = field == AppCabinetState.NEW && value == AppCabinetState.BOUND
                field = value
                if ((value == AppCabinetState.ERROR) && !hasBound) setupStateNone()
                if (!isNeedToCallInit) {
                    ccScope.launch {
                        stateSF.emit(field)
                        CabinetConnectionManager.appCabinetConnectionSF.emit(this@CabinetConnection)
                    }
                }
            }
        }


    /**
     * Mirrors ccState for collectors. Only the ccState setter's launched coroutine updates it.
     */
    var stateSF = MutableStateFlow(AppCabinetState.NEW)
    private val ceh = CabinetExceptionHandler(kotlinx.coroutines.CoroutineExceptionHandler)
    /**
     * Reading this property swaps a cancelled or completed job for a new SupervisorJob. So after
     * terminate() or clearAllCabinetInfo(), the next sub-scope gets a live parent instead of a
     * dead one.
     */
    private var ccJob = SupervisorJob()
        get() {
            if (field.isCancelled || field.isCompleted)
                field = SupervisorJob()
            return field
        }
    /**
     * If the scope is inactive and no unbinding is under way, it is rebuilt on Dispatchers.Default
     * with the current ccJob but without ceh. During unbinding the inactive scope is returned
     * unchanged, and coroutines launched on it are cancelled before their bodies run.
     */
    var ccScope = CoroutineScope(GlobalScope.coroutineContext + ccJob + ceh)
        get() {
            if (!field.isActive && !unbindingInProgress) {
                debugErr("Cabinet CScope is NOT active")
                field = CoroutineScope(Dispatchers.Default + ccJob) //try to recreate caninet scope
            }
            return field
        }

    /**
     * Evaluated once at construction from the constructor argument.
     */
    val hasBaseApiUrl: Boolean = baseApiUrl.isNotBlank()

    /**
     * Changing deviceId or deviceSecret rebuilds authBasicDevice, whose setter may then emit it.
     */
    var deviceId: String = quamelio.terminal5.helper.getDeviceId()
        set(value) {
            field = value
            authBasicDevice = makeAuthBasicDevice()
        }
    var imei: String = theApplicationAgentId
    var deviceSecret: String = ""
        set(value) {
            field = value
            authBasicDevice = makeAuthBasicDevice()
        }

    /**
     * Volatile so a token set on one thread is seen by the token getters below on others. An empty
     * token is stored but not emitted, so tokenSF keeps the last non-empty token after clear().
     */
    @Volatile
    var token: TokenBody = TokenBody.empty
        set(value) {
            field = value
            if (value != TokenBody.empty) ccScope.launch { tokenSF.emit(token) }
        }

    val tokenSF = MutableStateFlow(TokenBody.empty)
    val deviceSecretSF = MutableSharedFlow<String>()

    /**
     * The getter fills a blank value on demand. The setter emits only when deviceId, deviceSecret
     * and the new value are all non-blank, so blanking the secret updates the header without
     * emitting.
     */
    var authBasicDevice = ""
        get() {
            if (field.isBlank())
                field = makeAuthBasicDevice()
            return field
        }
        set(value) {
            field = value
            if (deviceId.isNotBlank() && deviceSecret.isNotBlank() && value.isNotBlank())
                ccScope.launch { authBasicDeviceSF.emit(value) }
        }
    val authBasicDeviceSF = MutableSharedFlow<String>()

    var authBasicClient = ""

    val accountSummarySF = MutableStateFlow<AccountSummaryResponseBody?>(null)
    val cabinetUserSummarySF = MutableStateFlow<UserSummary?>(null)

    /**
     * Holds only accounts whose platform type is "TT", merged by demo flag in setCabinetAccounts;
     * it is separate from the list inside accountSummary.
     */
    var cabinetAccounts = ArrayList<AccountInfoBody>()
    var cabinetAccountsListSF = MutableStateFlow(ArrayList<AccountInfoBody>())

    /**
     * One token flow per trade account number, created on first request. Both this map and the
     * requesting-state map are guarded by locking this map.
     */
    private val tradeAccountsAuthSF = HashMap<String, MutableStateFlow<TradingTokenBody?>>()
    private val tradeAccountsAuthRequestingStates = HashMap<String, Boolean>() // определяет сейчас идет запрос или следующие будут ждать пока первый его получит

    /**
     * Each helper is created on first use and holds a reference back to this connection.
     */
    val bindLogic by lazy { BindLogic(this) }
    val unbindDeviceLogic by lazy { UnbindDeviceLogic(this) }
    val accessTokenLogic by lazy { AccessTokenLogic(this) }
    val accountsLogic by lazy { AccountsLogic(this) }

    /**
     * Equal when these five strings match; state, tokens and secrets are ignored. domain,
     * domainLogin, address and deviceId are mutable, so changing one after storing the object in a
     * hash set or map changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false

        if (other is CabinetConnection) {
            return this.baseApiUrl == other.baseApiUrl && this.domain == other.domain &&
                    this.domainLogin == other.domainLogin && this.address == other.address &&
                    this.deviceId == other.deviceId
        } else
            return super.equals(other)
    }

    /**
     * Relies on the equals above, so any connection with the same five identifying strings counts
     * as the application cabinet.
     */
    fun isApplicationCabinet() = CabinetConnectionManager.getAppCabinetConnection() == this
    /**
     * Combines the same five fields as equals, multiplying by 31 each step, so equal objects
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = baseApiUrl.hashCode()
        result = 31 * result + domain.hashCode()
        result = 31 * result + domainLogin.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + deviceId.hashCode()
        return result
    }

    override fun toString(): String {
        // domainLogin is added straight after domain only when it differs. For example domain "a"
        // and domainLogin "b" print as "==domain: ab".
        val additionalUserNikNameForDebug = if (domainLogin.isNotNullOrBlank() && domainLogin != domain) domainLogin else ""
        return "CabinetConnection($cabinetMainNumber) state=$ccState\n" +
                "==api: $baseApiUrl ==domain: $domain$additionalUserNikNameForDebug ==address: $address\n" +
                "==Device(id,secret)\n$deviceId\n$deviceSecret\n" +
                "==$token\n" +
                "==Summary: ${accountSummary?.let { AccountSummaryResponseBody.toJson(it) } ?: ""}\n" +
                "==Accounts: ${AccountResponse.toJson(cabinetAccounts)}"
    }

    /**
     * Adding ccJob replaces the Job from ccScope's context, so coroutines here are children of the
     * current ccJob and are cancelled with it. A fresh job is used after teardown.
     */
    fun getSubScope(): CoroutineScope {
        return CoroutineScope(ccScope.coroutineContext + ccJob + ceh)
    }

    val tpmGenerated: String get() = deviceId.encodeToBase64().toString()

    /**
     * Example: deviceId "d1" and deviceSecret "s" give "d1:s", which encodes to "Basic ZDE6cw==".
     * NO_WRAP keeps line breaks out of the header value.
     */
    fun makeAuthBasicDevice(): String {
        val toEncode = "$deviceId:$deviceSecret".encodeToByteArray()
        val base64 = Base64.encodeToString(toEncode, Base64.NO_WRAP)
        return "Basic $base64"
    }

    fun updateBy(loginResponse: UserLoginResponse) {
        this.updateCabinetTokens(loginResponse.tokenBody)
    }

    /**
     * An empty token is stored and the method returns without changing state. Otherwise the state
     * becomes TOKEN. bindDevice and requestAccounts each launch on their own sub-scope and return
     * at once, so they run side by side and neither waits for the other.
     */
    fun updateCabinetTokens(body: TokenBody) {
        debugInfo("updateCabinetTokens: $body")
        token = body
        if (body == TokenBody.empty) return
        ccState = AppCabinetState.TOKEN
        getSubScope().launch {
            supervisorScope {
                bindDevice()
                requestAccounts()
            }
        }
    }

    /**
     * Returns the live list held in the summary flow, or a new empty list when there is no
     * summary. clear() relies on clearing this list in place.
     */
    fun getAccounts(): ArrayList<AccountBody> = accountSummarySF.value?.accounts ?: ArrayList()
    /**
     * Replaces only the accounts with the given demo flag, keeps the others, and adds only "TT"
     * accounts. For example, existing [live A] plus demo [B TT, C other] gives [A, B]. Both sorts
     * are stable, so the result is grouped by the demo comparator with login order kept inside
     * each group. Emitting and updating TTServers run later; save runs now, and only for a
     * non-empty list.
     */
    fun setCabinetAccounts(accounts: AccountResponse, isDemo: Boolean) {
        val resultsList = ArrayList(cabinetAccounts.filter { it.isDemo != isDemo })
        resultsList.addAll(accounts.filter { it.tradingPlatformTypeName == "TT" })
        if (resultsList.size > 1) resultsList.sortWith(AccountLoginComparator())
        if (resultsList.size > 1) resultsList.sortWith(AccountDemoComparator())
        cabinetAccounts = resultsList
        ccScope.launch {
            cabinetAccountsListSF.emit(resultsList)
            TTServers.addAccountsFromCabinet(this@CabinetConnection)
        }
        if (cabinetAccounts.isNotEmpty()) save()
    }

    /**
     * Get-or-create under the lock, so concurrent callers for the same account share one flow.
     */
    fun getTradeAccTokenFlow(tradeAccountNumber: String) =
        synchronized(tradeAccountsAuthSF) {//when two threads started synchronized it's save
            tradeAccountsAuthSF.getOrPut(tradeAccountNumber) { MutableStateFlow(null) }
        }

    /**
     * Test-and-set under the lock: only the caller that finds the flag absent or false gets true.
     * Others get false until releaseTradeAccTokenRequestingState is called.
     */
    fun lockTradeAccTokenRequestingState(tradeAccountNumber: String): Boolean =
        synchronized(tradeAccountsAuthSF) {//when two threads started synchronized it's save
            if (tradeAccountsAuthRequestingStates[tradeAccountNumber] != true) {
                tradeAccountsAuthRequestingStates[tradeAccountNumber] = true
                true
            } else false
        }

    fun releaseTradeAccTokenRequestingState(tradeAccountNumber: String) =
        synchronized(tradeAccountsAuthSF) {//when two threads started synchronized it's save
            tradeAccountsAuthRequestingStates[tradeAccountNumber] = false
        }

    fun getTradeAccToken(tradeAccountNumber: String): TradingTokenBody? {
        return synchronized(tradeAccountsAuthSF) {
            tradeAccountsAuthSF[tradeAccountNumber]?.value
        }
    }

    /**
     * False when the account has no flow, its token is null, or the token has expired.
     */
    fun hasValidTradeAccToken(tradeAccountNumber: String): Boolean {
        val tradeToken = getTradeAccToken(tradeAccountNumber)
        return tradeToken != null && tradeToken.isNotExpired()
    }

    /**
     * Returns as soon as the job is launched. Storing it lets clearAllCabinetInfo cancel it; a
     * second call replaces the reference without cancelling the earlier job.
     */
    suspend fun login(login: String, pass: String) {
        loginJob = getSubScope().launch {
            bindLogic.loginCabinet(login, pass)
        }
    }

    fun bindDevice() {
        debugInfo()
        getSubScope().launch {
            supervisorScope {
                bindDeviceIn(this)
            }
        }
    }

    /**
     * Does nothing unless the connection is bound. A finished tpmJob is cleared, and a running one
     * blocks a new launch. Example: askUser true, neededTpmRegistration false, tpmRegistered
     * false, preference allowed: the job starts because TPM is allowed but not registered, but the
     * alert flag is false.
     */
    fun setupTPM(askUser: Boolean) {
        if (!hasBound) return
        if (tpmJob?.isCompleted == true || tpmJob?.isCancelled == true) {
            tpmJob?.cancel(CancellationException("SetupTPM($askUser)"))
            tpmJob = null
        }
        if ((neededTpmRegistration != false || (tpmRegistered != true && appPreferenceIsTpmAllowed)) && tpmJob == null) {
            tpmJob = getSubScope().launch {
                val showAlertTpmNeeded =
                   askUser && (neededTpmRegistration != false || tpmRegistered == true || !appPreferenceIsTpmAllowed)
                bindLogic.setupTPM(showAlertTpmNeeded)
            }
        }
    }

    /**
     * Uses the same tpmJob slot as setupTPM, so a setup and a disable never run together. It
     * launches only when registration is not needed or TPM is already registered.
     */
    fun disableTPM(askUser: Boolean) {
        if (!hasBound) return
        if (tpmJob?.isCompleted == true || tpmJob?.isCancelled == true) {
            tpmJob?.cancel(CancellationException("SetupTPM($askUser)"))
            tpmJob = null
        }
        if ((neededTpmRegistration == false || tpmRegistered == true) && tpmJob == null) {
            tpmJob = getSubScope().launch {
                val showAlertTpmNeeded =
                   askUser && (neededTpmRegistration == false || tpmRegistered != true)
                bindLogic.disableTPM(showAlertTpmNeeded)
            }
        }
    }

    /**
     * Null callbacks are wrapped in lambdas, so the unbind helper always gets non-null functions.
     */
    fun unbindDevice(onSuccessUnbind: (() -> Unit)?, unsuccess: (() -> Unit)?) {
        getSubScope().launch {
            supervisorScope {
                launchUnbindDevice(this@CabinetConnection, { onSuccessUnbind?.invoke() }, { unsuccess?.invoke() })
            }
        }
    }

    /**
     * Suspends until one callback fires; the continuation goes to UnbindDeviceResumeTrue for
     * success and UnbindDeviceResumeFalse otherwise.
     */
    suspend fun unbindDevice(): Boolean  = suspendCancellableCoroutine { continuation ->
        unbindDevice(
            onSuccessUnbind = UnbindDeviceResumeTrue(continuation),
            unsuccess = UnbindDeviceResumeFalse(continuation)
        )
    }

    fun refreshAuthToken() {
        getSubScope().launch {
            supervisorScope {
                launchRefreshAuthToken(this@CabinetConnection)
            }
        }
        runCatching { debugErr("runCatching{} ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ refreshAuthToken()") }
    }

    fun mfaSet(mfa: MfaLogic?) {
        latestMfa = mfa
    }

    fun mfaReset() {
        latestMfa = null
    }

    /**
     * The stored MFA is dropped only when its mfaResume returns false. A true result, or no stored
     * MFA, leaves latestMfa as it is.
     */
    fun mfaResume() {
        if (latestMfa?.mfaResume() == false) latestMfa = null
    }

    fun requestAccounts() {
        debugInfo()
        getSubScope().launch {
            accountsLogic.requestCabinetSummary()
        }
        runCatching { debugErr("runCatching{} ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ requestAccounts") }
    }


    /**
     * Launches on the caller's scope, not this connection's, so cancelling requestScope cancels
     * the request. The method returns without waiting for the result.
     */
    suspend fun authorizedRequest(
        requestScope: CoroutineScope,
        request: (authHeader: String) -> Unit,
        unsuccess: (() -> Unit)? = null
    ) {
        requestScope.launch {
            supervisorScope {
                authorizedRequestSupervisor(this, requestScope, { unsuccess?.invoke() }, request)
            }
        }
    }

    /**
     * Same as authorizedRequest, but the request also receives the MFA logic and tpmGenerated for
     * the given operation.
     */
    suspend fun mfaAuthorizedRequest(
        requestScope: CoroutineScope,
        operation: OperationCode,
        request: (authHeader: String, mfaLogic: MfaLogic, tpmGenerated: String) -> Unit,
        unsuccess: (() -> Unit)? = null
    ) {
        requestScope.launch {
            supervisorScope {
                superviseMfaAuthorizedRequest(this@CabinetConnection, operation, requestScope, unsuccess, request)
            }
        }
    }


    /**
     * A null trading token header reaches request as an empty string.
     */
    suspend fun tradingTokenOperation(requestScope: CoroutineScope, tradeAccountNumber: String, tag: String,
            request: (authHeader: String) -> Unit
    ) {
        requestScope.launch {
            runTradingTokenOperation(this@CabinetConnection, tag, tradeAccountNumber, requestScope) { request(it.orEmpty()) }
        }
    }

    /**
     * Unlike tradingTokenOperation, this runs on the connection's own sub-scope, so connection
     * teardown cancels it.
     */
    fun doWithTradeAccountToken(tradeAccountNumber: String, tag: String, callback: (String) -> Unit) {
        debugInfo("CabinetConnection.doWithTradeAccountToken($tradeAccountNumber, " + " $tag)")
        getSubScope().launch {
            supervisorScope {
                tradingTokenLaunch(this, tradeAccountNumber, tag, callback)
            }
        }
    }

    /**
     * Launched directly on ccScope rather than a sub-scope.
     */
    fun init(forceRefresh: Boolean) {
        ccScope.launch {
            supervisorScope {
                initCabinet(this@CabinetConnection, forceRefresh)
            }
        }
    }

    /**
     * Order matters: BOUND is set first, so the NEW -> BOUND change is not emitted. Then the
     * manager is told, TPM is marked unregistered (saving if that changes it), and init runs
     * without a forced refresh.
     */
    fun setupStateBound() {
        ccState = AppCabinetState.BOUND
        CabinetConnectionManager.setupCabinetBound(this)
        tpmRegistered = false
        init(false)
    }

    /**
     * Runs the stored success callback once, then clears it so it cannot fire again.
     */
    fun unbindDeviceForce(success: Boolean){
        setupStateNotBound(success)
        unbindDeviceLogic.onSuccessUnbind?.invoke()
        unbindDeviceLogic.onSuccessUnbind = null
    }
    /**
     * unbindingInProgress is set before anything else so that save() and ccScope rebuilding stay
     * off during teardown. lastError is copied to the manager before the state changes.
     */
    fun setupStateNotBound(success: Boolean) {
        unbindingInProgress = true
        CabinetConnectionManager.unbindingInProgress = true
        CabinetConnectionManager.lastAppCcError = lastError
        ccState = AppCabinetState.NOT_BOUND
        CabinetConnectionManager.setupCabinetUnbound(this, success)
        clearAllCabinetInfo()
        if (isDebugBuild()) showToast("DEBUG: unbinding. remove cabinet connection")
    }

    /**
     * Same teardown as setupStateNotBound, but it ends in NONE, closes MFA dialogs and reports a
     * null result to the manager.
     */
    fun setupStateNone() {
        unbindingInProgress = true
        CabinetConnectionManager.unbindingInProgress = true
        CabinetConnectionManager.lastAppCcError = lastError
        ccState = AppCabinetState.NONE
        MfaLogic.closeMfaDialogs()
        CabinetConnectionManager.setupCabinetUnbound(this, null)
        clearAllCabinetInfo()
        if (isDebugBuild()) showToast("DEBUG: some error. remove cabinet connection")
    }

    /**
     * Stops token refresh and cancels the connection, login and TPM jobs. It then switches every
     * TT account back to the TTS API type before wiping the local data.
     */
    fun clearAllCabinetInfo() {
        accessTokenLogic.stopRefreshTokenLogic()
        ccJob.cancel(CancellationException("Cabinet Connection is terminating"))
        loginJob?.cancel(CancellationException("Cabinet Connection is terminating"))
        tpmJob?.cancel(CancellationException("Cabinet Connection is terminating"))
        TTAccounts.getAccounts().forEach { account ->
            TTAccounts.getAccountInfo(account).accountApiType = AccountApiType.TTS
        }
        clear()
    }

    /**
     * Clears the summary's account list in place and resets the other lists. The empty token and
     * blank secret are stored without emitting; see the token and authBasicDevice setters.
     */
    fun clear() {
        getAccounts().clear()
        cabinetAccounts = AccountResponse()
        token = TokenBody.empty
        deviceSecret = ""
    }

    /**
     * Cancels only ccJob; the next read of ccJob creates a fresh one.
     */
    fun terminate() {
        ccJob.cancel(CancellationException("terminate()"))
    }

    val hasDeviceSecret get() = deviceSecret.isNotBlank()
    /**
     * Requires a secret, a non-blank access token and a positive access expiry. hasBeenBound also
     * checks the state but ignores the expiry.
     */
    val hasBound get() = deviceSecret.isNotBlank() && hasAccessCabinetToken && token.cabinetAccessTokenExpires > 0
    /**
     * True when the secret is blank or the access expiry is exactly 0.
     */
    val isBeenBound get() = deviceSecret.isBlank() || token.cabinetAccessTokenExpires == 0L
    val hasBeenBound get() = hasAccessCabinetToken && deviceSecret.isNotBlank() && (ccState != AppCabinetState.NOT_BOUND && ccState != AppCabinetState.NONE)

    /**
     * Each accessor reads the current volatile token, so consecutive calls may see different
     * tokens.
     */
    val hasAccessCabinetToken get() = getCabinetAccessToken().isNotBlank()
    fun getCabinetAccessToken(): String = token.cabinetAccessToken
    fun isCabinetAccessTokenExpired() = token.isAccessTokenExpired
    fun getCabinetAccessTokenExpiresIn() = token.cabinetAccessTokenExpires
    fun getCabinetRefreshToken() = token.refreshToken
    fun isCabinetRefreshTokenExpired() = token.isRefreshTokenExpired
    fun getCabinetRefreshTokenExpiresIn() = token.cabinetRefreshTokenExpires
    fun getTimeToReissueAccessToken() = token.cabinetAccessTokenTimeToReissue
    fun getTimeToRefreshAccessToken() = token.cabinetAccessTokenTimeToRefresh

    /**
     * Same layout as toString, but it reports only whether the device id, secret and summary are
     * present, plus the account count.
     */
    fun getConnectionStateString(): String {
        val additionalUserNikNameForDebug = if (domainLogin.isNotNullOrBlank() && domainLogin != domain) domainLogin else ""
        return "CabinetConnection($cabinetMainNumber) state=$ccState\n" +
                "==api: $baseApiUrl ==domain: $domain$additionalUserNikNameForDebug ==address: $address; " +
                "==Device(id,secret): ${deviceId.isNotNullOrBlank()}, ${deviceSecret.isNotBlank()}\n" +
                "==${token.tokenStateString}\n==Summary: ${accountSummary != null}; ==Accounts: ${cabinetAccounts.size}"

    }

    /**
     * Backed by a global preference shared by all connections. The setter launches the same-named
     * suspend function on GlobalScope, so connection teardown does not cancel it.
     */
    var appPreferenceIsTpmAllowed: Boolean
        get() = SecurityGlobalPreferenceManager.isAllowedTpmFactor.value
        set(value) {
            SecurityGlobalPreferenceManager.isAllowedTpmFactor.value = value
            GlobalScope.launch { appPreferenceIsTpmAllowed() }
        }

    /**
     * Skipped while loading or unbinding, so partial state loaded during setup or teardown is not
     * persisted.
     */
    fun save() {
        if (!this.loading && !unbindingInProgress) TTAccountsCabinet.updateCabinetUsage(this)
    }

    /**
     * The warning is logged at once; the alert is shown later from a coroutine on ccScope.
     */
    fun  showAlertAdditionalInformationRequired() {
        val theMsg = theString(R.string.msg_additional_information_required)
        FxLog.warning(arrayOf(theMsg), 147, AppComponent.CABINET_API, true, null)
        ccScope.launch {
            showAdditionalInfoAlert(theMsg)
        }
    }
}
