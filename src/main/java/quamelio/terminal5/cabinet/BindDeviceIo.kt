/*
 * Moves device binding onto the IO dispatcher and suspends the caller until binding returns.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [bindDeviceIo] викликає [bindDeviceWork] у [Dispatchers.IO].
 */
suspend fun CabinetConnection.bindDeviceIo() {
    withContext(Dispatchers.IO) {
        bindDeviceWork()
    }
}
