/*
 * Implements Alert.OnAlertClickListener with empty cancel and done, so neither button runs code.
 */
package quamelio.terminal.alerts.create_alert_frag.time_condition

import quamelio.terminal.common.alert.dialogs.Alert

class FragTimeConditionAlertClickListener: Alert.OnAlertClickListener {

    override fun cancel() {
    }

    override fun done() {
    }

}
