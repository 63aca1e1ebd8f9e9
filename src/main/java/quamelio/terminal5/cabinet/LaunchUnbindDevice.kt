/*
 * Starts device unbinding as a coroutine in the receiver scope, handing both callbacks to the
 * connection's unbind logic.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//UNBIND DEVICE  *********************************************************************************************************

fun CoroutineScope.launchUnbindDevice(connection: CabinetConnection, onSuccessUnbind: () -> Unit, unsuccess:()->Unit ){
    // launch returns at once, so the caller does not wait for unbinding to finish.
    this.launch {
        connection.unbindDeviceLogic.unbindDevice(onSuccessUnbind, unsuccess)
    }
}
