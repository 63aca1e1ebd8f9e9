/*
 * Holds the observable state of a strategies summary. It keeps one nullable list per strategy kind
 * (ladder, OCO, OTA, OBD), each list grouped by symbol, with a matching order total per kind and
 * an overall strategy counter. Every flow starts as an empty list or zero, so collectors get a
 * value before any data arrives.
 */
package quamelio.terminal.app.portfolio.strategies.brief

import kotlinx.coroutines.flow.MutableStateFlow

import quamelio.terminal.app.portfolio.FDWithPortfolio
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelLadder
import quamelio.terminal.app.portfolio.strategies.ModelOBD
import quamelio.terminal.app.portfolio.strategies.ModelOCO
import quamelio.terminal.app.portfolio.strategies.ModelOTA
import quamelio.terminal.connection.ConnectionObject

class FDStrategiesBriefN internal constructor(connection: ConnectionObject) : FDWithPortfolio(connection) {
    /**
     * The four list flows accept null as well as an empty list, so consumers must handle both.
     */
    val listLadders: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelLadder>>?> = MutableStateFlow(emptyList())
    val listOCO: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOCO>>?> = MutableStateFlow(emptyList())
    val listOTA: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOTA>>?> = MutableStateFlow(emptyList())
    val listOBD: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOBD>>?> = MutableStateFlow(emptyList())

    /**
     * The per-kind totals are separate flows from the lists, so whoever writes a list must update
     * its total as well.
     */
    val totalLadderOrders: MutableStateFlow<Int> = MutableStateFlow(0)
    val totalOCOOrders: MutableStateFlow<Int> = MutableStateFlow(0)
    val totalOTAOrders: MutableStateFlow<Int> = MutableStateFlow(0)
    val totalOBDOrders: MutableStateFlow<Int> = MutableStateFlow(0)

    val counterStrategies: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * Symbols whose ticks the brief holds subscribed; the binder swaps them under this set's lock.
     */
    val strategiesSymbolIds: HashSet<String> = HashSet()

    /**
     * Always returns 1, overriding the base class's value.
     */
    override val initSort: Int
        get() = 1
}
