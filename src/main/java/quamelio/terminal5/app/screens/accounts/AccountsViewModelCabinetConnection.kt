/*
 * Reacts to a new cabinet connection by clearing the shown cabinet accounts. It loads at once only
 * if the view is resumed and the app unlocked.
 */
package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.Lifecycle
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import quamelio.terminal5.app.screens.AppLockedState

private suspend fun AccountsViewModel.onCabinetConnection(connection: CabinetConnection) {
    _cabinetTTAccountsState.value = listOf()
    if (viewLifecycleState.value == Lifecycle.State.RESUMED && activitiesLifecycleHandler.appLockedState.value == AppLockedState.Unlocked) {
        loadAccounts(connection, true)
    } else {
        // Otherwise it defers a forced reload until the view is next resumed.
        doUpdateForceCabTtAccountsOnResume = true
    }
}
