/*
 * Receives each value of VersionManager's bad-version flow. A known true or false result goes
 * through the start passcode check with a LogonControlsVersionCheckAction. A null value starts a
 * fresh version check and marks it as the first one.
 */
package quamelio.terminal.logon.sub_fragment.controls

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal5.helper.debugWarn

internal class LogonControlsBadVersionCollector(
    private val controls: LogonControls
) : FlowCollector<Boolean?> {

    override suspend fun emit(value: Boolean?) {
        val isBadVersionOrNull = value
        debugWarn("isBadVersionOrNullSF: $isBadVersionOrNull")
        if (isBadVersionOrNull != null) {
            controls.logic?.appLogon?.checkPasscodeOnStart(
                LogonControlsVersionCheckAction(
                    isBadVersionOrNull,
                    controls
                )
            )
        } else {
            VersionManager.checkVersion(true)
            VersionManager.isFirstVersionCheck = true
        }
    }
}
