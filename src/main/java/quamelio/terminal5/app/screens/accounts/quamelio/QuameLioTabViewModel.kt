/*
 * Exposes the shared list of recent trading account states as a StateFlow for this tab and
 * forwards every per-account user action unchanged to AccountsCommonInterface, so the view model
 * keeps no state or logic of its own.
 */
package quamelio.terminal5.app.screens.accounts.quamelio

import kotlinx.coroutines.flow.StateFlow
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal5.app.screens.accounts.AccountsCommonInterface
import quamelio.terminal5.models.TTAccountState

class QuameLioTabViewModel(
    private val accountsCommonInterface: AccountsCommonInterface
) : BaseMvvmViewModel() {

    /**
     * The shared interface's flow instance is exposed directly, so this tab always shows whatever
     * list that interface publishes.
     */
    val tradingAccountsFlow: StateFlow<List<TTAccountState>> = accountsCommonInterface.recentTTAccountsState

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
}
