/*
 * For each token emitted during one MFA state, decides whether to run the authorized request or to
 * renew the tokens. A usable access token runs the request in the request scope, at most once per
 * collector and only on the first such emission. An unusable token starts a refresh or a reissue,
 * and the request waits for a later emission.
 */
package quamelio.terminal5.cabinet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import quamelio.terminal5.cabinet.retrofit.types.TokenBody
import quamelio.terminal5.helper.debugInfo

// # # # # # # # # # # #    MFA Authorized Request #2: Collect call first result or wait
internal class TokenBodyCollector(
    val requestIsNotExecuted: Ref.BooleanRef,
    val requestScope: CoroutineScope,
    val connection: CabinetConnection,
    val unsuccess: (() -> Unit)?,
    val request: (operationMethod: String, mfaLogic: MfaLogic, mfaState: String) -> Unit,
    val mfa: MfaLogic,
    val mfaState: String
) : FlowCollector<TokenBody> {
    override suspend fun emit(value: TokenBody) {
        debugInfo("MFA Authorized Request #2: collect() ${value.tokenStateString}")
        if (value.isGoodAccessTokenTime) {
            // The flag lives in a shared mutable box, so later usable tokens in this same
            // collection are skipped.
            if (requestIsNotExecuted.element) {
                requestIsNotExecuted.element = false

                requestScope.launch {
                    runAuthorizedRequest(
                        request,
                        value,
                        mfa,
                        mfaState,
                    )
                }
            } else {
                debugInfo("MFA Authorized Request #2: collect() ${value.tokenStateString} SKIPPED") // # второй раз не проходим по условию 'if' выше
            }
        } else {
            // # Не давать бежать дальше |mfaAuthorizedRequestBody|
            // # Запустить процесс рефреша
            if (value.isAccessTokenExpired && !value.isRefreshTokenExpired) {
                // If the access token has expired but the refresh token is still valid, a refresh
                // is used; if both have expired, or in any other unusable case, the code falls
                // through to a full reissue.
                connection.accessTokenLogic.refreshCabinetToken(unsuccess = unsuccess)
            } else {
                connection.accessTokenLogic.reissueCabinetToken(unsuccess = unsuccess)
            }
        }
    }
}
