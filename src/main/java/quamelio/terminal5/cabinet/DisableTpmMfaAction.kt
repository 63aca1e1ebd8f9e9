/*
 * Builds the callback that launches the IO disable request in scope from the token, MFA logic and
 * state.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun BindLogic.disableTpmMfaAction(scope: CoroutineScope): (String, MfaLogic, String) -> Unit =
    { authToken, mfa, mfaState ->
        scope.launch { disableTpmIoRequest(scope, authToken, mfa, mfaState) }
        Unit
    }
