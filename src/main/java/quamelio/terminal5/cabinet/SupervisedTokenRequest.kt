/*
 * Binds an account number into a callback that launches a token request in the supervisor scope on
 * the IO dispatcher each time it is called.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun AccountsLogic.supervisedTokenRequest(
    supervisorScope: CoroutineScope,
    accountNumber: String
): (authToken: String, mfa: MfaLogic, mfaState: String) -> Unit {
    // Each call starts a new coroutine and returns at once without awaiting it.
    return { authToken: String, mfa: MfaLogic, mfaState: String ->
        supervisorScope.launch {
            withContext(Dispatchers.IO) {
                requestTradingAccessToken(this, mfaState, accountNumber, mfa, authToken)
            }
        }
    }
}
