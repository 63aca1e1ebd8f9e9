/*
 * Watches cabinet connection emissions and logs the terminal out when an emitted cabinet matches
 * the current app connection's main cabinet number; any other emission is only logged.
 */
package quamelio.terminal.app

import kotlinx.coroutines.flow.collectLatest
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import timber.log.Timber

internal suspend fun TTerminal.observeCabinetState() {
    Timber.e("TTERMINAL Lifecycle.State.STARTED")
    // With no cabinet flow the function returns at once, and collectLatest cancels handling of an
    // older emission when a newer one arrives.
    CoreCabinetConnectionHelper.getCabinetStateFlowOrNull()?.collectLatest { appCabinetConnection ->
        val appConnection = MultiConnectionManager.getAppConnection()
        if (appConnection != null &&
            appConnection.isAppConnection &&
            appConnection.cabinetMainNumber == appCabinetConnection.eWalletId
        ) {
            Timber.w("TTERMINAL appCabinetConnection(${appCabinetConnection.eWalletId}) was unbound -> LogOut")
            logOut(true)
        } else {
            Timber.i("TTERMINAL appCabinetConnection(${appCabinetConnection.eWalletId}) was unbound. Current TTS is not bound to ths cabinet")
        }
    }
}
