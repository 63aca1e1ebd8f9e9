/*
 * Backs the e-wallet accounts tab by passing each account action to AccountsCommonInterface and
 * exposing state flows for the UI. At construction it keeps a private flag that is true whenever
 * the primary cabinet connection is not NONE. It then combines that flag, the interface's
 * list-update error flag and the connection itself into one AccountsCombinedState.
 * getAvailableCreate asks the current connection's scoped TTAccountsUseCase whether an account can
 * be created, and emits the answer between loadingStart and loadingEnd calls.
 */
package quamelio.terminal5.app.screens.accounts.ewallet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.usecases.createTTAccount.TTAccountsUseCase
import quamelio.terminal5.app.screens.accounts.AccountsCommonInterface
import quamelio.terminal5.models.TTAccountState

class EWalletTabViewModel(
    private val accountsCommonInterface: AccountsCommonInterface,
    private val cabConnManager: CabinetConnectionManager

) : BaseMvvmViewModel() {

    /**
     * Written only by the collector in init and read only by observeUIState's combine.
     */
    private val _isCabinetConnectionAvailableFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * With no replay, a value emitted while nothing is collecting is dropped, so the UI must be
     * subscribed before getAvailableCreate runs.
     */
    private val _isAvailableCreate: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * Both flags stay false until all three combined sources have produced a value.
     */
    private val _cabinetListState: MutableStateFlow<AccountsCombinedState> = MutableStateFlow(
        AccountsCombinedState(
            isCabinetAvailable = false,
            isErrorUpdateCabListAccounts = false
        )
    )

    val tradingAccountsFlow: StateFlow<List<TTAccountState>> = accountsCommonInterface.cabinetTTAccountsState

    val cabinetListState: StateFlow<AccountsCombinedState> = _cabinetListState.asStateFlow()

    val isAvailableCreate: SharedFlow<Boolean> = _isAvailableCreate.asSharedFlow()


    init {
        // The collect never returns, because the connection flow is read through .value as a
        // StateFlow, so this coroutine lasts until viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            cabConnManager.primaryCabinetConnectionFlow.collect { cc ->
                _isCabinetConnectionAvailableFlow.value = cc != CabinetConnection.NONE
            }
        }
        observeUIState()
    }

    fun updateAccountsAfterOnResume() {
        accountsCommonInterface.updateAccountsAfterOnResume()
    }


    fun logInToTTAccount(account: TTAccountState) {
        accountsCommonInterface.runLogInTTAccountAction(account)
    }

    fun togglePushNotificationAction(account: TTAccountState) {
        accountsCommonInterface.runTogglePushNotificationAction(account)
    }

    fun editTTAccount(account: TTAccountState) {
        accountsCommonInterface.runEditTTAccountAction(account)
    }

    fun shareTTAccountCredsByQrCode(account: TTAccountState) {
        accountsCommonInterface.runShareTTAccountCredsByQrCodeAction(account)
    }

    fun runRouteToEWalletInfoAction() {
        accountsCommonInterface.runRouteToEWalletInfoAction()
    }

    fun runSwitchEWalletAccountAction() {
        accountsCommonInterface.runSwitchEWalletAccountAction()
    }

    /**
     * Reads the connection once without waiting; if it is NONE or has no Koin scope, the job ends
     * with no loading calls and no emission.
     */
    fun getAvailableCreate(): Job = viewModelScope.launch {
        (cabConnManager.primaryCabinetConnectionFlow.value).let { cc ->
            if (cc == CabinetConnection.NONE)
                return@launch

            val scope = cabConnManager.getCabinetConnectionKoinScope(cc.connectionId) ?: return@launch

            accountsCommonInterface.loadingStart()
            val isAvailableCreate = try {
                val ttauc = scope.get<TTAccountsUseCase>()
                ttauc.isAvailableCreate()
            } catch (ce: CancellationException) {
                accountsCommonInterface.loadingEnd()
                throw ce
            } catch (tw: Throwable) {
                accountsCommonInterface.handledErrorRouter(tw)
                false
            }
            // The result is emitted before loading ends, so the loader stays up while emit waits
            // on slow collectors.
            _isAvailableCreate.emit(isAvailableCreate)
            accountsCommonInterface.loadingEnd()
        }
    }

    private fun observeUIState(): Job = viewModelScope.launch {
        // An update error is only reported while a connection exists: error true with NONE gives
        // false. The collector destructures by component order, so swapping the data class fields
        // would swap the flags.
        combine(
            _isCabinetConnectionAvailableFlow,
            accountsCommonInterface.isErrorUpdateCabinetTTAccounts,
            cabConnManager.primaryCabinetConnectionFlow
        ) { isCabinetAvailable: Boolean,
                isErrorUpdateCabinetTTAccounts: Boolean,
                cc: CabinetConnection ->

            AccountsCombinedState(isCabinetAvailable = isCabinetAvailable,
                isErrorUpdateCabListAccounts = (isErrorUpdateCabinetTTAccounts && (cc != CabinetConnection.NONE)))

        }.collect { (isCabinetAvailable: Boolean, isErrorUpdateCabinetTTAccounts: Boolean) ->
            _cabinetListState.value = AccountsCombinedState(isCabinetAvailable = isCabinetAvailable,
                isErrorUpdateCabListAccounts = isErrorUpdateCabinetTTAccounts)
        }
    }

    /**
     * The returned Job lets a caller join or cancel the refresh.
     */
    fun refreshList(): Job = viewModelScope.launch {
        accountsCommonInterface.updateTTAccounts()
    }

    data class AccountsCombinedState(
        val isCabinetAvailable: Boolean = false,
        val isErrorUpdateCabListAccounts: Boolean = false
    )

}
