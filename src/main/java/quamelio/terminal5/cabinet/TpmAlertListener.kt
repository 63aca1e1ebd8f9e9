/*
 * Handles the TPM permission dialog: confirming enables the global TPM factor and starts
 * registration, while cancelling without a prior confirm sets all three TPM flags on the cabinet
 * config to false.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager

data class TpmAlertListener(val bindLogic: BindLogic) : Alert.OnAlertClickListener {
	var notOk = true
	override fun cancel() {
		if (notOk) {
			bindLogic.cc.tpmRegistered = false
			bindLogic.cc.neededTpmRegistration = false
			bindLogic.cc.appPreferenceIsTpmAllowed = false
		}
	}

	override fun done() {
		notOk = false
		SecurityGlobalPreferenceManager.isAllowedTpmFactor.value = true
		bindLogic.registerTPM()
	}
}
