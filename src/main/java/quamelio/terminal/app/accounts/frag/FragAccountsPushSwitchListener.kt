/*
 * On confirm, asks PushSwitcher to turn pushes off for the given connection. Its callback then
 * stores false in the fragment connection's isPushEnable setting.
 */
package quamelio.terminal.app.accounts.frag

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.notifications.push.async.PushSwitcher

internal class FragAccountsPushSwitchListener(
    private val co: ConnectionObject?,
    private val accounts: FragAccounts
): Alert.OnAlertClickListener {

    override fun done() {
        PushSwitcher.pushSwitchApplyTo(
            co,
            this@FragAccountsPushSwitchListener.accounts.activity,
            false
        ) {
            // If any link in this chain is null, the update is skipped silently.
            this@FragAccountsPushSwitchListener.accounts.connection?.connectionSettings?.isPushEnable?.value =
                false
        }
    }

    override fun cancel() {
        // do nothing
    }
}
