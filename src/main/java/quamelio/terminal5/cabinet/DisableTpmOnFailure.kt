/*
 * Clears the local TPM flags after a failed MFA request and launches the failure toast on the main
 * dispatcher without waiting.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun BindLogic.disableTpmOnFailure(scope: CoroutineScope) {
    val cc = cc
    cc.appPreferenceIsTpmAllowed = false
    scope.launch { disableTpmFailureOnMain() }
    cc.tpmRegistered = false
    cc.neededTpmRegistration = false
}
