/*
 * Collects tokenSF and runs the request once, with the first token whose access time is good. The
 * request is launched in requestScope so that collection is not blocked. Other tokens start a
 * reissue if the refresh token has expired, or a refresh otherwise, and each gets unsuccess as its
 * callback. Errors in one emission are logged, and collection continues.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

internal suspend fun CabinetConnection.collectAuthorizedRequests(
    requestScope: CoroutineScope,
    unsuccess: () -> Unit,
    request: (token: String) -> Unit,
) {
    // The request is run only once, for the first token with a good access time
    var requestIsNotExecuted = true
    try {
        tokenSF.collect { body ->
            try {
                debugInfo("Authorized Request #1: collect() ${body.tokenStateString}")
                if (body.isGoodAccessTokenTime) {
                    // The flag is cleared before launching, so any later good token is skipped.
                    if (requestIsNotExecuted) {
                        requestIsNotExecuted = false
                        // Launching instead of calling directly keeps collect free to handle later
                        // tokens while the request runs.
                        requestScope.launch {
                            supervisorScope {
                                launch {
                                    request(body.cabinetAccessToken)
                                }
                            }
                        }
                    } else {
                        // ... Skip multiple accounts own providing.
                        debugInfo("Authorized Request #1: collect() ${body.tokenStateString} SKIPPED")
                    }
                } else {
                    if (body.isRefreshTokenExpired) {
                        accessTokenLogic.reissueCabinetToken { unsuccess() }
                    } else {
                        accessTokenLogic.refreshCabinetToken { unsuccess() }
                    }
                }
            } catch (e: Exception) {
                debugWarn("Authorized Request #1: catch('${e.message}')")
                e.printStackTraceDebug()
            }
        }
    } catch (e: Exception) {
        // This is reached only when collection itself fails. The error is just logged, and
        // unsuccess is not called.
        e.printStackTraceDebug()
    }
}
