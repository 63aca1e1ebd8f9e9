package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.usecases.createTTAccount.TTAccountsUseCase
import lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountState
import quamelio.terminal5.util.parseError
import timber.log.Timber

class AccountsViewModel(
    private val cabConnManager: CabinetConnectionManager,
    internal val ttAccountsManager: TTAccountsManager,
    private val multiConnectionManager: MultiConnectionManager,
    internal val brandConfigurationsUseCase: BrandConfigurationsUseCase
) : BaseMvvmViewModel(), AccountsCommonInterface {

    /**
     * Starts empty, so a canceled MFA before any load counts as the error state case below.
     */
    internal val _cabinetTTAccountsState = MutableStateFlow<List<TTAccountState>>(emptyList())
    private val _actionWithTTAccountFlow = MutableSharedFlow<ActionWithAccount>()
    private val _exceptionFlow = MutableSharedFlow<Any>()
    private val _errorStateUpdateCabAccounts = MutableStateFlow(false)

    private var actionWithTTAccount: ActionWithAccount? = null

    fun deleteTTAccountByCabinet() = viewModelScope.launch {
        loadingStart()
        runCatching {
            val cabinetScope =
                cabConnManager.getPrimaryCabinetConnectionKoinScopeOrNull()
            val ttAccountsService = cabinetScope?.get<TTAccountsUseCase>()
            // With no primary cabinet scope the server delete is skipped, yet the local removal
            // below still runs.
            ttAccountsService?.deleteTTAccount(getActionWithTTAccount().account.cabinetTTAccountNumber)

            // Runs only if the server delete did not throw, so a failed remote delete leaves the
            // local account in place.
            ttAccountsManager.removeAccount(getActionWithTTAccount().account.ttAccountInfo)
        }.onSuccess {
            runAction(ActionWithAccount.getShowTtAccountIsDeleted(getActionWithTTAccount().account))
            updateTTAccounts()

            loadingEnd()
        }.onFailure { e ->
            Timber.e(e)

            val cabinetScope =
                cabConnManager.getPrimaryCabinetConnectionKoinScopeOrNull()

            val cabinetConnection = cabinetScope?.getOrNull<CabinetConnection>()

            val serversConfig = brandConfigurationsUseCase.getBrandsServers()
            // Without a cabinet connection both URLs are empty strings; a null result passes a
            // null support email to parseError.
            val serverConfig = serversConfig.getBrokerConfiguration(cabinetConnection?.webUrl.orEmpty(), cabinetConnection?.apiUrl.orEmpty())

            emitWhenViewResumed(_exceptionFlow, e.parseError(serverConfig?.supportEmail))
            // Replaces the pending action with stopPreviousAction and emits it, so the failed
            // delete is not retried from stale state.
            stopActionWithAccount()

            // Refreshes the list even on failure, since the server may have deleted the account
            // before the error.
            updateTTAccounts()
            loadingEnd()
        }
    }

    fun stopActionWithAccount() = viewModelScope.launch {
        actionWithTTAccount = ActionWithAccount.stopPreviousAction
        _actionWithTTAccountFlow.emit(getActionWithTTAccount())
    }

    fun setSslStateIfError(isAccept: Boolean, accountLogin: String, ttsAddress: String) {
        val connection = multiConnectionManager.getConnection(accountLogin, ttsAddress)
        connection?.setSslStateIfError(isAccept)
    }

    internal suspend fun loadAccounts(cabConn: CabinetConnection, forced: Boolean) {
        withContext(Dispatchers.IO) {
            val cabinetPrimaryScope =
                cabConnManager.getCabinetConnectionKoinScope(cabConn.connectionId)

            loadingStart()

            // Null when cabConn is NONE or has no Koin scope; asyncLoadingAccounts then receives
            // null.
            val userAccountUseCase: UserAccountUseCase? =
                cabinetPrimaryScope
                    .takeIf {
                        cabConn != CabinetConnection.NONE
                                && cabinetPrimaryScope != null
                    }
                    ?.get()

            runCatching {
                asyncLoadingAccounts(userAccountUseCase, forced)
                // Clears the error state only after a successful load; failures other than those
                // below leave its previous value.
                emitWhenViewResumed(_errorStateUpdateCabAccounts, false)
            }.onSuccess {
                loadingEnd()
            }.onFailure { e ->
                Timber.e(e)

                val serversConfig = brandConfigurationsUseCase.getBrandsServers()
                val serverConfig = serversConfig.getBrokerConfiguration(cabConn.webUrl, cabConn.apiUrl)

                emitWhenViewResumed(_exceptionFlow, e.parseError(serverConfig?.supportEmail))

                // The error state is shown when MFA was canceled while no accounts are loaded, or on a request timeout
                val isMemoryFaultWhileDisconnecting = e is CabinetException.MfaException.CanceledMfaForApiRequest &&
                        _cabinetTTAccountsState.value.isEmpty()

                if (isMemoryFaultWhileDisconnecting || e is CabinetException.ApiException.RequestTimeOutException) {
                    emitWhenViewResumed(_errorStateUpdateCabAccounts, true)
                }

                loadingEnd()
            }
        }
    }

}
