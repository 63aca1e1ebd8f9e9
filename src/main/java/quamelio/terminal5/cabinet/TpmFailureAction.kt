/*
 * Failure callback for the MFA-guarded TPM request: it turns off the TPM preference, clears both
 * registration flags, and posts a toast and a journal entry on the main thread.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

internal data class TpmFailureAction(
	val bindLogic: BindLogic,
	val supervisorScope: CoroutineScope
) : () -> Unit {
	override fun invoke() {
		bindLogic.cc.appPreferenceIsTpmAllowed = false
		// The toast and log are launched asynchronously; the flag updates below do not wait for
		// them.
		supervisorScope.launch {
			withContext(Dispatchers.Main) {
				showToast(R.string.msg_tpm_configuration_fail)
				FxLog.info(arrayOf(theString(R.string.msg_tpm_configuration_fail)), 147, AppComponent.CABINET_API, true, MultiConnectionManager.getAppConnection())
			}
		}
		bindLogic.cc.apply {
			tpmRegistered = false
			neededTpmRegistration = false
		}
	}
}
