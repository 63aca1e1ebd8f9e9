/*
 * Holds the manage-charts screen state: the current symbol, the editable preset rows, the bottom
 * button visibility and a stream of action events. The preset rows are loaded once on creation and
 * again on each updateListPresets call.
 */
package quamelio.terminal.app.charts.manage_charts

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDManageChart(connectionO: ConnectionObject?): FragmentData(connectionO) {

    var currentSymbol: Symbol? = null
    val editableListPresets = MutableStateFlow<List<FragManageChart.LayoutItem>>(listOf())
    val stateVisibilityBottomBatons = MutableStateFlow(false)
    val actionEventMessage = MutableSharedFlow<ActionEvent>()

    init {
        updateListPresets()
    }

    fun updateListPresets() {
        // Any null link in the connection chain gives an empty array, which clears the rows.
        val listPreset = connectionO?.cda?.mainChartsPreferenceManager?.listNamesPresets?.toTypedArray() ?: emptyArray()
        editableListPresets.value = listPreset.map {
            FragManageChart.LayoutItem(name = it)
        }
    }

    companion object {
        @Transient
        private const val serialVersionUID = 3222355568634747980L
    }
}
