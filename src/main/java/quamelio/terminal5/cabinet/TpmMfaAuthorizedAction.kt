/*
 * Runs after MFA succeeds: on the IO dispatcher it sends the device ID, generated TPM value,
 * domain login and MFA state to the identity-registration endpoint and records the outcome in the
 * cabinet config. Only HTTP 200 marks TPM registered; other results or exceptions turn off the TPM
 * preference and show a failure toast. The finally block always clears the pending-registration
 * flag.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuthMfa
import quamelio.terminal5.cabinet.retrofit.types.IdentityEnableTPM
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.deviceID
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

internal data class TpmMfaAuthorizedAction(
	val supervisorScope: CoroutineScope,
	val bindLogic: BindLogic,
	val requestScope: CoroutineScope
) : (String, MfaLogic, String) -> Unit {
	override fun invoke(authToken: String, mfa: MfaLogic, mfaState: String) {
		supervisorScope.launch {
			withContext(Dispatchers.IO) {
				val cc = bindLogic.cc
				try {
					val deviceId = IdentityEnableTPM(deviceID, cc.tpmGenerated, cc.domainLogin, mfaState)
					val apiMfa = CabinetApiAuthMfa(cc, this, mfa)
					val response = apiMfa.methods().registerIdentityR(authToken, deviceId)
					if (response.isSuccessful) {
						// A successful code other than 200, such as 204, still counts as not
						// registered.
						val registered = response.code() == 200
						cc.tpmRegistered = registered
						if (!registered)
							cc.appPreferenceIsTpmAllowed = false
						// Only this branch persists the config; the other branches change the
						// flags without saving.
						cc.save()
						debugErr("TPM: requestScope.cancel()")
						if (registered) {
							showToast(R.string.msg_tpm_configuration_activation_success)
							FxLog.info(arrayOf(theString(R.string.msg_tpm_configuration_activation_success)), 148, AppComponent.CABINET_API, true, MultiConnectionManager.getAppConnection())
						} else
							showToast(R.string.msg_tpm_configuration_fail)
						// When requestScope is the same scope as supervisorScope, as
						// runTpmRegistration passes it, this coroutine is cancelled too, yet the
						// finally block still runs.
						requestScope.cancel("Scope is done! Custom cancellation")
					} else {
						cc.tpmRegistered = false
						cc.appPreferenceIsTpmAllowed = false
						showToast(R.string.msg_tpm_configuration_fail)
						debugInfo("TPM: unsuccessful")
					}
				} catch (ex: Exception) {
					ex.printStackTraceDebug()
					cc.tpmRegistered = false
					cc.appPreferenceIsTpmAllowed = false
					showToast(R.string.msg_tpm_configuration_fail)
				} finally {
					cc.neededTpmRegistration = false
				}
			}
		}
	}
}
