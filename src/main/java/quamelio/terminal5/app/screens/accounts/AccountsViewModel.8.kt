package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.models.TTAccountState

class AccountsViewModel(
    private val cabConnManager: CabinetConnectionManager,
    private val multiConnectionManager: MultiConnectionManager,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
) : BaseMvvmViewModel(), AccountsCommonInterface {

    /**
     * Default shared flow has no replay, so an action emitted while nothing collects is dropped;
     * every emit here goes through emitWhenViewResumed.
     */
    private val _ttsLogInProcessActionsFlow = MutableSharedFlow<TtsLogInProcessAction>()

    // Uses the cabinet token when a cabinet connection exists, otherwise asks for the
    // password if none is stored, or logs in with the stored one.
    private suspend fun logInToTts(account: TTAccountState, pushData: DataPushMessage = DataPushMessage.NONE) {
        // Returns before loadingStart, so no loading state is opened for the empty account.
        if (account == TTAccountState.NONE) return
        loadingStart()

        when {
            // Both cabinet numbers must be non-blank and a cabinet connection must exist for the
            // main number; otherwise the stored password path is used even for cabinet accounts.
            !(account.cabinetMainNumber.isBlank() || account.cabinetTTAccountNumber.isBlank()) && cabConnManager.isThereCabinetConnection(account.cabinetMainNumber) -> {
                logInToTtsByToken(account, pushData)
            }
            account.password.isBlank() -> {
                _ttsLogInProcessActionsFlow.emitWhenViewResumed(TtsLogInProcessAction.getRunLogInToTTs(account.login, account.ttsAddress, pushData))
            }
            else -> {
                logInToTtsByPass(account, pushData)
            }
        }

        // Pairs with loadingStart for every branch, including the one that only emits a prompt.
        loadingEnd()
    }

    private suspend fun logInToTtsByToken(
        account: TTAccountState,
        pushData: DataPushMessage,
    ) = waitForLogin(account, pushData) {
        // The cabinet login uses cabinetTTAccountId and the stored brokerInfo, with no password.
        multiConnectionManager.connectTo(
            tradingServerLogin = account.cabinetTTAccountId,
            brandAccountServerConfig = account.brokerInfo,
            password = null,
            accountType = AccountApiType.CABINET.id,
            cabinetAccountNumber = account.cabinetTTAccountNumber,
            cabinetMainNumber = account.cabinetMainNumber,
            ttsSslErrorListener = { runTtsSslErrorHandleAction(it) },
            tts2faRequestListener = { runTts2faRequestAction(it) },
            forceToReconnect = true
        )
    }

    private suspend fun logInToTtsByPass(
        account: TTAccountState,
        pushData: DataPushMessage,
    ) = waitForLogin(account, pushData) {
        // The server config is looked up by ttsAddress in the brand server list, not taken from
        // the account.
        multiConnectionManager.connectTo(
            tradingServerLogin = account.login,
            brandAccountServerConfig = brandConfigurationsUseCase.getBrandsServers().getBrokerTTServerConfigurationOrCustom(account.ttsAddress),
            password = account.password,
            accountType = AccountApiType.TTS.id,
            ttsSslErrorListener = { runTtsSslErrorHandleAction(it) },
            tts2faRequestListener = { runTts2faRequestAction(it) },
            forceToReconnect = true
        )
    }

    /**
     * The listener is not suspending, so the emit is launched in viewModelScope; a null login or
     * address becomes an empty string.
     */
    private fun runTtsSslErrorHandleAction(connectionObject: ConnectionObject) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(
            TtsLogInProcessAction.getSslErrorHandle(connectionObject.accountLogin.orEmpty(), connectionObject.serverAddress.orEmpty())
        )
    }

    private fun runTts2faRequestAction(connectionObject: ConnectionObject) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(
            TtsLogInProcessAction.getProcess2faRequest(connectionObject.accountLogin.orEmpty(), connectionObject.serverAddress.orEmpty())
        )
    }

    private fun runChangePassword(account: TTAccountState) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(
            TtsLogInProcessAction.getShowDialogMustChangePassword(account)
        )
    }
}
