/*
 * Watches one trade account's token flow and reacts to each emission. A valid token releases the
 * per-account requesting lock and, guarded by the shared requestIsNotExecuted flag, launches
 * request in requestScope once. A missing or expired token makes the collector try the lock and,
 * if it wins, ask accountsLogic for a new trading token with the cabinet access token. Failures
 * inside an emission release the lock and clear the flag.
 */
package quamelio.terminal5.cabinet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import quamelio.terminal5.cabinet.retrofit.types.TokenBody
import quamelio.terminal5.cabinet.retrofit.types.TradingTokenBody
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

/** Collects the trading token flow of the account; runs [request] once with a valid token, otherwise requests a new one */
internal suspend fun CabinetConnection.collectTradingTokens(
    tradeAccountNumber: String,
    tag: String,
    requestIsNotExecuted: Ref.BooleanRef,
    requestScope: CoroutineScope,
    cabinetTokenBody: TokenBody,
    request: (authToken: String) -> Unit,
) {
    try {
        val collector = object : FlowCollector<TradingTokenBody?> {
            override suspend fun emit(tradingTokenBody: TradingTokenBody?) {
                try {
                    debugInfo("TTOperation #2: $tag: collect() ${tradingTokenBody?.stateString}")
                    // A null body counts as expired, so it also leads to a token request.
                    if (tradingTokenBody?.isNotExpired() == true) {
                        releaseTradeAccTokenRequestingState(tradeAccountNumber)
                        // Clearing the flag first keeps later valid emissions from running the
                        // request again.
                        if( requestIsNotExecuted.element ) {
                            requestIsNotExecuted.element = false
                            requestScope.launch {
                                request(tradingTokenBody.authToken!!)
                            }
                        }
                    } else {
                        // A false result means another request already holds the lock, so none is
                        // sent here.
                        if (lockTradeAccTokenRequestingState(tradeAccountNumber)) {
                            accountsLogic.requestTradingAccessTokenR( tradeAccountNumber, cabinetTokenBody.cabinetAccessToken )
                        }
                    }
                } catch (e: Exception) {
                    releaseTradeAccTokenRequestingState(tradeAccountNumber)
                    // The request is given up for good, not retried on later emissions.
                    requestIsNotExecuted.element = false
                    debugWarn("TTOperation #2: $tag: catch('" + e.message + "')")
                    e.printStackTraceDebug()
                }
            }
        }
        getTradeAccTokenFlow(tradeAccountNumber).collect(collector)
    } catch (e: Exception) {
        e.printStackTraceDebug()
    }
}
