package quamelio.terminal5.cabinet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

/**
 * Passing the CabinetOperation through a series of validation filters
 * and monitor it in case of the need to cancellation.<br/>
 * <p>The CabinetOperation should be authorized by the <b>trading token</b>.<br/>
 * <p>Value <code>tradeAccountNumber</code> is necessary and important
 * to take into account duplicate requests for refreshing the trading token.
 * @param connection           - object with states for managing tokens.
 * @param tag                  - name of the operation for debugging.
 * @param tradeAccountNumber   - current trade account to request filtering.
 * @param requestScope         - coroutine context from which the CabinetOperation was launched.
 * @param request              - what to do after passing all filters.
 *  parameter <b>tradeAccToken:String?</b> is <code>null</code> if the token could not be obtained.
 */
suspend fun  runTradingTokenOperation(
    connection: CabinetConnection,
    tag:String,
    tradeAccountNumber:String,
    requestScope: CoroutineScope,
    request: (tradeAccToken:String?) -> Unit
) {
    // supervisorScope keeps a failing child from cancelling the caller and returns only after
    // every child has finished.
    supervisorScope {
        debugInfo("TTOperation #0: $tag: Supervisor")

        val job = launch {
            val requestIsNotExecuted = Ref.BooleanRef().apply { element = true }
            try {
                connection.tokenSF.collect { tokenBody ->

                    debugInfo("TTOperation #1: $tag: collect() ${tokenBody.tokenStateString}")

                    if (tokenBody.isGoodAccessTokenTime) {
                        // The nested supervisorScope suspends collect() until this request
                        // finishes, so later token emissions wait their turn.
                        supervisorScope { launch {
                            connection.collectTradingTokens(tradeAccountNumber, tag, requestIsNotExecuted, requestScope, tokenBody, request) }
                        }
                    } else {
                        // An expired access token with a live refresh token gets refreshed;
                        // anything else gets reissued.
                        if (tokenBody.isAccessTokenExpired && !tokenBody.isRefreshTokenExpired) {
                            // Release the account's requesting state first so the next token
                            // emission can request for it again.
                            connection.releaseTradeAccTokenRequestingState(tradeAccountNumber)
                            connection.accessTokenLogic.refreshCabinetToken {
                                 // On failure the request gets a null token, then the caller's
                                 // scope is cancelled.
                                 request(null).also {
                                     requestScope.cancel("Refresh Token unsuccessful") }
                            }
                        } else {
                            connection.releaseTradeAccTokenRequestingState(tradeAccountNumber)
                            connection.accessTokenLogic.reissueCabinetToken {
                                 request(null).also {
                                     requestScope.cancel("Reissue Token unsuccessful") }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // This also catches CancellationException, so a cancelled collection still
                // releases the requesting state.
                connection.releaseTradeAccTokenRequestingState(tradeAccountNumber)
                debugWarn("TTOperation #1: $tag: catch('${e.message}')")
                e.printStackTraceDebug()
            }
        }
        job.join()
        runCatching {
            debugInfo("runCatching{} ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ TTOperation #0: $tag: Supervisor")
        }
    }
}
