/*
 * Logs a cabinet API warning that an operation stopped because MFA was not completed.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog

internal fun logMfaNotCompleted() {
    FxLog.warning(
        arrayOf("Operation terminated because MFA is not completed"),
        147,
        AppComponent.CABINET_API,
        true,
        null
    )
}
