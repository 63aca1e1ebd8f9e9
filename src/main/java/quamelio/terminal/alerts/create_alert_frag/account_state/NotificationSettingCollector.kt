/*
 * Flow collector that ignores each notification setting's content and calls the fragment's
 * checkEnablePush on every emission.
 */
package quamelio.terminal.alerts.create_alert_frag.account_state

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.alerts.NotificationSetting

internal class NotificationSettingCollector(
    private val fragment: FragAccountState
): FlowCollector<NotificationSetting> {
    override suspend fun emit(value: NotificationSetting) {
        fragment.checkEnablePush()
    }
}
