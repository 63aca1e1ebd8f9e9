/*
 * Resends a code for the factor; a null factor does nothing.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal5.cabinet.mfa.MfaModel

internal suspend fun MfaLogic.reSendCodeCoroutine(factor: MfaModel?) {
    factor?.let { mfaSendCode(factor) }
}
