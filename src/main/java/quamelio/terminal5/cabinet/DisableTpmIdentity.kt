/*
 * Asks the cabinet server to disable the TPM identity and updates the local TPM flags from the
 * outcome. The request body holds the stored TPM value, the MFA state and the domain login, and is
 * sent through CabinetApiAuthMfa. On success the flags are cleared and saved, a success message is
 * shown and logged, and requestScope is cancelled. On an unsuccessful response or an exception the
 * flags are cleared without a save and a failure toast is shown.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuthMfa
import quamelio.terminal5.cabinet.retrofit.types.IdentityDisableBody
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

internal suspend fun CoroutineScope.disableTpmIdentity(
    logic: BindLogic,
    authToken: String,
    mfa: MfaLogic,
    mfaState: String,
    requestScope: CoroutineScope
) {
    try {
        val body = IdentityDisableBody(
            "TPM",
            logic.cc.tpmGenerated,
            mfaState,
            logic.cc.domainLogin,
        )
        val result = CabinetApiAuthMfa(logic.cc, this, mfa)
            .methods()
            .identityDisable(authToken, body)

        if (result.isSuccessful) {
            result.code()
            logic.cc.tpmRegistered = false
            logic.cc.appPreferenceIsTpmAllowed = false
            logic.cc.save()

            debugErr("TPM: requestScope.cancel()")

            showToast(R.string.msg_tpm_configuration_deactivation_success)

            FxLog.info(
                arrayOf(theString(R.string.msg_tpm_configuration_deactivation_success)), 148,
                AppComponent.CABINET_API, true,
                connectionO = MultiConnectionManager.getAppConnection()
            )

            // Cancels the scope that launched this call; the finally block still runs because
            // nothing suspends after this point.
            requestScope.cancel(CancellationException("Scope is done! Custom cancellation"))

        } else {
            logic.cc.tpmRegistered = false
            logic.cc.appPreferenceIsTpmAllowed = false

            showToast(R.string.msg_tpm_configuration_fail)

            debugInfo("TPM: unsuccessful")
        }

    } catch (e: Exception) {
        e.printStackTraceDebug()
        logic.cc.tpmRegistered = false
        logic.cc.appPreferenceIsTpmAllowed = false
        showToast(R.string.msg_tpm_configuration_fail)
    } finally {
        // Runs on success, failure and exception alike, so the pending-registration flag is
        // cleared after every attempt.
        logic.cc.neededTpmRegistration = false
    }
}
