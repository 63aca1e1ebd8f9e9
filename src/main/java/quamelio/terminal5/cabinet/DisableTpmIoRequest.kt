/*
 * Moves the TPM disable request onto the IO dispatcher, passing this BindLogic and the caller's
 * scope on to disableTpmIdentity.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BindLogic.disableTpmIoRequest(
    requestScope: CoroutineScope, authToken: String, mfa: MfaLogic, mfaState: String
) {
    withContext(Dispatchers.IO) {
        disableTpmIdentity(this@disableTpmIoRequest, authToken, mfa, mfaState, requestScope)
    }
}
