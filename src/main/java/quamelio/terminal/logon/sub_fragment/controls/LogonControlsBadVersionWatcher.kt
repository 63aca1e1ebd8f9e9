/*
 * Collects the bad-version flow for these controls; because it returns Nothing, it ends only by
 * cancellation or an exception.
 */
package quamelio.terminal.logon.sub_fragment.controls

import quamelio.terminal.common.provider.VersionManager

internal class LogonControlsBadVersionWatcher(
    private val controls: LogonControls
) {

    internal suspend fun watch(): Nothing = VersionManager.isBadVersionOrNullSF.collect(LogonControlsBadVersionCollector(controls))
}
