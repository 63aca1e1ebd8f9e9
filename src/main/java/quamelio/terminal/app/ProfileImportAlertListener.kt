/*
 * Alert listener that imports the stored profile into the current app connection on confirm, and
 * clears the stored profile on either button.
 */
package quamelio.terminal.app

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.ProfileSettingsTransferManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager

class ProfileImportAlertListener : Alert.OnAlertClickListener {
    override fun done() {
        // The !! throws when no app connection exists, and the stored profile is then not cleared.
        ProfileSettingsTransferManager.importProfileJson(
            GlobalPreferenceManager.profile.value,
            MultiConnectionManager.getAppConnection()!!
        )
        GlobalPreferenceManager.profile.clear()
    }

    override fun cancel() {
        GlobalPreferenceManager.profile.clear()
    }
}
