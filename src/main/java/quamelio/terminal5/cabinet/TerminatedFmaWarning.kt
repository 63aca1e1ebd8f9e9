/*
 * Suspend callback that logs an "FMA terminated" warning under the cabinet API component. The
 * scope argument is not used.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope

import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog

internal class TerminatedFmaWarning : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FxLog.warning(
            arrayOf("FMA terminated"),
            147,
            AppComponent.CABINET_API,
            true,
            null
        )
    }
}
