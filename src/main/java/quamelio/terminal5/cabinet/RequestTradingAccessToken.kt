/*
 * Requests a trading-account token with the given MFA state, or, for either of two terminate
 * values, skips the request, sets the cabinet state to canceled and waits for a warning to run. A
 * successful response body is emitted on the account's token flow from the cabinet scope. In every
 * path the account's entry in tradingTokenRequests ends as false.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuthMfa
import quamelio.terminal5.cabinet.retrofit.types.TradingTokenRequest
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

internal suspend fun AccountsLogic.requestTradingAccessToken(
    scope: CoroutineScope,
    mfaState: String,
    accountNumber: String,
    mfa: MfaLogic,
    authToken: String
) {
    // Either terminate value skips the network call entirely, and the join makes the caller wait
    // until the warning coroutine finishes.
    if (mfaState == "terminateMFA" || mfaState == "terminateMFA_cancelOperation") {
        tradingTokenRequests[accountNumber] = false
        cc.releaseTradeAccTokenRequestingState(accountNumber)
        cc.ccState = AppCabinetState.MFA_CANCELED
        cc.ccScope.launch {
            TerminatedFmaWarning()(this)
        }.join()
        return
    }
    try {
        val request = TradingTokenRequest(
            accountNumber,
            null,
            cc.domainLogin,
            mfaState
        )
        val interfaceObj = CabinetApiAuthMfa(cc, scope, mfa)
        val response = interfaceObj.methods().getTradingAccountTokenR(authToken, request)
        // An unsuccessful response is dropped here with no log and no state change.
        if (response.isSuccessful) {
            try {
                // A null body is ignored. The emit runs in a separate coroutine, so this function
                // can return, and the finally can reset the flag, before the token is delivered.
                response.body()?.let { body ->
                    cc.ccScope.launch {
                        delay(66)
                        cc.getTradeAccTokenFlow(accountNumber).emit(body)
                        // The state switches to TRADING_TOKEN only after emit returns.
                        cc.ccState = AppCabinetState.TRADING_TOKEN
                    }
                }
            }catch (e: Exception){
                debugWarn("requestTradingAccessToken($accountNumber) EXCEPTION when parsing")
                e.printStackTraceDebug()
            }
        }
    } catch (e: Exception) {
        debugWarn("requestTradingAccessToken($accountNumber) EXCEPTION when request")
        e.printStackTraceDebug()
    } finally {
        tradingTokenRequests[accountNumber] = false
    }
}
