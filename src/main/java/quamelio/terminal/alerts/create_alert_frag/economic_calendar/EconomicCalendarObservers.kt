package quamelio.terminal.alerts.create_alert_frag.economic_calendar

// Re-checks push availability on every notification settings change; never returns while collecting
internal suspend fun FragEconomicCalendar.observeNotificationSettings() {
    // Returns at once without collecting when any link in this chain is null.
    connection?.cda?.alerts?.notificationSettings?.collect(
            EconomicCalendarNotificationCollector(this)
    )
}
