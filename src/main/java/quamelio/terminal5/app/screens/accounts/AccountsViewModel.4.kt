package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountState
import timber.log.Timber

class AccountsViewModel(
    internal val ttAccountsManager: TTAccountsManager
) : BaseMvvmViewModel(), AccountsCommonInterface {

    /**
     * Shared by the clear-password and remove actions so only one runs at a time; a later request
     * suspends until the earlier withLock block returns.
     */
    private val actionWithTTAccountMutex = Mutex()

    private val _ttsLogInProcessActionsFlow = MutableSharedFlow<TtsLogInProcessAction>()

    fun runClearTTAccountPasswordAction(account: TTAccountState) {
        viewModelScope.launch {
            actionWithTTAccountMutex.withLock {
                runActionAndWaitCompletion(ActionWithAccount.getClearPassword(account))
            }
        }
    }

    fun runRemoveTTAccountAction(account: TTAccountState) {
        viewModelScope.launch {
            actionWithTTAccountMutex.withLock {
                runActionAndWaitCompletion(ActionWithAccount.getRemoveAccountFromTheApp(account))
            }
        }
    }

    fun runProcessChangePassword(account: TTAccountState) = viewModelScope.launch {
        _ttsLogInProcessActionsFlow.emitWhenViewResumed(TtsLogInProcessAction.getProcessChangePassword(account))
    }

    fun clearTTAccountPasswordByAction(): Job = viewModelScope.launch {
        loadingStart()
        // The account comes from the pending action, so it must be read before
        // stopActionWithAccount ends that action.
        val taAccount = getActionWithTTAccount().account
        ttAccountsManager.clearStoredPassword(taAccount.ttAccountInfo)
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    fun clearAllTTAccountPasswordByAction(): Job = viewModelScope.launch {
        loadingStart()
        ttAccountsManager.clearAllStoredPasswords()
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    fun updateListAccountsAfterResetPasscode(): Job = viewModelScope.launch {
        loadingStart()
        updateTTAccounts()
        stopActionWithAccount()
        loadingEnd()
    }

    fun togglePushNotification(isCanceled: Boolean = false): Job = viewModelScope.launch {
        loadingStart()
        // A cancel, or a pending action of another kind, only closes the action and refreshes the
        // list; notification state stays unchanged.
        if (isCanceled || getActionWithTTAccount().action != ActionWithAccount.Action.EnableOrDisableNotifications) {
            stopActionWithAccount()
            loadingEnd()
            updateTTAccounts(false)
            return@launch
        }
        // A failed toggle is only logged, so the action is still stopped and loading still ends
        // below.
        try {
            ttAccountsManager.togglePushNotificationState(getActionWithTTAccount().account)
        } catch (err: Throwable) {
            Timber.e(err)
        }
        stopActionWithAccount()
        loadingEnd()
        updateTTAccounts(false)
    }
}
