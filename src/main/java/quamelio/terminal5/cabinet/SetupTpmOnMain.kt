package quamelio.terminal5.cabinet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callable from any dispatcher; showTpmSetupAlert always runs on Main, caller suspends until done.
 */
suspend fun setupTpmOnMain(logic: BindLogic) {
    withContext(Dispatchers.Main) {
        logic.showTpmSetupAlert()
    }
}
