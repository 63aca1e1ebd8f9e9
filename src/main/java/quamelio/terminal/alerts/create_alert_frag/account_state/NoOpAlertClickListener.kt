/*
 * Dialog listener whose done and cancel both do nothing, for alerts needing no response.
 */
package quamelio.terminal.alerts.create_alert_frag.account_state

import quamelio.terminal.common.alert.dialogs.Alert

internal class NoOpAlertClickListener: Alert.OnAlertClickListener {
    override fun done() = Unit
    override fun cancel() = Unit
}
