package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import org.koin.core.component.get
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountState
import quamelio.terminal5.util.parseError

class AccountsViewModel : BaseMvvmViewModel(), AccountsCommonInterface {


    private val cabConnManager = get<CabinetConnectionManager>()
    internal val ttAccountsManager = get<TTAccountsManager>()
    private val _exceptionFlow = MutableSharedFlow<Any>()



    fun switchEwalletAccountAction() = viewModelScope.launch {
        loadingStart()
        // The cast sits inside runCatching, so a missing or non-CabinetConnection primary
        // connection is caught and lands in the else branch.
        runCatching { cabConnManager.closeCabinetConnection((cabConnManager.primaryCabinetConnectionFlow.value as CabinetConnection).connectionId) }.onFailure {
            when (it) {
                is CabinetException.MfaException.CanceledMfaForApiRequest -> {
                    // MFA was cancelled by the user, nothing to do
                }

                is CabinetException.ApiException.InternetNotAvailableException -> { // no internet connection
                    _exceptionFlow.emitWhenViewResumed(it.parseError())
                }

                else -> { // disconnect from the eWallet anyway
                    // Any other failure, including that failed cast, leads to the
                    // disconnect-anyway action instead of an error message.
                    runAction(ActionWithAccount.disconnectFromEWalletAnyway)
                }
            }
        }.onSuccess {
            // Accounts are refreshed only after a successful close; failure paths leave the list
            // as it was.
            updateTTAccounts()
        }
        // Runs after every outcome, including a cancelled MFA, so the pending action and loading
        // state are always cleared.
        stopActionWithAccount()
        loadingEnd()
    }

    fun logInTTAccount(account: TTAccountState) = viewModelScope.launch {
        logInToTts(account)
    }

    fun disconnectAnyway() = viewModelScope.launch {
        loadingStart()
        cabConnManager.closeAllCabinetConnections(true)
        delay(200)
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    fun removeAccountByAction() = viewModelScope.launch {
        loadingStart()
        // Requires a pending account action to have been set before this is called.
        ttAccountsManager.removeAccount(getActionWithTTAccount().account.ttAccountInfo)
        delay(200)
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    fun removeAllInactiveAccountsAction() = viewModelScope.launch {
        loadingStart()
        ttAccountsManager.removeAllInactiveAccounts()
        delay(200)
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }
}
