/*
 * Keeps the accounts screen's state and drives logging in to trading servers. Stored accounts,
 * cabinet accounts and brand configurations are loaded in parallel into two state flows, and
 * loading is reloaded when the primary cabinet connection changes or when the screen resumes.
 * Log-ins run through MultiConnectionManager, and each result becomes a one-shot
 * TtsLogInProcessAction event. Account actions follow a set order: a run*Action method holds
 * actionWithTTAccountMutex, publishes an ActionWithAccount and suspends. The matching *ByAction
 * method reads actionWithTTAccount, and stopActionWithAccount emits stopPreviousAction to release
 * the waiting holder. Busy state is a counter that is raised and lowered in pairs.
 */
package quamelio.terminal5.app.screens.accounts

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.usecases.createTTAccount.TTAccountsUseCase
import lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.app.screens.AppLockedState
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountInfo
import quamelio.terminal5.models.TTAccountState
import quamelio.terminal5.models.TTAccountState.Companion.sortedByCabinetTTAccounts
import quamelio.terminal5.models.TTAccountState.Companion.sortedByLastUsageTime
import quamelio.terminal5.tts.TtsEvents
import quamelio.terminal5.tts.TtsEvents.LoginResult
import quamelio.terminal5.util.parseError
import timber.log.Timber

/**
 * Stored accounts come from ttAccountsManager, cabinet state and per-connection Koin scopes from
 * cabConnManager, live server connections from multiConnectionManager, and broker and server
 * configuration from brandConfigurationsUseCase. activitiesLifecycleHandler supplies the
 * app-locked state that gates refreshes and terminal launches.
 */
class AccountsViewModel(
    private val cabConnManager: CabinetConnectionManager,
    internal val ttAccountsManager: TTAccountsManager,
    private val multiConnectionManager: MultiConnectionManager,
    internal val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    internal val activitiesLifecycleHandler: ActivitiesLifecycleHandler,
    private val securityGlobalPreferenceManager: SecurityGlobalPreferenceManager,
) : BaseMvvmViewModel(), AccountsCommonInterface {

    /**
     * Shared by the clear-password and remove actions so only one runs at a time; a later request
     * suspends until the earlier withLock block returns.
     */
    // Serializes actions on accounts so that only one runs at a time.
    private val actionWithTTAccountMutex = Mutex()

    /**
     * Counts the loads in progress: loadingStart adds one and loadingEnd subtracts one, so any
     * nonzero value means busy. For example, two overlapping loads give 1, then 2, then 1, then 0.
     * Every start must have exactly one end, including on failure and cancellation paths, or the
     * count never returns to zero.
     */
    private val _loadingDataFlagFlow = MutableStateFlow(0)
    override val loadingDataFlagFlow: StateFlow<Int> = _loadingDataFlagFlow.asStateFlow()

    /**
     * Состояние означает, что идёт процесс подключения к серверу в результате которого может быть запущен терминал.
     */
    private val _isThereConnectionProcessToTTSState = MutableStateFlow(false)

    /**
     * Written only by asyncLoadingAccounts and kept sorted by sortedByCabinetTTAccounts.
     * loadAccounts also reads it: an empty list decides whether a cancelled MFA sets the error
     * state.
     */
    internal val _cabinetTTAccountsState = MutableStateFlow<List<TTAccountState>>(listOf())
    override val cabinetTTAccountsState: StateFlow<List<TTAccountState>> =
        _cabinetTTAccountsState.asStateFlow()

    /**
     * Updated twice on each load. The first pass uses the previous e-wallet and cabinet data, and
     * the second uses freshly loaded data. Kept sorted by last usage time.
     */
    private val _recentTTAccountsState = MutableStateFlow<List<TTAccountState>>(listOf())
    override val recentTTAccountsState: StateFlow<List<TTAccountState>> =
        _recentTTAccountsState.asStateFlow()

    /**
     * Has no replay or buffer, so only collectors that are active at emission time see an action.
     * It carries both the started actions and the stopPreviousAction marker that
     * runActionAndWaitCompletion waits for.
     */
    private val _actionWithTTAccountFlow = MutableSharedFlow<ActionWithAccount>()

    /**
     * Carries one-shot log-in events for the view: dialogs, SSL and 2FA prompts, password change,
     * and the signal to run the terminal.
     */
    private val _ttsLogInProcessActionsFlow = MutableSharedFlow<TtsLogInProcessAction>()

    /**
     * Typed as Any because it carries whatever parseError returns for the many failure paths in
     * this class.
     */
    private val _exceptionFlow = MutableSharedFlow<Any>()
    val exceptionFlow: SharedFlow<Any> = _exceptionFlow.asSharedFlow()

    /**
     * Holds the coroutine started by tryRestoreWaitConnectionToTTS. While it is active, later
     * calls return without starting a second wait.
     */
    private var jobRestoreWaitConnectionToTTS: Job? = null
    /**
     * True while an autologin or a restored login wait is running. While true, the forced refresh
     * collector in init skips reloading.
     */
    private val isAutologinStartedState = MutableStateFlow(false)

    /**
     * Set after a cancelled MFA with no cabinet accounts loaded, or after a request timeout.
     * Cleared on the next successful load.
     */
    private val _errorStateUpdateCabAccounts = MutableStateFlow(false)
    override val isErrorUpdateCabinetTTAccounts: StateFlow<Boolean> =
        _errorStateUpdateCabAccounts.asStateFlow()

    /**
     * Plain var read inside the combine in init. It starts true, so the first unlocked emission
     * forces a reload. It is cleared just before that reload so later emissions do not repeat it.
     * Setting it does not emit anything, so the reload waits for the next change in one of the
     * combined flows.
     */
    internal var doUpdateForceCabTtAccountsOnResume = true

    /**
     * Switched on at the start of waitForLogin and off after its result is handled.
     */
    val isThereConnProcessToTTSState: StateFlow<Boolean> =
        _isThereConnectionProcessToTTSState.asStateFlow()

    fun isPasscodeExist(): Boolean = securityGlobalPreferenceManager.isPasscodeExist()

    /**
     * Looks up a cabinet connection by the eWalletId of the current primary connection value.
     */
    fun isTherePrimaryCabinetConnection(): Boolean {
        return cabConnManager.run {
            isThereCabinetConnection(primaryCabinetConnectionFlow.value.eWalletId)
        }
    }

    /**
     * Current account action. The *ByAction methods read it, so it must be set by runAction before
     * they run. It is reset to stopPreviousAction when the action finishes.
     */
    var actionWithTTAccount: ActionWithAccount = ActionWithAccount.stopPreviousAction
        private set

    val ttsLogInProcessActionsFlow: SharedFlow<TtsLogInProcessAction> =
        _ttsLogInProcessActionsFlow.asSharedFlow()
    val actionWithTTAccountFlow: SharedFlow<ActionWithAccount> =
        _actionWithTTAccountFlow.asSharedFlow()

    /**
     * Runs two collectors on IO. The first reloads without forcing on every primary connection
     * value, including the initial one. collectLatest cancels a load still running for an older
     * connection. loadAccounts balances the loading counter before rethrowing that cancellation.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            cabConnManager.primaryCabinetConnectionFlow.collectLatest { cabConn ->
                loadAccounts(cabConn, false)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Refreshes the accounts once the screen is back and the app is unlocked
            combine(
                cabConnManager.primaryCabinetConnectionFlow,
                viewLifecycleState,
                isAutologinStartedState,
                activitiesLifecycleHandler.appLockedState,
            ) { cabConn, _, isAutologinStarted, isAppLocked ->
                if (doUpdateForceCabTtAccountsOnResume && !isAutologinStarted && isAppLocked == AppLockedState.Unlocked) {
                    // Cleared before the suspending load so that lifecycle emissions during the
                    // load cannot start another forced reload.
                    doUpdateForceCabTtAccountsOnResume = false
                    loadAccounts(cabConn, true)
                }
            }.collect()
        }
    }

    /**
     * Paired with loadingEnd. Callers run it at the start of each unit of work.
     */
    override fun loadingStart() {
        _loadingDataFlagFlow.inc()
    }

    /**
     * Must match one earlier loadingStart.
     */
    override fun loadingEnd() {
        _loadingDataFlagFlow.dec()
    }

    /**
     * Reads the primary connection at call time. The launched coroutine is not awaited, so callers
     * continue before the load finishes.
     */
    override fun updateTTAccounts(forced: Boolean) {
        viewModelScope.launch {
            loadAccounts(cabConnManager.primaryCabinetConnectionFlow.value, forced)
        }
    }

    /**
     * Only arms the forced reload. See doUpdateForceCabTtAccountsOnResume for when it actually
     * happens.
     */
    override fun updateAccountsAfterOnResume() {
        doUpdateForceCabTtAccountsOnResume = true
    }

    /**
     * Not serialized by the action mutex, because it only asks the view to show the log-in dialog
     * for this account.
     */
    override fun runLogInTTAccountAction(account: TTAccountState) {
        viewModelScope.launch {
            _ttsLogInProcessActionsFlow.emitWhenViewResumed(
                TtsLogInProcessAction.getShowDialogLogInToTTAccount(
                    account
                )
            )
        }
    }

    /**
     * Like the other run*Action methods, this holds actionWithTTAccountMutex until
     * stopPreviousAction arrives. A second request for any account action therefore suspends until
     * the first one is stopped.
     */
    override fun runShareTTAccountCredsByQrCodeAction(account: TTAccountState) {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.getShareViaQrCode(account))
                }
            }
    }

    /**
     * Same wait-for-stop order as the share action, with the edit action.
     */
    override fun runEditTTAccountAction(account: TTAccountState) {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.getEditAccount(account))
                }
            }
    }

    /**
     * Uses a fixed action with TTAccountState.NONE as its account, because no specific account is
     * involved.
     */
    override fun runRouteToEWalletInfoAction() {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.routeToEWalletInfo)
                }
            }
    }

    /**
     * Publishes disconnectFromEWallet and waits for the stop marker. The closing itself happens in
     * switchEwalletAccountAction.
     */
    override fun runSwitchEWalletAccountAction() {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.disconnectFromEWallet)
                }
            }
    }

    /**
     * togglePushNotification acts only while this action is current, so it must be called before
     * the action is stopped.
     */
    override fun runTogglePushNotificationAction(account: TTAccountState) {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.getEnableOrDisableNotifications(account))
                }
            }
    }

    /**
     * Converts the throwable with parseError and publishes the result on exceptionFlow.
     */
    override fun handledErrorRouter(throwable: Throwable) {
        viewModelScope.launch {
            _exceptionFlow.emitWhenViewResumed(throwable.parseError())
        }
    }

    /**
     * Acts only when the current app connection reports logonComplete and has a non-blank login
     * and server address. Otherwise it does nothing.
     */
    fun tryReopenConnectionToTTAccount() = viewModelScope.launch {
        val co = MultiConnectionManager.getAppConnection()
        val accountLogin = co?.accountLogin
        val ttsUrl = co?.serverAddress
        val logonComplete = co?.logonComplete

        if (logonComplete == true) {
            if (!accountLogin.isNullOrBlank() && !ttsUrl.isNullOrBlank()) {
                runTerminal(accountLogin, ttsUrl)
            }
        }
    }

    /**
     * Logs in to a server account, reusing an existing connection when there is one. The cabinet
     * numbers and push data are used only when a new account record must be built or when the
     * terminal is launched.
     */
    fun tryLogInToTTAccount(accountLogin: String, ttsAddress: String,
                            cabinetMainAccountNumber: String = "", cabinetAccountNumber: String = "",
                            pushData: DataPushMessage = DataPushMessage.NONE) {
        // Set before launching, so the forced-refresh collector sees autologin in progress from
        // the moment of the call.
        isAutologinStartedState.value = true
        viewModelScope.launch {
            loadingStart()

            // No connection lookup happens until the app reports it is unlocked.
            activitiesLifecycleHandler.waitAppUnlockedState()

            val existingConnection = multiConnectionManager.getConnection(accountLogin, ttsAddress)
            if (existingConnection != null) {
                // Moves the app-connection mark to the matched connection. The previous app
                // connection loses its mark only when it is a different connection.
                if (!existingConnection.isAppConnection) {
                    MultiConnectionManager.getAppConnection()?.let{
                        if(it.isAppConnection) {
                            it.isAppConnection = false
                        }
                    }
                }
                existingConnection.isAppConnection = true
            }

            // A finished logon goes straight to the terminal. A connection that still has a login
            // events flow is awaited. With no reusable connection, a new log-in is started.
            if (existingConnection?.logonComplete == true) {
                runTerminal(accountLogin, ttsAddress, pushData)
            } else if (existingConnection?.ttsLoginEventsFlow != null) {
                waitForLogin(existingConnection, pushData)
            } else {
                // Prefers the saved account. Otherwise it builds one from the arguments, using the
                // login as account id and the cabinet numbers, which default to empty strings.
                val accountInfo = (ttAccountsManager.getTTAccountsInfo().firstOrNull {
                    it.accountLogin == accountLogin && it.ttServerUrl == ttsAddress
                } ?: TTAccountInfo.NONE.copy(ttServerUrl = ttsAddress,
                    login = accountLogin, accountID = accountLogin,
                    cabinetAccountNumber = cabinetAccountNumber, cabinetMainNumber = cabinetMainAccountNumber))

                // The broker configuration is resolved from brand servers by the account's server
                // URL, because the built account has no broker info of its own.
                val account = TTAccountState.NONE.copy(
                    ttAccountInfo = accountInfo,
                    brokerInfo = brandConfigurationsUseCase.getBrandsServers()
                        .getBrokerTTServerConfigurationOrCustom(accountInfo.ttServerUrl))
                logInToTts(account, pushData)
            }

            // Keeps isAutologinStartedState true 500 ms longer than the log-in, so the forced
            // refresh stays held back during that time.
            delay(500.milliseconds)
            isAutologinStartedState.value = false
            loadingEnd()
        }
    }

    /**
     * Resumes waiting for a log-in that the current app connection has already started. It does
     * nothing when that connection has no login events flow.
     */
    fun tryRestoreWaitConnectionToTTS() {
        val existingConnection = MultiConnectionManager.getAppConnection()

        if (existingConnection?.ttsLoginEventsFlow != null) {
            if (this.jobRestoreWaitConnectionToTTS != null
                && this.jobRestoreWaitConnectionToTTS?.isActive == true)
                return
            // Set only when a new wait is actually launched. The launched job clears it after the
            // wait ends.
            isAutologinStartedState.value = true
            jobRestoreWaitConnectionToTTS = viewModelScope.launch {
                loadingStart()
                waitForLogin(existingConnection)
                loadingEnd()
                isAutologinStartedState.value = false
            }
        }
    }

    /**
     * Nothing happens when no connection matches the login and address.
     */
    fun cancel2faTtAccountConnection(accountLogin: String, ttsAddress: String) {
        multiConnectionManager.getConnection(accountLogin, ttsAddress)?.sendCancellation2fa()
    }

    /**
     * Publishes the delete action under the mutex. deleteTTAccountByCabinet then reads it from
     * actionWithTTAccount.
     */
    fun runDeleteTTAccountAction(account: TTAccountState) {
        viewModelScope.launch {
            actionWithTTAccountMutex.withLock {
                val action = ActionWithAccount.getDeleteAccount(account)
                runActionAndWaitCompletion(action)
            }
        }
    }

    /**
     * Waits for stop like the other account actions. clearTTAccountPasswordByAction uses the
     * account stored here.
     */
    fun runClearTTAccountPasswordAction(account: TTAccountState) {
        viewModelScope.launch {
            actionWithTTAccountMutex.withLock {
                runActionAndWaitCompletion(ActionWithAccount.getClearPassword(account))
            }
        }
    }

    /**
     * The account stored here is the one removeAccountByAction later removes.
     */
    fun runRemoveTTAccountAction(account: TTAccountState) {
        viewModelScope.launch {
            actionWithTTAccountMutex.withLock {
                runActionAndWaitCompletion(ActionWithAccount.getRemoveAccountFromTheApp(account))
            }
        }
    }

    /**
     * Not serialized by the action mutex. It only emits the password-change event for the view.
     */
    fun runProcessChangePassword(account: TTAccountState) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(TtsLogInProcessAction.getProcessChangePassword(account))
    }

    /**
     * Uses the account of the current action at run time. The refresh and the stop each launch
     * their own coroutine, so loadingEnd can run before either finishes.
     */
    fun clearTTAccountPasswordByAction(): Job = viewModelScope.launch {
        loadingStart()
        val taAccount = actionWithTTAccount.account
        ttAccountsManager.clearStoredPassword(taAccount.ttAccountInfo)
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    /**
     * Clears every stored password, whichever account the current action names.
     */
    fun clearAllTTAccountPasswordByAction(): Job = viewModelScope.launch {
        loadingStart()
        ttAccountsManager.clearAllStoredPasswords()
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    /**
     * Refreshes the lists and ends the current action. Nothing else is changed.
     */
    fun updateListAccountsAfterResetPasscode(): Job = viewModelScope.launch {
        loadingStart()
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    /**
     * Toggles only when not cancelled and the current action is EnableOrDisableNotifications. For
     * example, a call with isCanceled false while EditAccount is current only stops the action and
     * refreshes. A failed toggle is logged and otherwise ignored, so the stop and the refresh
     * still run.
     */
    fun togglePushNotification(isCanceled: Boolean = false): Job = viewModelScope.launch {
        loadingStart()
        if (isCanceled || actionWithTTAccount.action != ActionWithAccount.Action.EnableOrDisableNotifications) {
            stopActionWithAccount()
            loadingEnd()
            updateTTAccounts(false)
            return@launch
        }
        try {
            ttAccountsManager.togglePushNotificationState(actionWithTTAccount.account)
        } catch (err: Throwable) {
            Timber.e(err)
        }
        stopActionWithAccount()
        loadingEnd()
        updateTTAccounts(false)
    }

    /**
     * Closes the primary cabinet connection. Failures are handled by type: a cancelled MFA is
     * ignored, no internet is reported, and any other error publishes disconnectFromEWalletAnyway.
     * The lists are refreshed only on success. Stopping the action and ending loading run in every
     * case.
     */
    fun switchEwalletAccountAction() = viewModelScope.launch {
        loadingStart()
        runCatching { cabConnManager.closeCabinetConnection(cabConnManager.primaryCabinetConnectionFlow.value.connectionId) }.onFailure {
            when (it) {
                is CabinetException.MfaException.CanceledMfaForApiRequest -> {
                    // MFA was cancelled by the user, nothing to do
                }

                is CabinetException.ApiException.InternetNotAvailableException -> { // no internet connection
                    _exceptionFlow.emitWhenViewResumed(it.parseError())
                }

                else -> { // disconnect from the eWallet anyway
                    runAction(ActionWithAccount.disconnectFromEWalletAnyway)
                }
            }
        }.onSuccess {
            updateTTAccounts()
        }
        stopActionWithAccount()
        loadingEnd()
    }

    /**
     * Goes through logInToTts, which picks token, password prompt or stored-password log-in.
     */
    fun logInTTAccount(account: TTAccountState) = viewModelScope.launch {
        logInToTts(account)
    }

    /**
     * Closes all cabinet connections and waits 200 ms before refreshing the lists and ending the
     * action.
     */
    fun disconnectAnyway() = viewModelScope.launch {
        loadingStart()
        cabConnManager.closeAllCabinetConnections(true)
        delay(200)
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    /**
     * Removes the stored account named by the current action, then waits 200 ms before refreshing.
     */
    fun removeAccountByAction() = viewModelScope.launch {
        loadingStart()
        ttAccountsManager.removeAccount(actionWithTTAccount.account.ttAccountInfo)
        delay(200)
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    /**
     * Not tied to the current action's account, but it still ends the current action.
     */
    fun removeAllInactiveAccountsAction() = viewModelScope.launch {
        loadingStart()
        ttAccountsManager.removeAllInactiveAccounts()
        delay(200)
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    /**
     * Deletes the account through the cabinet use case resolved from the primary connection's
     * scope. When that scope is null the cabinet call is skipped, but the local removal and the
     * success path still run. On success the current action becomes ShowTtAccountIsDeleted and
     * stopActionWithAccount is not called here. The holder in runDeleteTTAccountAction keeps
     * waiting until a stop is emitted.
     */
    fun deleteTTAccountByCabinet() = viewModelScope.launch {
        loadingStart()
        runCatching {
            val cabinetScope =
                cabConnManager.primaryCabinetConnectionKoinScopeOrNull
            val ttAccountsService = cabinetScope?.get<TTAccountsUseCase>()
            ttAccountsService?.deleteTTAccount(actionWithTTAccount.account.cabinetTTAccountNumber)

            ttAccountsManager.removeAccount(actionWithTTAccount.account.ttAccountInfo)
        }.onSuccess {
            runAction(ActionWithAccount.getShowTtAccountIsDeleted(actionWithTTAccount.account))
            updateTTAccounts()

            loadingEnd()
        }.onFailure { e ->
            Timber.e(e)

            val cabinetScope =
                cabConnManager.primaryCabinetConnectionKoinScopeOrNull

            // Uses getOrNull so a missing connection gives empty URLs instead of stopping the
            // error report.
            val cabinetConnection = cabinetScope?.getOrNull<CabinetConnection>()

            val serversConfig = brandConfigurationsUseCase.getBrandsServers()
            // The broker configuration found by the connection's web and API URLs supplies a
            // support email for the error text, when it has one.
            val serverConfig = serversConfig.getBrokerConfiguration(cabinetConnection?.webUrl.orEmpty(), cabinetConnection?.apiUrl.orEmpty())

            _exceptionFlow.emitWhenViewResumed(e.parseError(serverConfig?.supportEmail))
            stopActionWithAccount()

            updateTTAccounts()
            loadingEnd()
        }
    }

    /**
     * Emitting the marker releases runActionAndWaitCompletion. The work runs in a new coroutine,
     * so the caller returns before actionWithTTAccount is reset.
     */
    fun stopActionWithAccount() = viewModelScope.launch {
        actionWithTTAccount = ActionWithAccount.stopPreviousAction
        _actionWithTTAccountFlow.emit(actionWithTTAccount)
    }

    /**
     * Passes the user's choice about the SSL error to the matching connection. Nothing happens
     * when there is no match.
     */
    fun setSslStateIfError(isAccept: Boolean, accountLogin: String, ttsAddress: String) {
        val connection = multiConnectionManager.getConnection(accountLogin, ttsAddress)
        connection?.setSslStateIfError(isAccept)
    }

    /**
     * Loads both account lists on IO. The user account use case is resolved only for a real
     * connection with a scope, and null is passed otherwise. runCatching also catches
     * cancellation, so it is rethrown after loadingEnd to keep the counter balanced. loadingStart
     * runs after the scope lookup, so a failing lookup leaves the counter unchanged.
     */
    internal suspend fun loadAccounts(cabConn: CabinetConnection, forced: Boolean) {
        withContext(Dispatchers.IO) {
            val cabinetPrimaryScope =
                cabConnManager.getCabinetConnectionKoinScope(cabConn.connectionId)

            loadingStart()

            val userAccountUseCase: UserAccountUseCase? =
                cabinetPrimaryScope
                    .takeIf {
                        cabConn != CabinetConnection.NONE
                                && cabinetPrimaryScope != null
                    }
                    ?.get()

            runCatching {
                asyncLoadingAccounts(userAccountUseCase, forced)
                // Reached only when every parallel load succeeded, so the error state is cleared
                // only after a complete load.
                _errorStateUpdateCabAccounts.emitWhenViewResumed(false)
            }.onSuccess {
                loadingEnd()
            }.onFailure { e ->
                if (e is CancellationException) {
                    loadingEnd()
                    throw e
                }
                Timber.e(e)

                val serversConfig = brandConfigurationsUseCase.getBrandsServers()
                val serverConfig = serversConfig.getBrokerConfiguration(cabConn.webUrl, cabConn.apiUrl)

                _exceptionFlow.emitWhenViewResumed(e.parseError(serverConfig?.supportEmail))

                // The error state is shown when MFA was canceled while no accounts are loaded, or on a request timeout
                val isMfaCanceledWithoutAccounts = e is CabinetException.MfaException.CanceledMfaForApiRequest &&
                        _cabinetTTAccountsState.value.isEmpty()

                // For example, a cancelled MFA while the cabinet list already holds two accounts
                // only reports the error, while the same exception with an empty list also shows
                // the error state. Any timeout sets it.
                if (isMfaCanceledWithoutAccounts || e is CabinetException.ApiException.RequestTimeOutException) {
                    _errorStateUpdateCabAccounts.emitWhenViewResumed(true)
                }

                loadingEnd()
            }
        }
    }

    // Loads recent and cabinet accounts in parallel and publishes them to the state flows.
    private suspend fun asyncLoadingAccounts(userAccountUseCase: UserAccountUseCase?, forced: Boolean) {
        // coroutineScope makes all four loads children: one failure cancels the others and reaches
        // loadAccounts' error handling. Awaiting a Deferred that is already complete returns the
        // same value again, so the repeated await calls do not reload.
        coroutineScope {
            val jobRecentTTAccountsInfo = async { loadRecentTTAccountsInfo() }
            val jobEWalletStatus = async { loadEWalletAccount(userAccountUseCase, forced) }
            val jobCabinetTTAccounts = async { loadQuameLioAccounts(userAccountUseCase, forced) }
            val jobBrandConfigurations = async { loadBrandServers() }

            // publish recent accounts first, using the previously known e-wallet and cabinet accounts
            val previousEWalletAccount = _recentTTAccountsState.value.firstOrNull { it.eWalletAccount != EWalletAccount.NONE }?.eWalletAccount
                ?: EWalletAccount.NONE
            // The earlier recent list supplies the e-wallet and cabinet data for the first pass.
            // The recent list can therefore be shown before the slower cabinet requests finish.
            val previousCabinetTTAccounts = _recentTTAccountsState.value.map { it.cabinetTTAccount }
            val recentTTAccountsInfo = jobRecentTTAccountsInfo.await()
            val brandConfigurations = jobBrandConfigurations.await()
            val recentTTAccounts = TTAccountState.ttAccountsMapToState(previousEWalletAccount, previousCabinetTTAccounts, recentTTAccountsInfo, brandConfigurations)
            _recentTTAccountsState.value = recentTTAccounts.sortedByLastUsageTime()

            // then refresh both lists with the loaded e-wallet and cabinet accounts
            _recentTTAccountsState.value = TTAccountState.ttAccountsMapToState(jobEWalletStatus.await(), jobCabinetTTAccounts.await(), jobRecentTTAccountsInfo.await(), jobBrandConfigurations.await()).sortedByLastUsageTime()
            _cabinetTTAccountsState.value = TTAccountState.cabinetTTAccountsMapToState(jobEWalletStatus.await(), jobCabinetTTAccounts.await(), jobRecentTTAccountsInfo.await(), jobBrandConfigurations.await()).sortedByCabinetTTAccounts()
        }
    }

    // Uses the cabinet token when a cabinet connection exists, otherwise asks for the
    // password if none is stored, or logs in with the stored one.
    private suspend fun logInToTts(account: TTAccountState, pushData: DataPushMessage = DataPushMessage.NONE) {
        // Returns before loadingStart, so a NONE account leaves the counter unchanged.
        if (account == TTAccountState.NONE) return
        loadingStart()

        when {
            // Token log-in needs a non-blank cabinet main number, a non-blank cabinet account
            // number, and an open cabinet connection for that main number. For example, main
            // number present with an empty account number falls through to the password check.
            !(account.cabinetMainNumber.isNullOrBlank() || account.cabinetTTAccountNumber.isBlank()) && cabConnManager.isThereCabinetConnection(account.cabinetMainNumber.orEmpty()) -> {
                logInToTtsByToken(account, pushData)
            }
            account.password.isBlank() -> {
                _ttsLogInProcessActionsFlow.emitWhenViewResumed(TtsLogInProcessAction.getRunLogInToTTs(account.login, account.ttsAddress, pushData))
            }
            else -> {
                logInToTtsByPass(account, pushData)
            }
        }

        loadingEnd()
    }

    /**
     * Connects with the cabinet account id, no password and the CABINET API type, without storing
     * a password. SSL and 2FA prompts are routed to view events.
     */
    private suspend fun logInToTtsByToken(
        account: TTAccountState,
        pushData: DataPushMessage,
    ) = waitForLogin(account, pushData) {
        multiConnectionManager.connectTo(
            account = account.cabinetTTAccountId,
            brokerConfig = account.brokerInfo,
            password = null,
            accountApiType = AccountApiType.CABINET.id,
            accountCabinetId = account.cabinetTTAccountNumber,
            mainAccountCabinetId = account.cabinetMainNumber.orEmpty(),
            sslErrorCallback = { runTtsSslErrorHandleAction(it) },
            ttsNeed2faCallback = { runTts2faRequestAction(it) },
            storePassword = false
        )
    }

    /**
     * The broker configuration is looked up again from brand servers by address, and the password
     * is stored after connecting.
     */
    private suspend fun logInToTtsByPass(
        account: TTAccountState,
        pushData: DataPushMessage,
    ) = waitForLogin(account, pushData) {
        multiConnectionManager.connectTo(
            account = account.login,
            brokerConfig = brandConfigurationsUseCase.getBrandsServers().getBrokerTTServerConfigurationOrCustom(account.ttsAddress),
            password = account.password,
            accountApiType = AccountApiType.TTS.id,
            sslErrorCallback = { runTtsSslErrorHandleAction(it) },
            ttsNeed2faCallback = { runTts2faRequestAction(it) },
            storePassword = true
        )
    }

    /**
     * Launches its own coroutine so the connection callback does not suspend. A null login or
     * address becomes an empty string.
     */
    private fun runTtsSslErrorHandleAction(connectionObject: ConnectionObject) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(
            TtsLogInProcessAction.getSslErrorHandle(connectionObject.accountLogin.orEmpty(), connectionObject.serverAddress.orEmpty())
        )
    }

    /**
     * Same pattern as the SSL callback, for a 2FA request.
     */
    private fun runTts2faRequestAction(connectionObject: ConnectionObject) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(
            TtsLogInProcessAction.getProcess2faRequest(connectionObject.accountLogin.orEmpty(), connectionObject.serverAddress.orEmpty())
        )
    }

    /**
     * Emits the dialog that asks the user to change the password.
     */
    private fun runChangePassword(account: TTAccountState) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(
            TtsLogInProcessAction.getShowDialogMustChangePassword(account)
        )
    }

    /**
     * Returns without doing anything when the connection or any of its login, address or events
     * flow is null. Otherwise it builds the account from the saved record, or from the
     * connection's fields when no record matches. Missing cabinet numbers become empty strings. It
     * then suspends until the connection's first login event.
     */
    private suspend fun waitForLogin(co: ConnectionObject?, pushData: DataPushMessage = DataPushMessage.NONE) {
        if (co == null || co.accountLogin == null || co.serverAddress == null || co.ttsLoginEventsFlow == null) return
        ttAccountsManager.getTTAccountsInfo()
        val ttAccountInfo = ttAccountsManager.getTTAccountsInfo().firstOrNull {
            it.accountLogin == co.accountLogin!! && it.ttServerUrl == co.serverAddress!!
        }
            ?: TTAccountInfo.NONE.copy(
                ttServerUrl = co.serverAddress!!,
                login = co.accountLogin!!,
                accountID = co.accountId.toString(),
                cabinetAccountNumber = co.cabinetAccountNumber ?: "",
                cabinetMainNumber = co.cabinetMainNumber ?: "",
            )

        val ttAccount = TTAccountState.NONE.copy(
            ttAccountInfo = ttAccountInfo,
            brokerInfo = brandConfigurationsUseCase.getBrandsServers()
                .getBrokerTTServerConfigurationOrCustom(ttAccountInfo.ttServerUrl)
        )
        waitForLogin(ttAccount, pushData) { co.ttsLoginEventsFlow!!.first() }
    }

    /**
     * Shared by every log-in path: it runs loginProcess and turns its result into a terminal
     * launch, an error, a wrong-credentials dialog or a password-change dialog. A cancel is only
     * logged.
     */
    private suspend fun waitForLogin(
        account: TTAccountState,
        pushData: DataPushMessage,
        loginProcess: suspend () -> TtsEvents.LoginResult
    ) {
        _isThereConnectionProcessToTTSState.value = true
        val login = account.login
        val server = account.ttsAddress
        when (val result = loginProcess()) {
            LoginResult.Success -> {
                Timber.i("LogIn to $login@$server is successful")
                runTerminal(login, server, pushData)
            }

            is LoginResult.Error -> {
                Timber.e("LogIn to $login@$server get error: ${result.errorMessage}")
                _exceptionFlow.emitWhenViewResumed(result.parseError(accountState = account))
            }

            is LoginResult.WrongCredentials -> {
                Timber.e("LogIn to $login@$server get error: ${result.errorMessage}")
                _ttsLogInProcessActionsFlow.emitWhenViewResumed(
                    TtsLogInProcessAction.getShowDialogWrongCredentials(result.errorMessage, login, server, pushData)
                )
            }

            is LoginResult.MustChangePassword -> {
                // The copy is marked as a TTS account with its cabinet and e-wallet data cleared
                // before the password-change dialog gets it.
                runChangePassword(
                    account.copy(
                        ttAccountInfo = account.ttAccountInfo.copy(accountApiType = AccountApiType.TTS),
                        cabinetTTAccount = Account.NONE,
                        eWalletAccount = EWalletAccount.NONE
                    )
                )
            }

            LoginResult.Canceled -> {
                Timber.i("LogIn to $login@$server was canceled")
            }
        }
        _isThereConnectionProcessToTTSState.value = false

    }

    /**
     * Suspends until the view is at least RESUMED and the app is unlocked. After that it emits
     * directly with emit.
     */
    private suspend fun runTerminal(accountLogin: String, ttsAddress: String, data: DataPushMessage = DataPushMessage.NONE) {
        // Waits until the view is resumed and the app is not locked
        viewLifecycleState
            .combine(activitiesLifecycleHandler.appLockedState) { viewState, isAppLocked ->
                viewState.isAtLeast(Lifecycle.State.RESUMED) && isAppLocked == AppLockedState.Unlocked
            }
            .firstOrNull { it }
        _ttsLogInProcessActionsFlow.emit(
            TtsLogInProcessAction.getRunTerminal(accountLogin, ttsAddress, data)
        )
    }

    /**
     * Sets actionWithTTAccount before emitting, so a collector that reacts to the emission sees
     * the same action.
     */
    private suspend fun runAction(action: ActionWithAccount) {
        actionWithTTAccount = action
        _actionWithTTAccountFlow.emitWhenViewResumed(action)
    }

    /**
     * Returns only when an emitted value equals stopPreviousAction. Because the flow has no
     * replay, a stop emitted before this collector subscribes is not seen.
     */
    private suspend fun runActionAndWaitCompletion(action: ActionWithAccount) {
        runAction(action)
        // Waits until the action is reported as finished
        _actionWithTTAccountFlow.firstOrNull { it == ActionWithAccount.stopPreviousAction }
    }

    /**
     * Terminates the current app connection, if there is one.
     */
    fun cancelLoginOperation() {
        MultiConnectionManager.getAppConnection()?.terminate()
    }

    // Parcelable action types nested in AccountsViewModel, which describe actions taken
    // on an account or a TTS log-in process.
    @Parcelize
    data class ActionWithAccount(
        val action: Action,
        val account: TTAccountState,
    ) : Parcelable {

        /**
         * Actions that need no account use TTAccountState.NONE. The factories attach the given
         * account.
         */
        companion object {
            val routeToEWalletInfo = ActionWithAccount(Action.RouteToEWalletInfo, TTAccountState.NONE)
            val disconnectFromEWallet = ActionWithAccount(Action.DisconnectFromEWallet, TTAccountState.NONE)
            val disconnectFromEWalletAnyway = ActionWithAccount(Action.DisconnectFromEWalletAnyway, TTAccountState.NONE)
            /**
             * Matched by data-class equality, so any ActionWithAccount with StopPreviousAction and
             * NONE counts as the stop marker.
             */
            val stopPreviousAction = ActionWithAccount(Action.StopPreviousAction, TTAccountState.NONE)

            fun getEnableOrDisableNotifications(account: TTAccountState) = ActionWithAccount(Action.EnableOrDisableNotifications, account)
            fun getEditAccount(account: TTAccountState) = ActionWithAccount(Action.EditAccount, account)
            fun getShareViaQrCode(account: TTAccountState) = ActionWithAccount(Action.ShareViaQrCode, account)
            fun getDeleteAccount(account: TTAccountState) = ActionWithAccount(Action.DeleteAccount, account)
            fun getClearPassword(account: TTAccountState) = ActionWithAccount(Action.ClearPassword, account)
            fun getRemoveAccountFromTheApp(account: TTAccountState) = ActionWithAccount(Action.RemoveAccountFromTheApp, account)
            fun getShowTtAccountIsDeleted(account: TTAccountState) = ActionWithAccount(Action.ShowTtAccountIsDeleted, account)
        }

        /**
         * StopPreviousAction is the completion marker. The other values name account actions.
         */
        enum class Action {
            EnableOrDisableNotifications,
            EditAccount,
            ShareViaQrCode,
            DeleteAccount,
            ClearPassword,
            RemoveAccountFromTheApp,
            RouteToEWalletInfo,
            DisconnectFromEWallet,
            DisconnectFromEWalletAnyway,
            ShowTtAccountIsDeleted,
            StopPreviousAction,
        }
    }

    /**
     * Log-in process events. Each factory fills only the fields its action needs, and the rest
     * keep their empty or NONE defaults.
     */
    @Parcelize
    data class TtsLogInProcessAction(
        val action: Action,
        val accountLogin: String = "",
        val ttsAddress: String = "",
        val message: String = "",
        val account: TTAccountState = TTAccountState.NONE,
        val pushData: DataPushMessage = DataPushMessage.NONE
    ) : Parcelable {

        /**
         * SSL and 2FA events carry only the login and server address. Terminal and log-in events
         * also carry the push data.
         */
        companion object {
            fun getSslErrorHandle(accountLogin: String, ttsAddress: String) = TtsLogInProcessAction(
                Action.SslErrorHandle,
                accountLogin,
                ttsAddress
            )

            fun getProcess2faRequest(accountLogin: String, ttsAddress: String) = TtsLogInProcessAction(
                Action.Process2faRequest,
                accountLogin,
                ttsAddress
            )

            fun getRunTerminal(accountLogin: String, ttsAddress: String, pushData: DataPushMessage) = TtsLogInProcessAction(
                Action.RunTerminal,
                accountLogin,
                ttsAddress,
                pushData = pushData
            )

            fun getRunLogInToTTs(accountLogin: String, ttsAddress: String, pushData: DataPushMessage) = TtsLogInProcessAction(
                Action.RunLogInToTTs,
                accountLogin,
                ttsAddress,
                pushData = pushData
            )

            fun getShowDialogLogInToTTAccount(ttAccountState: TTAccountState) = TtsLogInProcessAction(
                Action.ShowDialogLogInToTTAccount,
                account = ttAccountState
            )

            /**
             * The only factory that sets message, using the error text from the login result.
             */
            fun getShowDialogWrongCredentials(
                message: String, accountLogin: String, ttsAddress: String, pushData: DataPushMessage
            ) = TtsLogInProcessAction(
                Action.ShowDialogWrongCredentials,
                accountLogin,
                ttsAddress,
                message,
                pushData = pushData
            )

            fun getShowDialogMustChangePassword(account: TTAccountState) = TtsLogInProcessAction(
                Action.ShowDialogMustChangePassword,
                account = account
            )

            fun getShowDialogNotAllowedAction(account: TTAccountState) = TtsLogInProcessAction(
                Action.NotAllowedAction,
                account = account
            )

            fun getProcessChangePassword(account: TTAccountState) = TtsLogInProcessAction(
                Action.ProcessChangePassword,
                account = account
            )
        }

        /**
         * Each value is produced by exactly one factory in the companion.
         */
        enum class Action {
            SslErrorHandle,
            Process2faRequest,
            RunTerminal,
            RunLogInToTTs,
            ShowDialogLogInToTTAccount,
            ShowDialogWrongCredentials,
            ShowDialogMustChangePassword,
            ProcessChangePassword,
            NotAllowedAction,
        }
    }
}
