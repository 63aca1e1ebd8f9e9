package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountState

class AccountsViewModel(
    private val cabConnManager: CabinetConnectionManager,
    internal val ttAccountsManager: TTAccountsManager,
    private val multiConnectionManager: MultiConnectionManager,
    internal val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    internal val activitiesLifecycleHandler: ActivitiesLifecycleHandler,
    private val securityGlobalPreferenceManager: SecurityGlobalPreferenceManager,
) : BaseMvvmViewModel(), AccountsCommonInterface {

    private val actionWithTTAccountMutex = Mutex()

    /**
     * A counter rather than a flag, so overlapping loads each add one and loading ends only when
     * it returns to zero; every loadingStart needs a matching loadingEnd.
     */
    private val _loadingDataFlagFlow = MutableStateFlow(0)
    override val loadingDataFlagFlow: StateFlow<Int> = _loadingDataFlagFlow.asStateFlow()

    private val _isThereConnectionProcessToTTSState = MutableStateFlow(false)

    internal val _cabinetTTAccountsState = MutableStateFlow<List<TTAccountState>>(listOf())
    override val cabinetTTAccountsState: StateFlow<List<TTAccountState>> =
        _cabinetTTAccountsState.asStateFlow()

    private val _recentTTAccountsState = MutableStateFlow<List<TTAccountState>>(listOf())
    override val recentTTAccountsState: StateFlow<List<TTAccountState>> =
        _recentTTAccountsState.asStateFlow()

    /**
     * No replay or buffer: emit suspends until every current subscriber takes the value, and a
     * value emitted with no subscriber is dropped.
     */
    private val _actionWithTTAccountFlow = MutableSharedFlow<ActionWithAccount>()
    private val _ttsLogInProcessActionsFlow = MutableSharedFlow<TtsLogInProcessAction>()

    private val _exceptionFlow = MutableSharedFlow<Any>()
    val exceptionFlow: SharedFlow<Any> = _exceptionFlow.asSharedFlow()

    private var jobRestoreWaitConnectionToTTS: Job? = null
    private val isAutologinStartedState = MutableStateFlow(false)

    private val _errorStateUpdateCabAccounts = MutableStateFlow(false)
    override val isErrorUpdateCabinetTTAccounts: StateFlow<Boolean> =
        _errorStateUpdateCabAccounts.asStateFlow()

    /**
     * Starts true so the first time the conditions allow, a forced reload runs.
     */
    internal var doUpdateForceCabTtAccountsOnResume = true

    val isThereConnProcessToTTSState: StateFlow<Boolean> =
        _isThereConnectionProcessToTTSState.asStateFlow()

    fun isPasscodeExist(): Boolean = securityGlobalPreferenceManager.isPasscodeExist()

    fun isTherePrimaryCabinetConnection(): Boolean {
        // Checks only the connection that is primary at the moment of the call.
        return cabConnManager.run {
            isThereCabinetConnection(primaryCabinetConnectionFlow.value.eWalletId)
        }
    }

    var actionWithTTAccount: ActionWithAccount = ActionWithAccount.stopPreviousAction
        private set

    val ttsLogInProcessActionsFlow: SharedFlow<TtsLogInProcessAction> =
        _ttsLogInProcessActionsFlow.asSharedFlow()
    val actionWithTTAccountFlow: SharedFlow<ActionWithAccount> =
        _actionWithTTAccountFlow.asSharedFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels a load still running for the previous primary connection when
            // a new one arrives.
            cabConnManager.primaryCabinetConnectionFlow.collectLatest { cabConn ->
                loadAccounts(cabConn, false)
            }
        }
        // combine emits only after all four flows have produced a value; the lifecycle state is
        // ignored and only makes the condition re-run on each lifecycle change.
        viewModelScope.launch(Dispatchers.IO) {
            // Refreshes the accounts once the screen is back and the app is unlocked
            combine(
                cabConnManager.primaryCabinetConnectionFlow,
                viewLifecycleState,
                isAutologinStartedState,
                activitiesLifecycleHandler.appLockedState,
            ) { cabConn, _, isAutologinStarted, isAppLocked ->
                if (doUpdateForceCabTtAccountsOnResume && !isAutologinStarted && !isAppLocked) {
                    // Cleared before loading so later emissions of the combined flows, such as
                    // further lifecycle changes, do not reload again until
                    // updateAccountsAfterOnResume sets the flag back.
                    doUpdateForceCabTtAccountsOnResume = false
                    loadAccounts(cabConn, true)
                }
            }.collect()
        }
    }

    override fun loadingStart() {
        inc(_loadingDataFlagFlow)
    }

    override fun loadingEnd() {
        dec(_loadingDataFlagFlow)
    }

    override fun updateTTAccounts(forced: Boolean) {
        viewModelScope.launch {
            // Uses the current primary connection value, not one captured earlier.
            loadAccounts(cabConnManager.primaryCabinetConnectionFlow.value, forced)
        }
    }

    override fun updateAccountsAfterOnResume() {
        doUpdateForceCabTtAccountsOnResume = true
    }

    override fun runLogInTTAccountAction(account: TTAccountState) {
        viewModelScope.launch {
            _ttsLogInProcessActionsFlow.emitWhenViewResumed(
                TtsLogInProcessAction.getShowDialogLogInToTTAccount(
                    account
                )
            )
        }
    }
}
