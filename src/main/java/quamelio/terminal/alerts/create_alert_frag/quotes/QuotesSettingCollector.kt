/*
 * Every emitted notification setting, whatever its content, only makes the quote fragment re-run
 * checkEnablePush.
 */
package quamelio.terminal.alerts.create_alert_frag.quotes

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.alerts.NotificationSetting

class QuotesSettingCollector(private val fragment: FragQuotes ) : FlowCollector<NotificationSetting> {
    override suspend fun emit(value: NotificationSetting) { fragment.checkEnablePush() }
}
