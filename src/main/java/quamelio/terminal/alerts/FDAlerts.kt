/*
 * Fragment data for the alerts screen, holding the position lines that FBAlerts rebuilds.
 */
package quamelio.terminal.alerts

import quamelio.terminal.app.portfolio.dialogs.PositionLine
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import java.util.ArrayList

class FDAlerts(connection: ConnectionObject) : FragmentData(connection){
    var map: ArrayList<PositionLine> = ArrayList()
}
