/*
 * Logs a warning under the cabinet API component that FMA was terminated.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog

internal fun logFmaTerminated() {
    FxLog.warning(arrayOf("FMA terminated"), 147, AppComponent.CABINET_API, true, null)
}
