/*
 * Carries a ticks request: symbol, its SymbolTicks holder, start date, count, depth and an
 * optional updateTask. Only count and depth can change.
 */
package quamelio.terminal.connection.classes

import java.util.Date

import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.SymbolTicks

class TicksRequestParam(
        val symbol: Symbol,
        val symbolTicks: SymbolTicks,
        val from: Date,
        var number: Int,
        var depth: Int,
        val updateTask: Runnable?)
