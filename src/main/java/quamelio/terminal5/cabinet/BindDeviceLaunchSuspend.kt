/*
 * Runs the credentials binding on the IO dispatcher and passes that coroutine's scope to
 * BindDeviceByCredsSuspend. Any exception that escapes is printed through the debug helper and is
 * not rethrown.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal5.cabinet.retrofit.types.BindingRequest
import quamelio.terminal5.helper.printStackTraceDebug

data class BindDeviceLaunchSuspend(
    private val bindingData: BindingRequest,
    private val logic: BindLogic,
    private val mfaState: String,
    private val mfa: MfaLogic,
    private val authToken: String,
) {
    suspend fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                BindDeviceByCredsSuspend(bindingData, logic, mfaState, mfa, authToken).invoke(this)
            }
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }
}
