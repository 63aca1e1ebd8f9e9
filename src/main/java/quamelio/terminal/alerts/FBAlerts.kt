/*
 * Binds the alerts fragment to its FDAlerts data. On init it clears the stored alert data, asks
 * the fragment to refresh, then rebuilds the position list. Each update only rebuilds that list.
 */
package quamelio.terminal.alerts

import android.os.Bundle
import quamelio.terminal.alerts.create_alert_frag.OrderPositionAdapter
import quamelio.terminal.common.provider.type.WindowBinder

class FBAlerts(fragment: FragAlerts) : WindowBinder<FragAlerts, FDAlerts>(fragment) {

    override fun update() {
        getElementsInList()
    }

    override fun init(savedInstanceState: Bundle?) {
        connection?.cda?.alerts?.alertsData?.clear()
        fragment.refreshAlertsData()
        getElementsInList()
    }

    fun getElementsInList() {
        // The list is cleared first, so each call rebuilds it from scratch; with no connection it
        // stays empty. Net positions come first through createLineA, then positions and total
        // orders through createLineS.
        fData.map.clear()
        connection?.let { connection ->
            connection.cd.tradeData.netPositions.values.forEach {
                fData.map.add(OrderPositionAdapter.createLineA(connection, it))
            }
            connection.cd.tradeData.positions.forEach {
                fData.map.add(OrderPositionAdapter.createLineS(connection, it.value))
            }
            connection.cd.tradeData.getTotalOrders().forEach {
                fData.map.add(OrderPositionAdapter.createLineS(connection, it))
            }
        }
    }
}
