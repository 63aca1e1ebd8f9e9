/*
 * Collects the alert lists emitted by the current connection's flow. For each list it sorts,
 * replaces the stored alerts, shows the empty view only when nothing is stored, and refreshes the
 * adapter. If any link in the chain is null, nothing is collected.
 */
package quamelio.terminal.alerts

import android.view.View
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class AlertsCollectorBlock(private val alerts: FragAlerts) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        alerts.connection?.cda?.alerts?.alertsDataSF?.collect { data ->
            alerts.connection?.let { connection ->
                Timber.i("Alerts received: ${data.size}")
                // Highest id first; a null or non-numeric id sorts last.
                if (data.size > 1) data.sortByDescending { it.id?.toIntOrNull() }
                connection.cda.alerts.alertsData.clear()
                connection.cda.alerts.alertsData.addAll(data)
                alerts.llEmptyList?.visibility = if (connection.cda.alerts.alertsData.size > 0) View.GONE else View.VISIBLE
                alerts.addAlertsToAdapter(alerts.fData.connectionO)
            }
            // Runs on every emission, even when the connection has since become null.
            alerts.fBinder.update()
        }
    }
}
