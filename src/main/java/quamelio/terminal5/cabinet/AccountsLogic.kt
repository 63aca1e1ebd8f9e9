/*
 * Drives the cabinet's account requests and tracks which of them are in flight. Summary and
 * account-list fetches go through cc.authorizedRequest, which hands a token to the request code,
 * and they move cc.ccState from ACCOUNTS_REQUESTING to ACCOUNTS or ACCOUNTS_ERROR.
 * requestingInProgressAccounts lets only one summary request start at a time. It is cleared by the
 * lambda passed to authorizedRequest and by the account fetch's finally block. Trading-token
 * requests are keyed by account number in tradingTokenRequests, and a number stays blocked until
 * releaseTradingTokenRequested removes it.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuth
import quamelio.terminal5.cabinet.retrofit.utils.Logs
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

class AccountsLogic(val cc: CabinetConnection) {
    /**
     * Checked and set under this object's monitor in requestCabinetSummary, but the resets below
     * write it without that lock.
     */
    var requestingInProgressAccounts = false
    /**
     * Maps an account number to whether a trading-token request is running, guarded by its own
     * monitor; isTradingTokenRequested can leave entries holding false.
     */
    internal val tradingTokenRequests = HashMap<String, Boolean>()

    suspend fun requestCabinetSummary(silenceMode: Boolean = false) {
        debugInfo("requestCabinetSummary silence:$silenceMode")
        // The test and the set share one lock, so callers racing here start at most one summary
        // request.
        synchronized(this) {
            if (requestingInProgressAccounts) {
                debugWarn("requestCabinetSummary  SKIPPED")
                return
            }
            requestingInProgressAccounts = true
        }
        coroutineScope {
            cc.ccState = AppCabinetState.ACCOUNTS_REQUESTING
            // The trailing lambda is the path by which authorizedRequest resets the flag; without
            // it, a request that never reaches the listener would leave later summary calls
            // skipped.
            cc.authorizedRequest(this, CabinetSummaryAuthListener(this, this@AccountsLogic, this), { requestingInProgressAccounts = false })
        }
    }

    suspend fun requestCabinetAccounts(accountTypeName: String = "Trading", requestDemo: Boolean) {
        cc.ccState = AppCabinetState.ACCOUNTS_REQUESTING
        coroutineScope {
            val requestScope = this
            cc.authorizedRequest(this, { authToken ->
                launch {
                    withContext(Dispatchers.IO) {
                        try {
                            val m = CabinetApiAuth(cc, this).methods()
                            // The demo choice is sent to the API as the string "true" or "false".
                            val s = m.getCabinetAccountsR(authToken, accountTypeName, if (requestDemo) "true" else "false")
                            if (s.isSuccessful) {
                                try {
                                    Logs.logOnResponseSuccessInfo(s, 148)
                                    // With a null body nothing is stored and nothing here changes
                                    // the state. A null or blank userNameUI falls back to
                                    // nickName, so userNameUI " " gives nickName.
                                    s.body()?.let { list ->
                                        cc.accountSummary?.let { cs ->
                                            list.forEach { acc ->
                                                acc.userName = cs.userNameUI.takeIf { !it.isNullOrBlank() } ?: cs.nickName
                                                acc.mainAccountCabinetId = cs.mainAccountNumber
                                            }
                                        }
                                        cc.setCabinetAccounts(list, requestDemo)
                                        cc.ccState = AppCabinetState.ACCOUNTS
                                    }
                                } catch (ignore: Exception) {
                                    ignore.printStackTraceDebug()
                                }
                                // Runs after any successful response, even when the body was null
                                // or handling threw, and cancels the coroutineScope opened above
                                // with everything still running in it; a non-successful response
                                // skips this.
                                requestScope.cancel(CancellationException("Scope is done! Custom cancellation: requestCabinetAccounts", null))
                            }
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                            // Sets the error state only if the state has not moved on since the
                            // request began.
                            if (cc.ccState == AppCabinetState.ACCOUNTS_REQUESTING)
                                cc.ccState = AppCabinetState.ACCOUNTS_ERROR
                            requestScope.cancel(CancellationException("Scope is done! Custom cancellation: requestCabinetAccounts", null))
                        } finally {
                            // Clears the flag on every exit from the IO block, including
                            // cancellation.
                            requestingInProgressAccounts = false
                        }
                    }
                }
            }, { requestingInProgressAccounts = false })
        }
    }

    private fun isTradingTokenRequested(accNumber: String?) = synchronized(tradingTokenRequests) {
        // A null number counts as already requested, so it is skipped; an unseen number is stored
        // as false and reported as false.
        accNumber?.let { n -> tradingTokenRequests.getOrPut(n) { false } } ?: true
    }

    /**
     * Removing the entry lets the next requestTradingAccessTokenR for that number proceed.
     */
    fun releaseTradingTokenRequested(accNumber: String?) = synchronized(tradingTokenRequests) {
        accNumber?.let { n ->
            tradingTokenRequests.remove(n)
        }
    }

    fun requestTradingAccessTokenR(accountNumber: String?, authToken: String) {
        synchronized(tradingTokenRequests) {
            // isTradingTokenRequested takes the same monitor again, which works because JVM
            // monitors are reentrant, so the check and the mark form one atomic step.
            if (accountNumber.isNullOrBlank() || isTradingTokenRequested(accountNumber)) {
                debugWarn("requestTradingAccessToken($accountNumber) -> SKIPPED")
                return
            } else tradingTokenRequests[accountNumber] = true
            cc.ccState = AppCabinetState.TRADING_TOKEN_REQUESTING
            debugWarn("requestTradingAccessToken($accountNumber)")
        }
        cc.ccScope.launch {
            debugInfo()
            // A failing child of the request does not cancel its siblings inside this
            // supervisorScope.
            supervisorScope {
                // orEmpty only satisfies the type, since the number was checked non-blank above.
                // Its entry stays true until releaseTradingTokenRequested is called.
                TradingAccessTokenRequest(this@AccountsLogic, accountNumber.orEmpty())(this)
            }
        }
    }

}
