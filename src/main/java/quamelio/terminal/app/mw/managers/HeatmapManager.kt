/*
 * Tracks the largest and smallest daily change percentage across symbols and tells a
 * NotifyUpdateListener which heatmap cells to redraw. Both updateHeatmap overloads pass symbols
 * through checkMinMax. When an extreme moves, every symbol is notified through a throttled full
 * update; otherwise only the passed symbols are. Symbols with a bid price but no daily change yet
 * are collected into one daily history request per batch. All state lives in this singleton and is
 * reset when the listener is cleared.
 */
package quamelio.terminal.app.mw.managers

import java.util.Timer
import java.util.TimerTask

import quamelio.terminal.app.mw.managers.common.NotifyUpdateListener
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.DateTime

object HeatmapManager {
    /**
     * Minimum spacing, in milliseconds, between two notifyAllSymbols calls.
     */
    const val FULL_UPDATE_DELTA = 200L // ms
    var listener: NotifyUpdateListener? = null
        set(value) {
            // Clearing the listener also forgets the extremes and their symbols, so the next
            // listener starts from zero bounds.
            if(value==null) {
                minDailyChangeSymbolID = null
                maxDailyChangeSymbolID = null
                minDailyChange = TTDecimal.ZERO
                maxDailyChange = TTDecimal.ZERO
            }
            field = value

        }

    var maxDailyChangeSymbolID: String? = null
    var minDailyChangeSymbolID: String? = null
    var minDailyChange: TTDecimal = TTDecimal.ZERO
    var maxDailyChange: TTDecimal = TTDecimal.ZERO
    /**
     * Time of the last full update; it can lie in the future while a delayed update is pending.
     */
    var lastFullUpdateTime = 0L

    private fun fullHeatMapUpdate () {

        val time = System.currentTimeMillis()
        // While a delayed update is pending, lastFullUpdateTime is ahead of now and further calls
        // are dropped. Example: last 1000 and now 1050 give delta 150, a notify at 1200 and last
        // set to 1200; a call at 1100 then does nothing.
        if(lastFullUpdateTime < time) {
            val delta = (lastFullUpdateTime + FULL_UPDATE_DELTA) - time
            if(delta > 0L) {
                // One-shot timer thread; the task cancels it after its single run.
                val queue = Timer("timer:HeatmapManager")
                val func = object: TimerTask() {
                    override fun run() {
                        listener?.notifyAllSymbols()
                        queue.cancel()
                    }
                }
                queue.schedule(func, delta)
                lastFullUpdateTime += FULL_UPDATE_DELTA
            } else {
                listener?.notifyAllSymbols()
                lastFullUpdateTime = time
            }
        }
    }

    private fun updateMinMaxDailyChange(conn: ConnectionObject, symbols: Iterable<Symbol>): Boolean {
        val requestForSymbols = ArrayList<String>()
        var min_max_has_changed = false

        for (symbol in symbols) {
            // True means an extreme moved, false means the symbol needs history before it has a
            // daily change, and null means there is nothing to do.
            when(checkMinMax(conn, symbol)) {
                null  -> {}
                true  -> { min_max_has_changed = true }
                false -> { requestForSymbols.add(symbol.id) }
            }
        }

        if (requestForSymbols.isNotEmpty()) {
            // A single request covers all collected IDs and asks for data up to the start of the
            // next day.
            conn.sendHistoryDataRequestDaily( requestForSymbols, DateTime.startNextDayTime(System.currentTimeMillis()) )
        }

        return min_max_has_changed
    }

    private fun checkMinMax(conn: ConnectionObject, symbol: Symbol): Boolean? {
        if(symbol.hasDailyChange()) {
            val dailyChange = symbol.dailyChangePercent(conn.cd)
            // The max is checked first with >=, so a tie replaces the max symbol and still counts
            // as a change. With both bounds at zero, a zero change goes to the max.
            if(dailyChange >= maxDailyChange) {
                maxDailyChange = dailyChange
                maxDailyChangeSymbolID = symbol.id
                return true
            } else if(dailyChange <= minDailyChange) {
                minDailyChange = dailyChange
                minDailyChangeSymbolID = symbol.id
                return true
            }
        } else if(symbol.lastTick.hasBidPrice()) {
            return false
        }
        return null
    }

    fun updateHeatmap(conn: ConnectionObject?, symbols: Iterable<Symbol>) {
        if(conn==null) return
        val min_max_has_changed = updateMinMaxDailyChange(conn, symbols)
        // A moved extreme affects every cell, so all symbols are notified; otherwise only the
        // given ones are.
        if(min_max_has_changed) {
            fullHeatMapUpdate()
        } else {
            for (symbol in symbols) {
                listener?.notifySymbol(symbol.id)
            }
        }
    }

    fun updateHeatmap(conn: ConnectionObject?, symbolIDs: HashSet<String>) {
        if(conn==null) return
        val symbols = ArrayList<Symbol>()
        // IDs with no matching symbol are skipped.
        for (id in symbolIDs) conn.cd.getSymbolByID(id, false)?.let { symbols.add(it) }
        updateHeatmap(conn, symbols)
    }

    /**
     * Only the values are reset; the symbol IDs keep their last values.
     */
    fun resetMinMax() {
        minDailyChange = TTDecimal.ZERO
        maxDailyChange = TTDecimal.ZERO
    }
}
