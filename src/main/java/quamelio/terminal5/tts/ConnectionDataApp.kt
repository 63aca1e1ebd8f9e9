/*
 * Holds per-connection app helpers: logos, chart preferences, alerts and add-funds logic.
 * addFundsLogic is rebuilt lazily whenever the connection's server info changes. clear releases
 * only the logo and alert state.
 */
package quamelio.terminal5.tts

import quamelio.terminal.alerts.AlertsProvider
import quamelio.terminal.common.logo.LogoManager
import quamelio.terminal.connection.AddFundsLogic
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.preferences.shared.TTSharedPreferences

class ConnectionDataApp(connection: ConnectionObject) : ParentConnectionO(connection){

    val logoManager = LogoManager(connection)

    var mainChartsPreferenceManager = MainChartsPreferenceManager(connection, TTSharedPreferences.defaultSharedPrefs, "")

    /**
     * On each read, it is rebuilt if ttsInfo differs from the server info it was built with. A
     * null ttsInfo keeps the old instance.
     */
    var addFundsLogic = AddFundsLogic(connectionOData?.ttsInfo)
    get() {
        if (field.serverInfo != connectionOData?.ttsInfo) {
            if (connectionOData?.ttsInfo != null){
                 field = AddFundsLogic(connectionOData?.ttsInfo)
            }
        }

        return field
    }


    var alerts = AlertsProvider(connection)


    fun clear() {
        debugWarn("ConnectionDataApp.clear() #1")
        logoManager.clear()
        alerts.clear()
        debugWarn("ConnectionDataApp.clear() #2")
    }


}
