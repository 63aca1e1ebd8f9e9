/*
 * Suspending wrapper that hands the factor straight to mfaProcessTheFactor.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal5.cabinet.mfa.MfaModel

internal suspend fun MfaLogic.processFactorCoroutine(factor: MfaModel) {
    mfaProcessTheFactor(factor)
}
