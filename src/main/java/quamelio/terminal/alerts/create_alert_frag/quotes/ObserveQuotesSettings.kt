/*
 * Collects alert notification settings and rechecks push enablement on each emission; any null
 * link ends it immediately.
 */
package quamelio.terminal.alerts.create_alert_frag.quotes

suspend fun observeQuotesSettings(fragment: FragQuotes){
    fragment.connection?.let { connection ->
        connection.cda?.let { cda ->
            cda.alerts?.notificationSettings?.collect(QuotesSettingCollector(fragment))
        }
    }
}
