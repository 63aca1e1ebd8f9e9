/*
 * Suspends while collecting alert notification settings and rechecks push enablement on each
 * emission; it returns at once if connection, cda, alerts or the settings flow is null.
 */
package quamelio.terminal.alerts.create_alert_frag.price_change

suspend fun observePriceChangeSettings(fragment: FragPriceChange){
    fragment.connection?.let { connection ->
        connection.cda?.let { cda ->
            cda.alerts?.notificationSettings?.collect(PriceChangeSettingCollector(fragment))
        }
    }
}
