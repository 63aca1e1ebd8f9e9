/*
 * Is handed to the start passcode check and picks what follows the version result. A forced
 * version shows the update dialog and stops there. A bad result on the first check flags and
 * parses the what's-new content, passing afterStartOk as its callback, and any other result calls
 * afterStartOk at once.
 */
package quamelio.terminal.logon.sub_fragment.controls

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal5.helper.debugErr

internal class LogonControlsVersionCheckAction(
    private val isBadVersionOrNull: Boolean,
    private val controls: LogonControls
) : () -> Unit {

    override fun invoke() {
        debugErr("#2 LogonControls: after Pass")
        when {
            VersionManager.isForcedVersion() -> {   // show force
                debugErr("#4 LogonControls: after Pass")
                VersionManager.showDialogIfNeed(false)
                VersionManager.isFirstVersionCheck = false
            }
            // This is checked after the forced case, so a forced version never reaches the
            // what's-new step; clearing isFirstVersionCheck limits that step to one run until a
            // null result sets the flag again.
            isBadVersionOrNull && VersionManager.isFirstVersionCheck -> {
                debugErr("#5 LogonControls: after Pass")
                GlobalPreferenceManager.needsShowWhatsNew.value = true
                controls.whatsNew.parseUrlWhatNew(LogonControlsAfterStartAction(controls))
                VersionManager.isFirstVersionCheck = false
            }
            else -> {
                debugErr("#6 LogonControls: after Pass")
                controls.afterStartOk()
            }
        }
    }
}
