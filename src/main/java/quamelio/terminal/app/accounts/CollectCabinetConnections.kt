/*
 * Each time the app cabinet connection flow emits a value, this rebuilds the fragment's cabinet
 * account list. The call suspends for as long as the collection runs.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.helper.debugErr

suspend fun FragAccountsNoAuth.collectCabinetConnectionsNoAuth(){
    CabinetConnectionManager.appCabinetConnectionSF.collect {
        debugErr("Account NoAuth CabinetConnectionManager.appCabinetConnectionSF.collect():!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n")
        updateCabinetAccountsList(false)
    }
}
