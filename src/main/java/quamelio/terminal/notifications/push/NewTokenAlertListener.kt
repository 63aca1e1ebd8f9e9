/*
 * Alert click listener whose done and cancel callbacks both do nothing.
 */
package quamelio.terminal.notifications.push

import quamelio.terminal.common.alert.dialogs.Alert

internal class NewTokenAlertListener : Alert.OnAlertClickListener
{
    override fun done() { }

    override fun cancel() { }
}
