/*
 * Drives a login screen that signs in either to an eWallet cabinet or to a TTS server, depending
 * on the mode set in initParams. QR scans and password entries become LogInToAction values and run
 * one at a time in a single job. That job connects to the cabinet, connects to a TTS server, or
 * asks the view to switch to the other login screen. Questions go to the view through shared
 * flows, such as creating a passcode, routing elsewhere, or SSL and 2FA prompts. The view answers
 * through setter methods whose values a suspended coroutine is waiting to collect. Two integer
 * state flows count the reasons to block QR scanning and the loads in progress, raised and lowered
 * around each step so overlapping steps stack.
 */
package quamelio.terminal5.app.screens.loginto

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.viewModelScope

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc

import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.navgraph.LogInToRoute
import quamelio.terminal5.data.ttexternalcreds.TtsExternalCreds
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.models.TTAccountInfo
import quamelio.terminal5.models.TTAccountState
import quamelio.terminal5.tts.TtsEvents
import quamelio.terminal5.util.parseError

import timber.log.Timber

/**
 * The cabinet manager serves eWallet logins, and the multi-connection manager serves TTS logins
 * with their SSL and 2FA follow-ups. Brand configurations supply the server configuration for a
 * TTS address, and the security preferences tell whether a passcode already exists.
 */
class LogInToViewModel (
    private val cabinetConnectionManager: CabinetConnectionManager,
    private val multiConnectionManager: MultiConnectionManager,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    private val securityGlobalPreferenceManager: SecurityGlobalPreferenceManager,
) : BaseMvvmViewModel(), LogInToCommonInterface {

    /**
     * While this job is active, logInToByAction ignores new requests, so a second scan or button
     * press during a login is dropped rather than queued.
     */
    private var jobLogInToByAction: Job? = null
    /**
     * Picks the branch for every action: true sends credentials to the cabinet, false sends them
     * to a TTS server.
     */
    private var _isLogInToEWallet: Boolean = false
    /**
     * Read only once through isLogInWithPassword, which then resets it to true.
     */
    private var _isLogInWithPassword: Boolean = true
    // Counter of active reasons to disable QR scanning; scanning is enabled only at zero
    private val _isQrScanningDisabledFlagFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Exposed to the view as autologinParams. It is set by initParams, by a TTS QR code, or by a
     * cabinet QR code scanned in TTS mode.
     */
    private var _autologinParams: LogInToRoute.AutologinParams = LogInToRoute.AutologinParams.NONE
    /**
     * Set when a TTS QR code is scanned on the TTS screen so the password tab picks up the new
     * values; the view clears it through passwordTabIsReinit.
     */
    private var _needToReinitPasswordTab = false
    // Counter of running loading operations
    private val _loadingDataFlagFlow = MutableStateFlow(0)
    /**
     * True only while logInToTts is waiting on multiConnectionManager.connectTo.
     */
    private val _isThereConnectionProcessToTTSState = MutableStateFlow(false)
    /**
     * Each request flow below is paired with an answer that a coroutine awaits, or with a setter
     * the view calls.
     */
    private val _needCreatePasscodeFlow = MutableSharedFlow<Unit>()
    private val _needUnlinkEwalletFlow = MutableSharedFlow<String>()
    private val _tryToRouteLogInToEWalletOrTtsFlow = MutableSharedFlow<Boolean>()
    private val _routeLogInToEWalletOrTtsFlow = MutableSharedFlow<Boolean>()
    /**
     * Filled by setCreationOfPasscodeResult and awaited by createPasscode.
     */
    private val _creationOfPasscodeResultFlow = MutableSharedFlow<Boolean>()
    private val _cabinetConnectionFlow = MutableStateFlow(CabinetConnection.NONE)
    /**
     * Filled by setTryingRouteToAnotherLogInScreenResult and awaited by tryRouteToAnotherScreen.
     */
    private val tryingRouteToAnotherLogInScreenResultFlow = MutableSharedFlow<Boolean>()
    private val _ttsLogInProcessActionsFlow = MutableSharedFlow<TtsLogInProcessAction>()
    private val _showDialogDisconnectAnywayFlow = MutableSharedFlow<String>()
    /**
     * Carries whatever parseError returns for a failed cabinet or TTS login.
     */
    private val _exceptionFlow = MutableSharedFlow<Any>()

    /**
     * Clears the previous cabinet connection result, then stores the mode. In eWallet mode,
     * non-blank cabinet creds in autologinParams start a QR login after 500 ms, with scanning
     * blocked during the wait. Any other params are only stored for the view.
     */
    fun initParams(isLogInToEWallet: Boolean, isLogInWithPassword: Boolean = true, autologinParams: LogInToRoute.AutologinParams? = null) {
        Timber.d("isLogInToEWallet = ${isLogInToEWallet}")
        _cabinetConnectionFlow.value = CabinetConnection.NONE
        _isLogInToEWallet = isLogInToEWallet
        _isLogInWithPassword = isLogInWithPassword
        autologinParams?.also { autologinParams ->
            viewModelScope.launch {
                if (_isLogInToEWallet && autologinParams.cabExternalCreds.isNotBlank()) {
                    _isQrScanningDisabledFlagFlow.inc()
                    delay(500.milliseconds)
                    logInToByQR(autologinParams.cabExternalCreds, true)
                    // Cleared right after the start, because logInToByQR only launches the login
                    // job and returns without waiting for it.
                    _autologinParams = LogInToRoute.AutologinParams.NONE
                    _isQrScanningDisabledFlagFlow.dec()
                } else {
                    _autologinParams = autologinParams
                }
            }
        }
    }

    fun isPasscodeExist(): Boolean = securityGlobalPreferenceManager.isPasscodeExist()

    /**
     * emit suspends, so the answer is sent from a new coroutine; it completes the wait inside
     * createPasscode.
     */
    fun setCreationOfPasscodeResult(result: Boolean) = viewModelScope.launch {
        _creationOfPasscodeResultFlow.emit(result)
    }

    /**
     * The view's answer to tryToRouteLogInToEWalletOrTtsFlow, which tryRouteToAnotherScreen is
     * waiting for.
     */
    fun setTryingRouteToAnotherLogInScreenResult(result: Boolean) = viewModelScope.launch {
        tryingRouteToAnotherLogInScreenResultFlow.emit(result)
    }

    /**
     * Passes the user's answer to an SSL prompt to the connection matching this login and address;
     * nothing happens if there is none.
     */
    fun setSslStateIfError(isAccept: Boolean, accountLogin: String, ttsAddress: String) {
        multiConnectionManager.getConnection(accountLogin, ttsAddress)?.setSslStateIfError(isAccept)
    }

    // Returns the current flag and resets it to the default value
    fun isLogInWithPassword(): Boolean {
        // Example: after initParams(x, false), the first call returns false and later calls return
        // true until initParams runs again.
        val result = _isLogInWithPassword
        _isLogInWithPassword = true
        return result
    }

    override fun passwordTabIsReinit() {
        _needToReinitPasswordTab = false
    }

    /**
     * Lets the view start passcode creation outside a login; the Boolean result is discarded here.
     */
    override fun runCreatePasscode() {
        viewModelScope.launch {
            createPasscode()
        }
    }

    override val creationOfPasscodeResultFlow = _creationOfPasscodeResultFlow.asSharedFlow()

    /**
     * isCabinetCreds decides whether the string goes to the cabinet or is parsed as TTS
     * credentials.
     */
    override fun logInToByQR(externalCreds: String, isCabinetCreds: Boolean) {
        logInToByAction(LogInToAction.ExternalCreds(externalCreds, isCabinetCreds))
    }

    /**
     * apiUrl is the cabinet API URL in eWallet mode and the TTS server address in TTS mode.
     */
    override fun logInToByPassword(apiUrl: String, userName: String, password: String, shouldStoreTtCreds: Boolean) {
        logInToByAction(LogInToAction.PasswordCreds(apiUrl, userName, password, shouldStoreTtCreds))
    }

    /**
     * Cancels a pending 2FA request on the connection matching this login and address, if such a
     * connection exists.
     */
    fun cancel2faTtAccountConnection(accountLogin: String, ttsAddress: String) {
        multiConnectionManager.getConnection(accountLogin, ttsAddress)?.sendCancellation2fa()
    }

    /**
     * Sent on the same flow as the SSL and 2FA prompts, so a single collector in the view handles
     * all of them.
     */
    fun runProcessChangePassword(account: TTAccountState) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(TtsLogInProcessAction.getProcessChangePassword(account))
    }

    /**
     * Terminates whatever connection getAppConnection returns, not one looked up by login and
     * address.
     */
    fun cancelTTSLoginOperation() {
        MultiConnectionManager.getAppConnection()?.terminate()
    }

    override val isLogInToEWallet: Boolean
        get() = _isLogInToEWallet

    override val isQrScanningEnabled: Boolean
        get() = _isQrScanningDisabledFlagFlow.value == 0

    override val autologinParams: LogInToRoute.AutologinParams
        get() = _autologinParams

    override val needToReinitPasswordTab: Boolean
        get() = _needToReinitPasswordTab

    /**
     * Any count of 1 or more reads as loading.
     */
    override val isLoadingData: Boolean
        get() = _loadingDataFlagFlow.value > 0

    val loadingDataFlagFlow: StateFlow<Int> = _loadingDataFlagFlow.asStateFlow()
    val isThereConnProcessToTTSState: StateFlow<Boolean> = _isThereConnectionProcessToTTSState.asStateFlow()
    val needCreatePasscodeFlow: SharedFlow<Unit> = _needCreatePasscodeFlow.asSharedFlow()
    val needUnlinkEwalletFlow: SharedFlow<String> = _needUnlinkEwalletFlow.asSharedFlow()
    val tryToRouteLogInToEWalletOrTtsFlow: SharedFlow<Boolean> = _tryToRouteLogInToEWalletOrTtsFlow.asSharedFlow()
    val routeLogInToEWalletOrTtsFlow: SharedFlow<Boolean> = _routeLogInToEWalletOrTtsFlow.asSharedFlow()
    val cabinetConnectionFlow: StateFlow<CabinetConnection> = _cabinetConnectionFlow.asStateFlow()
    val showDialogDisconnectAnywayFlow: SharedFlow<String> = _showDialogDisconnectAnywayFlow.asSharedFlow()
    val ttsLogInProcessActionsFlow: SharedFlow<TtsLogInProcessAction> = _ttsLogInProcessActionsFlow.asSharedFlow()
    val exceptionFlow: SharedFlow<Any> = _exceptionFlow.asSharedFlow()

    /**
     * Lets QR input and password input share the single-job guard in logInToByAction.
     */
    private sealed class LogInToAction {
        data class ExternalCreds(val externalCreds: String, val isCabinetCreds: Boolean) : LogInToAction()
        data class PasswordCreds(val apiUrl: String, val userName: String, val password: String, val shouldStoreTtCreds: Boolean) : LogInToAction()
    }

    /**
     * Actions built from a login and address leave account as NONE, and account-only actions leave
     * login and address empty.
     */
    data class TtsLogInProcessAction(
        val action: Action,
        val accountLogin: String = "",
        val ttsAddress: String = "",
        val account: TTAccountState = TTAccountState.NONE,
    ) : Parcelable {
        enum class Action { SslErrorHandle, Process2faRequest, RunAccountList, ShowDialogMustChangePassword, ProcessChangePassword }

        companion object {
            fun getSslErrorHandle(accountLogin: String, ttsAddress: String): TtsLogInProcessAction =
                TtsLogInProcessAction(Action.SslErrorHandle, accountLogin, ttsAddress)

            fun getProcess2faRequest(accountLogin: String, ttsAddress: String): TtsLogInProcessAction =
                TtsLogInProcessAction(Action.Process2faRequest, accountLogin, ttsAddress)

            fun getRunAccountList(accountLogin: String, ttsAddress: String): TtsLogInProcessAction =
                TtsLogInProcessAction(Action.RunAccountList, accountLogin, ttsAddress)

            fun getShowDialogMustChangePassword(account: TTAccountState): TtsLogInProcessAction =
                TtsLogInProcessAction(Action.ShowDialogMustChangePassword, account = account)

            fun getProcessChangePassword(account: TTAccountState): TtsLogInProcessAction =
                TtsLogInProcessAction(Action.ProcessChangePassword, account = account)

            /**
             * Reads fields in exactly the order writeToParcel writes them: action name, login,
             * address, then the account's own data. The !! calls throw if a string slot is null,
             * and valueOf throws on an unknown action name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<TtsLogInProcessAction> = object : Parcelable.Creator<TtsLogInProcessAction> {
                override fun createFromParcel(parcel: Parcel) = TtsLogInProcessAction(
                    action = Action.valueOf(parcel.readString()!!),
                    accountLogin = parcel.readString()!!,
                    ttsAddress = parcel.readString()!!,
                    account = TTAccountState.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<TtsLogInProcessAction?>(size)
            }
        }

        override fun describeContents() = 0

        /**
         * The account writes itself last, so TTAccountState.CREATOR must consume exactly what it
         * writes for the reads to stay aligned.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(action.name)
            dest.writeString(accountLogin)
            dest.writeString(ttsAddress)
            account.writeToParcel(dest, flags)
        }
    }

    private fun logInToByAction(action: LogInToAction) {
        // A request made while a login runs is dropped without any signal to the caller.
        if (jobLogInToByAction?.isActive == true) return

        jobLogInToByAction = viewModelScope.launch {
            // This block stays in place for the whole branch, and delayedEnableQrScanning lifts it
            // 3 seconds after the branch ends.
            _isQrScanningDisabledFlagFlow.inc()

            when (action) {
                is LogInToAction.ExternalCreds -> {
                    // In eWallet mode, cabinet codes log in directly. In TTS mode, they are saved
                    // as autologin params and the view is asked to switch to the eWallet screen
                    // (true).
                    if (action.isCabinetCreds) {
                        if (isLogInToEWallet) {
                            logInToCabinet(action.externalCreds)
                        } else {
                            _autologinParams = LogInToRoute.AutologinParams(cabExternalCreds = action.externalCreds)
                            tryRouteToAnotherScreen(true)
                        }
                    } else {
                        // An unparsable code leaves the previous params unchanged. Missing server,
                        // login or password fields become empty strings; for example, a code with
                        // only a login yields ("", login, "").
                        TtsExternalCreds.parseCreds(action.externalCreds)?.creds?.also {
                            _autologinParams = LogInToRoute.AutologinParams(it.tts ?: "", it.login ?: "", it.password ?: "")
                        }
                        // Only the TTS screen reloads its password tab; false asks the view to
                        // route to the TTS screen.
                        _needToReinitPasswordTab = !isLogInToEWallet
                        tryRouteToAnotherScreen(false)
                    }
                }

                is LogInToAction.PasswordCreds -> {
                    if (isLogInToEWallet) {
                        logInToCabinet(action.apiUrl, action.userName, action.password)
                    } else {
                        logInToTts(action.apiUrl, action.userName, action.password, action.shouldStoreTtCreds)
                    }
                }
            }

            delayedEnableQrScanning()
        }
    }

    /**
     * Loading stays raised while the view creates a passcode, and a refused passcode ends the
     * login without connecting. On ThereIsAnotherCabinetConnectionException, the view gets both an
     * unlink request with the same creds and the parsed error.
     */
    private suspend fun logInToCabinet(externalCreds: String) {
        _loadingDataFlagFlow.inc()

        if (!createPasscode()) {
            _loadingDataFlagFlow.dec()
            return
        }

        runCatching {
            _cabinetConnectionFlow.value = cabinetConnectionManager.connectToCabinet(externalCreds)
        }.onFailure {
            Timber.e(it)
            if (it is CabinetException.ThereIsAnotherCabinetConnectionException) {
                _needUnlinkEwalletFlow.emitWhenViewResumed(externalCreds)
            }
            _exceptionFlow.emitWhenViewResumed(it.parseError())
        }

        _loadingDataFlagFlow.dec()
    }

    /**
     * Same sequence as the QR variant, but every failure is reported only through exceptionFlow.
     */
    private suspend fun logInToCabinet(apiUrl: String, userName: String, password: String) {
        _loadingDataFlagFlow.inc()

        if (!createPasscode()) {
            _loadingDataFlagFlow.dec()
            return
        }

        runCatching {
            _cabinetConnectionFlow.value = cabinetConnectionManager.connectToCabinet(apiUrl, userName, password)
        }.onFailure {
            Timber.e(it)
            _exceptionFlow.emitWhenViewResumed(it.parseError())
        }

        _loadingDataFlagFlow.dec()
    }

    private suspend fun logInToTts(ttsAddress: String, userName: String, password: String, shouldStoreTtCreds: Boolean) {
        _loadingDataFlagFlow.inc()

        // Used both for the connection and inside the account that is handed to the
        // change-password dialog.
        val configuration = brandConfigurationsUseCase.getBrandsServers().getBrokerTTServerConfigurationOrCustom(ttsAddress)
        // Only the MustChangePassword branch uses this account. Its password is the entered one
        // only when shouldStoreTtCreds is true and empty otherwise, while connectTo always
        // receives the entered password.
        val account = TTAccountState.NONE.copy(
            ttAccountInfo = TTAccountInfo.NONE.copy(
                ttServerUrl = ttsAddress,
                login = userName,
                accountApiType = AccountApiType.TTS,
                password = if (shouldStoreTtCreds) password else "",
            ),
            brokerInfo = configuration,
        )
        _isThereConnectionProcessToTTSState.value = true

        // The SSL and 2FA callbacks each launch their own coroutine and return at once, so
        // forwarding a prompt to the view does not run inside the connectTo call.
        when (
            val loginResult = multiConnectionManager.connectTo(
                account = userName,
                brokerConfig = configuration,
                password = password,
                accountApiType = AccountApiType.TTS.id,
                sslErrorCallback = { runTtsSslErrorHandleAction(it) },
                ttsNeed2faCallback = { runTts2faRequestAction(it) },
                storePassword = shouldStoreTtCreds,
            )
        ) {
            // On success, the view is told to open the account list for this login and address.
            TtsEvents.LoginResult.Success -> {
                _ttsLogInProcessActionsFlow.emitWhenViewResumed(TtsLogInProcessAction.getRunAccountList(userName, ttsAddress))
            }

            is TtsEvents.LoginResult.Error -> {
                Timber.e("Error: ${loginResult.errorMessage}")
                _exceptionFlow.emitWhenViewResumed(loginResult.parseError())
            }

            is TtsEvents.LoginResult.WrongCredentials -> {
                Timber.e("Error: ${loginResult.errorMessage}")
                _exceptionFlow.emitWhenViewResumed(loginResult.parseError())
            }

            is TtsEvents.LoginResult.MustChangePassword -> {
                runMustChangePasswordCallback(account)
            }

            // A canceled login only writes a log line; the view receives no error.
            TtsEvents.LoginResult.Canceled -> {
                Timber.i("Log In to $userName@$ttsAddress was canceled")
            }
        }

        // The when has no early exit, so this flag and the loading count are reset after every
        // result.
        _isThereConnectionProcessToTTSState.value = false

        _loadingDataFlagFlow.dec()
    }

    /**
     * Asks the view whether to switch screens, where true means the eWallet screen and false the
     * TTS screen. The actual route event is sent only on a yes, with the same flag.
     */
    private suspend fun tryRouteToAnotherScreen(isRouteToEWallet: Boolean) {
        // Subscribe to the answer before asking the view, so the answer is not missed
        val differedTryingRouteResult = viewModelScope.async {
            tryingRouteToAnotherLogInScreenResultFlow.firstOrNull() ?: false
        }

        _tryToRouteLogInToEWalletOrTtsFlow.emitWhenViewResumed(isRouteToEWallet)

        val tryingRouteResult = differedTryingRouteResult.await()

        if (tryingRouteResult) {
            _routeLogInToEWalletOrTtsFlow.emitWhenViewResumed(isRouteToEWallet)
        }
    }

    /**
     * A null login or address becomes an empty string before the action is built.
     */
    private fun runTtsSslErrorHandleAction(connectionObject: ConnectionObject) = viewModelScope.launch {
        val accountLogin = connectionObject.accountLogin ?: ""
        val serverAddres = connectionObject.serverAddress ?: ""
        val action = TtsLogInProcessAction.getSslErrorHandle(accountLogin, serverAddres)
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(action)
    }

    /**
     * Mirrors the SSL handler but builds a Process2faRequest action.
     */
    private fun runTts2faRequestAction(connectionObject: ConnectionObject) = viewModelScope.launch {
        val accountLogin = connectionObject.accountLogin ?: ""
        val serverAddres = connectionObject.serverAddress ?: ""
        val action = TtsLogInProcessAction.getProcess2faRequest(accountLogin, serverAddres)
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(action)
    }

    /**
     * Launched separately, so logInToTts clears its flags without waiting for the dialog request
     * to be delivered.
     */
    private fun runMustChangePasswordCallback(account: TTAccountState) = viewModelScope.launch {
        val action = TtsLogInProcessAction.getShowDialogMustChangePassword(account)
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(action)
    }

    /**
     * Returns true at once if a passcode exists. Otherwise it asks the view to create one and
     * suspends until setCreationOfPasscodeResult supplies the outcome.
     */
    private suspend fun createPasscode(): Boolean {
        if (securityGlobalPreferenceManager.isPasscodeExist()) {
            return true
        }

        val differedCreatePasscodeResult = viewModelScope.async {
            _creationOfPasscodeResultFlow.firstOrNull() ?: false
        }

        _needCreatePasscodeFlow.emitWhenViewResumed(Unit)

        return differedCreatePasscodeResult.await()
    }

    /**
     * Returns at once, and the decrement runs 3 seconds later in its own coroutine. Example: the
     * count is 1 during a login, stays 1 for 3 seconds after it ends, then reaches 0 and scanning
     * is allowed.
     */
    private fun delayedEnableQrScanning() = viewModelScope.launch {
        delay(3.seconds)
        _isQrScanningDisabledFlagFlow.dec()
    }

    /**
     * Closes the primary cabinet connection, then repeats the cabinet QR login with the same
     * creds. Scanning stays blocked from the close until the outcome has been handled.
     */
    fun tryUnbindAndBindEwallet(externalCreds: String) = viewModelScope.launch {
        runCatching {
            _isQrScanningDisabledFlagFlow.inc()
            val connectionId = cabinetConnectionManager.primaryCabinetConnectionFlow.value.connectionId
            cabinetConnectionManager.closeCabinetConnection(connectionId)
        }.onSuccess {
            // Goes through the single-job guard, so it is dropped if another login is still
            // running.
            logInToByAction(LogInToAction.ExternalCreds(externalCreds, true))
        }.onFailure {
            // A canceled MFA prompt ends quietly. Any other failure sends the creds on
            // showDialogDisconnectAnywayFlow so the view can ask whether to disconnect anyway.
            if (it !is CabinetException.MfaException.CanceledMfaForApiRequest) {
                _showDialogDisconnectAnywayFlow.emit(externalCreds)
            }
        }
        _isQrScanningDisabledFlagFlow.dec()
    }

    /**
     * Closes every cabinet connection rather than only the primary one, waits 500 ms, then starts
     * the QR login. Errors from the close are not caught here.
     */
    fun unbindAndBindEwalletAnyway(externalCreds: String) = viewModelScope.launch {
        _isQrScanningDisabledFlagFlow.inc()
        cabinetConnectionManager.closeAllCabinetConnections(true)
        delay(500.milliseconds)
        logInToByAction(LogInToAction.ExternalCreds(externalCreds, true))
        _isQrScanningDisabledFlagFlow.dec()
    }
}
