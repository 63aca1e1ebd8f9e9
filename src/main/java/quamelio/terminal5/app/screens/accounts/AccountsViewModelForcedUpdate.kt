/*
 * Runs a deferred account load only when the view is resumed, not loading and the app is unlocked.
 * It consumes the force flag that the connection handler set.
 */
package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.Lifecycle
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import quamelio.terminal5.app.screens.AppLockedState

private suspend fun AccountsViewModel.onForcedUpdate(connection: CabinetConnection, viewLifecycleState: Lifecycle.State, viewIsLoading: Boolean, appLockedState: AppLockedState) {
    if (viewLifecycleState == Lifecycle.State.RESUMED && !viewIsLoading && appLockedState == AppLockedState.Unlocked) {
        // The flag is read and then cleared, so only one load is forced. Later calls pass false
        // unless the flag is set again.
        val isForceUpdate = doUpdateForceCabTtAccountsOnResume
        doUpdateForceCabTtAccountsOnResume = false
        loadAccounts(cabConn = connection, isForceUpdate)
    }
}
