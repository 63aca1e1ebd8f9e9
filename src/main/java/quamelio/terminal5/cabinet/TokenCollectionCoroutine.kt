/*
 * Subscribes one token collector to the connection's token flow for a given MFA state, with a
 * fresh run-once flag.
 */
package quamelio.terminal5.cabinet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

internal suspend fun collectTokenState(
    connection: CabinetConnection,
    requestScope: CoroutineScope,
    unsuccess: (() -> Unit)?,
    request: (operationMethod: String, mfaLogic: MfaLogic, mfaState: String) -> Unit,
    mfa: MfaLogic,
    mfaState: String,
) {
    try {
        // A new flag is created on each call, so each MFA state can run the request once on its
        // own.
        val requestIsNotExecuted = Ref.BooleanRef().apply { element = true }
        connection.tokenSF.collect(
            TokenBodyCollector(requestIsNotExecuted, requestScope, connection, unsuccess, request, mfa, mfaState)
        )
    } catch (ex: Exception) {
        // Any failure, cancellation included, ends the collection and is only logged.
        debugWarn("MFA Authorized Request #2: catch('${ex.message}')")
        ex.printStackTraceDebug()
    }
}
