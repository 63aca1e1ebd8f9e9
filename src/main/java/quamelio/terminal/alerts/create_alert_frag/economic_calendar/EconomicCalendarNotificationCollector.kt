/*
 * Each notification setting the flow emits makes the calendar fragment re-check push enabling; the
 * setting's own value is ignored.
 */
package quamelio.terminal.alerts.create_alert_frag.economic_calendar

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.alerts.NotificationSetting

internal class EconomicCalendarNotificationCollector(
        private val calendar: FragEconomicCalendar
): FlowCollector<NotificationSetting> {
    override suspend fun emit(value: NotificationSetting) {
        calendar.checkEnablePush()
    }
}
