/*
 * Serializable chart display state; assigning a symbol also fills in its formatter and ID.
 */
package quamelio.terminal.app.charts.tick

import java.io.Serializable
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.NumericFormatter

class TickChartStates: Serializable {

    companion object {
        private const val serialVersionUID: Long = 7388419079098755489
    }

    var showGrid: Boolean = true
    var symbolID: String? = null

    var currentTimestamp: Long = 0
    var currentBegin: Long = 0
    var currentEnd: Long = 0

    var symbolFormat: NumericFormatter? = null
    var symbol: Symbol? = null
      set(value) {
          field = value
          value?.let {
              symbolFormat = it.formatter
              symbolID = it.id
          }
      }

    /**
     * Set once at construction; for example, a DISPLAY_DENSITY of 2.0 gives 110 / 2.0 = 55.
     */
    var historyIntervalMax: Int = (110 / TTPref.DISPLAY_DENSITY).toInt()
    var dbTableName: String? = null

}
