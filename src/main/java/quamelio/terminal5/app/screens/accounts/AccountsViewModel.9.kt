package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountInfo
import quamelio.terminal5.models.TTAccountState
import quamelio.terminal5.tts.TtsEvents
import quamelio.terminal5.tts.TtsEvents.LoginResult
import quamelio.terminal5.util.parseError
import timber.log.Timber

class AccountsViewModel(
    private val ttAccountsManager: TTAccountsManager,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    private val activitiesLifecycleHandler: ActivitiesLifecycleHandler,
) : BaseMvvmViewModel(), AccountsCommonInterface {

    /**
     * Состояние означает, что идёт процесс подключения к серверу в результате которого может быть запущен терминал.
     */
    private val _isThereConnectionProcessToTTSState = MutableStateFlow(false)

    private val _actionWithTTAccountFlow = MutableSharedFlow<ActionWithAccount>()
    private val _ttsLogInProcessActionsFlow = MutableSharedFlow<TtsLogInProcessAction>()
    private val _exceptionFlow = MutableSharedFlow<Any>()

    private var actionWithTTAccount: ActionWithAccount? = null

    private suspend fun waitForLogin(co: ConnectionObject?, pushData: DataPushMessage = DataPushMessage.NONE) {
        // Returns silently when any field is missing; the !! uses below rely on these checks.
        if (co == null || co.accountLogin == null || co.serverAddress == null || co.ttsLoginEventsFlow == null) return
        ttAccountsManager.getTTAccountsInfo()
        // A stored account matches only on both login and server URL; otherwise one is built from
        // the connection, with missing cabinet numbers as empty strings.
        val ttAccountInfo = ttAccountsManager.getTTAccountsInfo().firstOrNull {
            it.accountLogin == co.accountLogin!! && it.ttServerUrl == co.serverAddress!!
        }
            ?: TTAccountInfo.NONE.copy(
                id = co.serverAddress!!,
                accountLogin = co.accountLogin!!,
                accountId = co.accountId.toString(),
                cAccLogin = co.cabinetAccountNumber ?: "",
                cMainLogin = co.cabinetMainNumber ?: "",
            )

        val ttAccount = TTAccountState.NONE.copy(
            ttAccountInfo = ttAccountInfo,
            ttServer = brandConfigurationsUseCase.getBrandsServers()
                .getBrokerTTServerConfigurationOrCustom(ttAccountInfo.ttServerUrl)
        )
        // Only the first login event of the connection decides the outcome.
        waitForLogin(ttAccount, pushData) { co.ttsLoginEventsFlow!!.first() }
    }

    private suspend fun waitForLogin(
        account: TTAccountState,
        pushData: DataPushMessage,
        loginProcess: suspend () -> TtsEvents.LoginResult
    ) {
        // Stays true while loginProcess suspends and is reset after whichever result branch runs.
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
                _exceptionFlow.emitWhenViewResumed(result.parseError(account = account))
            }

            is LoginResult.WrongCredentials -> {
                Timber.e("LogIn to $login@$server get error: ${result.errorMessage}")
                _ttsLogInProcessActionsFlow.emitWhenViewResumed(
                    TtsLogInProcessAction.getShowDialogWrongCredentials(result.errorMessage, login, server, pushData)
                )
            }

            is LoginResult.MustChangePassword -> {
                // A forced password change is handled as a TTS account: web cabinet auth data and
                // e-wallet accounts are reset to NONE, so only the trading login is carried into
                // the change.
                runChangePassword(
                    account.copy(
                        ttAccountInfo = account.ttAccountInfo.copy(apiType = AccountApiType.TTS),
                        webCabAuthData = Account.NONE,
                        eCashAccounts = EWalletAccount.NONE
                    )
                )
            }

            // Nothing is shown to the user on cancel; only the connection flag is reset.
            LoginResult.Canceled -> {
                Timber.i("LogIn to $login@$server was canceled")
            }
        }
        _isThereConnectionProcessToTTSState.value = false

    }

    private suspend fun runTerminal(accountLogin: String, ttsAddress: String, data: DataPushMessage = DataPushMessage.NONE) {
        // Waits until the view is resumed and the app is not locked
        viewLifecycleState
            .combine(activitiesLifecycleHandler.appLockedState) { viewState, isAppLocked ->
                viewState.isAtLeast(Lifecycle.State.RESUMED) && !isAppLocked
            }
            .firstOrNull { it }
        // Plain emit is enough here because the resume and unlock wait has already passed.
        _ttsLogInProcessActionsFlow.emit(
            TtsLogInProcessAction.getRunTerminal(accountLogin, ttsAddress, data)
        )
    }

    private suspend fun runAction(action: ActionWithAccount) {
        // Kept so the current action is known after the flow emission.
        actionWithTTAccount = action
        _actionWithTTAccountFlow.emitWhenViewResumed(action)
    }

    private suspend fun runActionAndWaitCompletion(action: ActionWithAccount) {
        runAction(action)
        // Waits until the action is reported as finished
        _actionWithTTAccountFlow.firstOrNull { it == ActionWithAccount.NONE }
    }

    fun cancelLoginOperation() {
        // Does nothing when there is no app connection.
        MultiConnectionManager.getAppConnection()?.terminate()
    }
}
