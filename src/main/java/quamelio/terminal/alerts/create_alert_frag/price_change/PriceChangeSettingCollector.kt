/*
 * Feeds the notification settings flow into the fragment: every emitted setting, whatever its
 * content, only makes the fragment re-run checkEnablePush.
 */
package quamelio.terminal.alerts.create_alert_frag.price_change

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.alerts.NotificationSetting

class PriceChangeSettingCollector(private val fragment: FragPriceChange) : FlowCollector<NotificationSetting> {
    override suspend fun emit(value: NotificationSetting) { fragment.checkEnablePush() }
}
