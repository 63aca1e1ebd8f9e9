/*
 * Starts the binding in logic.cc.ccScope without waiting, so invoke returns at once and the
 * outcome shows only in the cabinet state.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.launch
import quamelio.terminal5.cabinet.retrofit.types.BindingRequest

data class BindDeviceMfaLambda(
    private val logic: BindLogic,
    private val bindingData: BindingRequest,
    ) {
    operator fun invoke(authToken: String, mfa: MfaLogic, mfaState: String) {
        logic.cc.ccScope.launch {
            BindDeviceLaunchSuspend(bindingData, logic, mfaState, mfa, authToken).invoke()
        }
    }
}
