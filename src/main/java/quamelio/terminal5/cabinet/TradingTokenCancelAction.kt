/*
 * Builds the cancel callback for an account's trading-token request. It marks the cabinet state
 * canceled at once, then on the main thread releases the requesting state, clears the account's
 * flag, and reports the failure as a toast and a log entry.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

internal fun AccountsLogic.tradingTokenCancelAction(accountNumber: String): () -> Unit {
    return {
        // The state is set synchronously, before the launched coroutine runs the cleanup.
        cc.ccState = AppCabinetState.MFA_CANCELED
        cc.ccScope.launch {
            withContext(Dispatchers.Main) {
                debugErr()
                cc.releaseTradeAccTokenRequestingState(accountNumber)
                tradingTokenRequests[accountNumber] = false
                showToast(R.string.msg_trading_access_token_request_is_failed)
                // The log entry reuses the toast's string resource, so both show the same text.
                FxLog.info(
                    arrayOf(theString(R.string.msg_trading_access_token_request_is_failed)),
                    147,
                    AppComponent.CABINET_API,
                    true,
                    MultiConnectionManager.getAppConnection()
                )
            }
        }
    }
}
