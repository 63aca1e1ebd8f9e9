/*
 * Calls the request callback with the cabinet access token, the MFA logic and the state token in a
 * supervised async child. Because supervisorScope waits for its children, the function returns
 * only after that child ends.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import quamelio.terminal5.cabinet.retrofit.types.TokenBody

internal suspend fun runAuthorizedRequest(
    request: (token: String, mfaLogic: MfaLogic, stateToken: String) -> Unit,
    tokenBody: TokenBody,
    mfaLogic: MfaLogic,
    stateToken: String
) {
    supervisorScope {
        async {
            request.invoke(tokenBody.cabinetAccessToken, mfaLogic, stateToken)
        }
    }
}
