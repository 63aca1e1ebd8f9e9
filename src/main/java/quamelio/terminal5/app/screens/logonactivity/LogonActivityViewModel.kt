/*
 * Relays token-expiry events for the primary cabinet connection to the logon screen and offers a
 * journal call. At construction it collects the connection manager's expiry flow on the IO
 * dispatcher in viewModelScope, so collection stops when the ViewModel is cleared. Each connection
 * passes through the inherited emitWhenViewResumed into a private shared flow, which the view
 * observes read-only.
 */
package quamelio.terminal5.app.screens.logonactivity

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.common.utils.collectIn
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.app.common.AppMvvmActivityVM
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.manager.TTAccountsCabinetBackupManager
import quamelio.terminal5.manager.TTAccountsManager

class LogonActivityViewModel(
    val cabConnManager: CabinetConnectionManager,
    val activitiesLifecycleHandler: ActivitiesLifecycleHandler,
    val globalPreferences: GlobalPreferenceManager,
    val ttAccounts: TTAccountsManager,
    val ttAccountsCabinetBackupManager: TTAccountsCabinetBackupManager,
    securityGlobalPreferences: SecurityGlobalPreferenceManager,
    multiConnectionManager: MultiConnectionManager,
) : AppMvvmActivityVM(securityGlobalPreferences, multiConnectionManager) {

    /**
     * Default arguments mean no replay and no buffer, so an emission with no active collector is
     * dropped and a late subscriber sees only later expiries.
     */
    private val _primaryCabConnTokenIsExpiredFlow = MutableSharedFlow<CabinetConnection>()
    val primaryCabConnTokenIsExpiredFlow: SharedFlow<CabinetConnection> = _primaryCabConnTokenIsExpiredFlow.asSharedFlow()

    init {
        cabConnManager.primaryCabinetConnectionTokenIsExpiredFlow.collectIn(viewModelScope, Dispatchers.IO) {
            _primaryCabConnTokenIsExpiredFlow.emitWhenViewResumed(it)
        }
    }

    /**
     * The work is launched in viewModelScope, so the call returns at once and the work is
     * cancelled if the ViewModel is cleared first.
     */
    fun clearOldJournalEntities(){
        viewModelScope.launch {
            FxLog.serviceLogTable()
        }
    }
}
