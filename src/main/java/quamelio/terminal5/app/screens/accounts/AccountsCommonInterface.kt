/*
 * Declares what an accounts screen implementation provides: two account lists, a loading value and
 * an error flag as read-only StateFlows, plus refresh, loading start/end and per-account action
 * calls for callers to invoke.
 */
package quamelio.terminal5.app.screens.accounts

import kotlinx.coroutines.flow.StateFlow
import quamelio.terminal5.models.TTAccountState

interface AccountsCommonInterface {
    val cabinetTTAccountsState: StateFlow<List<TTAccountState>>
    val recentTTAccountsState: StateFlow<List<TTAccountState>>
    val loadingDataFlagFlow: StateFlow<Int>
    val isErrorUpdateCabinetTTAccounts: StateFlow<Boolean>

    /**
     * Forced defaults to true, so a call with no argument requests a forced update.
     */
    fun updateTTAccounts(forced: Boolean = true)
    fun updateAccountsAfterOnResume()

    fun loadingStart()
    fun loadingEnd()

    fun runLogInTTAccountAction(account: TTAccountState)
    fun runRouteToEWalletInfoAction()

    fun runEditTTAccountAction(account: TTAccountState)

    fun runSwitchEWalletAccountAction()

    fun runShareTTAccountCredsByQrCodeAction(account: TTAccountState)

    fun runTogglePushNotificationAction(account: TTAccountState)

    fun handledErrorRouter(throwable: Throwable)
}
