/*
 * Sends the device-binding request with the MFA state and auth token, then maps the reply onto the
 * cabinet state held in logic.cc. A 201 reply with a body goes to BindDeviceSecretSuspend. A 200
 * reply is logged and sets the state to ERROR, and any other code is only logged. Three guards
 * turn a state still left at BINDING into ERROR, so the call never returns with binding pending.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuthMfa
import quamelio.terminal5.cabinet.retrofit.types.BindingRequest
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

data class BindDeviceByCredsSuspend(
    private val bindingData: BindingRequest,
    private val logic: BindLogic,
    private val mfaState: String,
    private val mfa: MfaLogic,
    private val authToken: String,
) {
    /**
     * Returns null on every path. Exceptions are caught and not rethrown, so callers learn the
     * outcome only through logic.cc.ccState.
     */
    suspend operator fun invoke(scope: CoroutineScope): Unit? {
        try {
            // These fields are written into the shared request object before sending, so the
            // caller's bindingData keeps them afterwards.
            bindingData.domainName = logic.cc.domainLogin
            bindingData.state = mfaState
            CabinetApiAuthMfa(logic.cc, scope, mfa).methods().bindingDeviceByCredsR(authToken, bindingData).let { bindingDeviceByCredsR ->
                if(bindingDeviceByCredsR.isSuccessful) {
                    try {
                        // A null body skips every branch, and only the finally below then settles
                        // the state.
                        bindingDeviceByCredsR.body()?.let {
                            when (bindingDeviceByCredsR.code()) {
                                201 -> {
                                    debugErr("bindingDeviceByCreds OK")
                                    BindDeviceSecretSuspend(logic, it).invoke()
                                }
                                200 -> {
                                    debugWarn("bindingDeviceByCreds #3 unexpected code: ${bindingDeviceByCredsR.code()}")
                                    FxLog.warning(arrayOf(it.toString()), 147, AppComponent.CABINET_API, false, null)
                                    logic.cc.ccState = AppCabinetState.ERROR
                                    return null
                                }
                                else -> debugWarn("bindingDeviceByCreds #3 unexpected code: ${bindingDeviceByCredsR.code()}")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    } finally {
                        // This also runs after the 201 path, so ERROR is set only if
                        // BindDeviceSecretSuspend left the state at BINDING.
                        if (logic.cc.ccState == AppCabinetState.BINDING)
                            logic.cc.ccState = AppCabinetState.ERROR
                    }
                } else {
                    if (logic.cc.ccState == AppCabinetState.BINDING)
                        logic.cc.ccState = AppCabinetState.ERROR
                }
            }

        } catch (e: Exception) {
            debugInfo("CabinetAPI #3 IGNORED exception")
        } finally {
            if (logic.cc.ccState == AppCabinetState.BINDING)
                logic.cc.ccState = AppCabinetState.ERROR
        }
        return null
    }

}
