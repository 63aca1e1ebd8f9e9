package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * [bindDeviceIn] запускає [bindDeviceIo] у переданому [scope].
 */
fun CabinetConnection.bindDeviceIn(
    scope: CoroutineScope,
) {
    // Returns at once without waiting; the bind result and any failure stay inside the scope.
    scope.launch {
        bindDeviceIo()
    }
}
