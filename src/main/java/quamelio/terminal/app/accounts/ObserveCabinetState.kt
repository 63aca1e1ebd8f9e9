/*
 * Reacts to state changes of the cabinet connection for the no-auth accounts fragment. States
 * without a bound connection clear the cabinet accounts list, error states close all wait alerts,
 * and other states are ignored.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal5.cabinet.AppCabinetState
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.helper.debugErr

internal suspend fun FragAccountsNoAuth.observeCabinetState() {
    // collect returns Unit, never null, so the elvis branch at the end runs only when the
    // connection or its stateSF is null.
    CabinetConnectionManager.getAppCabinetConnection()?.stateSF
        ?.collect { cabinetState ->

            debugErr("Account NoAuth CabinetConnectionManager.appCabinetConnection.stateSF.collect():" +
                "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n")

            when (cabinetState) {
                AppCabinetState.UNBINDING,
                AppCabinetState.NOT_BOUND,
                AppCabinetState.NONE -> {
                    // Only the flag is passed here. collectCabinetAccounts also passes the list it
                    // received.
                    updateCabinetAccountsList(false)
                }

                AppCabinetState.ACCOUNTS_ERROR, AppCabinetState.ERROR -> {
                    // On errors only the wait alerts are closed; the accounts list is left
                    // unchanged.
                    AlertManager.closeAllWaitAlert()
                }

                else -> {}
            }
        }
        // No cabinet connection or state flow: clear the cabinet accounts list
        ?: updateCabinetAccountsList(false)
}
