/*
 * Holds the state of the chart color screen: the colors being edited, where a save goes (a bridge
 * or the chart theme preference), and the listener that closes the screen.
 */
package quamelio.terminal.app.charts.settings.color_scheme

import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.app.charts.trading_view.common.ColorModificationBridge
import quamelio.terminal.app.settings.items.ChartTheme
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDChartColorSettings(connection: ConnectionObject): FragmentData(connection)
{
    var colorsStored: IntArray? = null
        set(value)
        {
            // Assigning colors clears both save targets, so a caller must set bridge or prefColors
            // after colorsStored; in the other order, the target is lost.
            field = value
            prefColors = null
            bridge = null
        }

    var prefColors: ChartTheme? = null
    var bridge: ColorModificationBridge? = null
    var listener: ColorPickerData.CloseListener? = null

    companion object
    {
        val TAG = "ColorSelectDlg"
    }
}
