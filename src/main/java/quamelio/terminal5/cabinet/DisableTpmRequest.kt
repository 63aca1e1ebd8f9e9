/*
 * Starts a TPM deactivation through mfaAuthorizedRequest, with disableTpmMfaAction and
 * disableTpmOnFailure as its callbacks.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope

internal suspend fun BindLogic.disableTpmRequest(scope: CoroutineScope) {
    cc.mfaAuthorizedRequest(
        scope,
        OperationCode.TPM_DEACTIVATION,
        disableTpmMfaAction(scope),
        { disableTpmOnFailure(scope) }
    )
}
