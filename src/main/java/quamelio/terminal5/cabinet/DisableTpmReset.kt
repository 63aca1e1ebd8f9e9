/*
 * Clears the local TPM flags and the global TPM-factor preference, then calls disableTPM.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager

internal fun BindLogic.resetTpmState() {
    cc.tpmRegistered = false
    cc.appPreferenceIsTpmAllowed = false
    SecurityGlobalPreferenceManager.isAllowedTpmFactor.value = false
    disableTPM()
}
