package quamelio.terminal5.app.screens.accounts

import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal5.models.TTAccountState
import quamelio.terminal5.util.parseError

class AccountsViewModel (
    application: Application
) : BaseMvvmViewModel(application), AccountsCommonInterface {

    /**
     * With the default replay of 0 and no buffer, an error emitted while nothing collects is lost,
     * and emit suspends until every collector has taken it.
     */
    private val _exceptionFlow = MutableSharedFlow<Any>()
    // Serializes actions on accounts so that only one runs at a time.
    private val actionWithTTAccountMutex = Mutex()

    override fun runShareTTAccountCredsByQrCodeAction(account: TTAccountState) {
            viewModelScope.launch {
                // A second request waits here until the running action completes rather than being
                // dropped; withLock releases the lock even if the action throws or the scope is
                // cancelled.
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.getShareViaQrCode(account))
                }
            }
    }

    override fun runEditTTAccountAction(account: TTAccountState) {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.getEditAccount(account))
                }
            }
    }

    override fun runRouteToEWalletInfoAction() {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.getRouteToEWalletInfo())
                }
            }
    }

    override fun runSwitchEWalletAccountAction() {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.getDisconnectFromEWallet())
                }
            }
    }

    override fun runTogglePushNotificationAction(account: TTAccountState) {
            viewModelScope.launch {
                actionWithTTAccountMutex.withLock {
                    runActionAndWaitCompletion(ActionWithAccount.getEnableOrDisableNotifications(account))
                }
            }
    }

    override fun handledErrorRouter(throwable: Throwable) {
        // Launched so the caller never suspends while the emit waits.
        viewModelScope.launch {
            emitWhenViewResumed(_exceptionFlow, throwable.parseError())
        }
    }

}
