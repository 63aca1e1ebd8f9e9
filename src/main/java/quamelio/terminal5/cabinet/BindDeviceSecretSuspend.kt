/*
 * Stores the binding reply's device secret in logic.cc, then marks the cabinet setup as bound.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal5.cabinet.retrofit.types.CabinetBindingResponse

data class BindDeviceSecretSuspend(
    private val logic: BindLogic,
    private val bindingResponse: CabinetBindingResponse,
) {
    fun invoke() {
        logic.cc.deviceSecret = bindingResponse.deviceSecret
        logic.cc.setupStateBound()
    }
}
