/*
 * Shows the dialog asking whether to allow TPM, wired to TpmAlertListener; with no activity, or
 * when show returns null, the TPM preference is turned off instead.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal5.helper.theActivityInstance

internal fun BindLogic.showTpmSetupAlert() {
	val manager = theActivityInstance?.supportFragmentManager ?: let {
		cc.appPreferenceIsTpmAllowed = false
		return
	}
	val fragment = AlertManager.getAlert(AlertManager.CABINET_ALLOW_TPM)
		.setOnAlertClickListener(TpmAlertListener(this))
	fragment.dismissOnPause = true
	if (fragment.show(manager) == null)
		cc.appPreferenceIsTpmAllowed = false
}
