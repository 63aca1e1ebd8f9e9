/*
 * Suspends while collecting the cabinet accounts flow, passing each emitted list to
 * updateCabinetAccountsList with false.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.helper.debugErr

internal suspend fun FragAccountsNoAuth.collectCabinetAccounts() {
    // If there is no cabinet connection or it has no accounts flow, nothing is collected and the
    // function returns at once.
    CabinetConnectionManager.getAppCabinetConnection()?.cabinetAccountsListSF?.collect { cabinetAccounts ->

        debugErr("Account NoAuth appCabinetConnection?.accountsCabinetSF.collect(): " +
            "~~~~~~~~~~~~~~~~~~~~ accounts ${cabinetAccounts.size}")

        updateCabinetAccountsList(false, cabinetAccounts)
    }
}
