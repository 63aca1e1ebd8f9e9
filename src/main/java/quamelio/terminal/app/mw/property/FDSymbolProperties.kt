/*
 * Dialog state for symbol properties: the connection from FragmentData, the chosen symbol, the
 * selected tab (0 by default) and an optional close listener.
 */
package quamelio.terminal.app.mw.property

import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDSymbolProperties(connection: ConnectionObject?) : FragmentData(connection) {
    var listener: ColorPickerData.CloseListener? = null
    var symbol: Symbol? = null
    var tabSelected: Int = 0

    companion object {
        const val TAG = "symbol_prop_dlg"
    }
}
