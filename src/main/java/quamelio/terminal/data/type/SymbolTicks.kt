/*
 * Keeps a symbol's recent trades newest first and, for sales symbols, also files each trade into
 * per-day groups kept in descending day-number order. Every public add overload builds a Trade and
 * passes it to the private add, which inserts it by timestamp and then calls addDaily when
 * isSalesSymbol is set. Both service methods remove trades, either down to TICKS_STORAGE_SIZE or
 * up to a cutoff time, take them out of their day groups and drop any group left empty. The trades
 * list is the outer lock and dailySales the inner one, in that order on both the add and the
 * service paths.
 */
package quamelio.terminal.data.type

import java.io.Serializable
import java.util.ArrayList
import java.util.Date

import quamelio.terminal.app.trading.ts.utils.Trade
import quamelio.terminal.app.trading.ts.utils.TradesGroup
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.tts.data.history.TradeTReport

class SymbolTicks : Serializable {
    companion object {
        /**
         * Read from the level-two preference when the companion is first initialized; service()
         * uses whatever value this var holds at the time of the call.
         */
        var TICKS_STORAGE_SIZE = LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber.value.toInt()
    }

    private val symbol: Symbol

    private var trades = ArrayList<Trade>()

    internal var dailySales = ArrayList<TradesGroup>()
    /**
     * Highest day id inserted so far; a new group with a lower id is placed in the middle of
     * dailySales rather than at the front.
     */
    private var lastDailyID: Long = 0
    /**
     * Newest trade timestamp added so far; a trade at or after it goes straight to the front of
     * the list.
     */
    private var lastTimestamp: Long = 0
    /**
     * When true, every accepted trade is also added to its day group.
     */
    private var isSalesSymbol: Boolean = false

    constructor(symbol: Symbol) {
        this.symbol = symbol
        this.isSalesSymbol = symbol.isSalesSymbol
    }

    constructor(symbol: Symbol, isSalesSymbol: Boolean) {
        this.symbol = symbol
        this.isSalesSymbol = isSalesSymbol
    }

    fun clear() {
        synchronized(trades) {
            trades.clear()
            lastTimestamp = 0
            for (dailyTicks in dailySales)
                dailyTicks.clear()
            dailySales.clear()
        }
    }

    /**
     * Returns the internal list itself, not a copy, so callers see later inserts and removals; add
     * and service lock on this same list object.
     */
    fun getArray(): ArrayList<Trade> {
        synchronized(trades) {
            return trades
        }
    }

    fun getDailySales(): ArrayList<TradesGroup> {
        synchronized(dailySales) {
            return dailySales
        }
    }

    fun add(ts: Long, type: String, price: Double, volume: Double) {
        val simpleTick = Trade(ts, type, TTDecimal.valueOf(price), TTDecimal.valueOf(volume))
        // Trades from the three explicit overloads skip the duplicate check; only add(Tick)
        // checks.
        add(simpleTick, false)
    }

    fun add(ts: Long, isSellType: Boolean, price: Double, volume: Double, index: Int) {
        val simpleTick = Trade(ts, isSellType, TTDecimal.valueOf(price), TTDecimal.valueOf(volume), index)
        add(simpleTick, false)
    }

    fun add(ts: Long, isSellType: Boolean, price: TTDecimal?, volume: TTDecimal?, report: TradeTReport) {
        val simpleTick = Trade(ts, isSellType, price, volume, report)
        add(simpleTick, false)
    }

    /**
     * A tick yields up to two trades: the bid side with the sell flag set and the ask side without
     * it. Each side is added only when its volume is non-null, not NaN and not zero, and each is
     * compared by equals against the trades already stored.
     */
    fun add(tick: Tick) {
        if (tick.hasBidVolume())
            add(Trade(tick.timestamp, true, tick.bid, tick.bidVolume, tick.index), true)
        if (tick.hasAskVolume())
            add(Trade(tick.timestamp, false, tick.ask, tick.askVolume, tick.index), true)
    }

    /**
     * Returns false only when checkDuplicates is on and an equal trade already exists. Otherwise
     * the trades list stays in descending timestamp order.
     */
    private fun add(simpleTick: Trade, checkDuplicates: Boolean): Boolean {
        synchronized(trades) {
            if (checkDuplicates && tickExist(simpleTick))
                return false
            // For an older trade, skip every trade whose timestamp is greater than or equal to the
            // new one and insert at that point. Example: with [50, 40, 30] and a new 40, the loop
            // skips 50 and 40, inserts at index 2 and gives [50, 40, 40, 30].
            if (simpleTick.timestamp < lastTimestamp) {
                val iter = trades.iterator()

                var i = 0
                while (iter.hasNext()) {
                    val trade = iter.next()
                    if (trade.timestamp < simpleTick.timestamp)
                        break
                    i++
                }

                trades.add(i, simpleTick)
            } else {
                // A trade equal to or newer than the newest goes in front and becomes the new
                // lastTimestamp.
                trades.add(0, simpleTick)
                lastTimestamp = simpleTick.timestamp
            }
            if (isSalesSymbol)
                addDaily(simpleTick)
        }
        return true
    }

    /**
     * Linear scan using Trade's equals, so its cost grows with the number of stored trades.
     */
    private fun tickExist(simpleTick: Trade): Boolean {
        for (trade in trades) {
            if (trade == simpleTick)
                return true
        }

        return false
    }

    private fun addDaily(simpleTick: Trade) {
        synchronized(dailySales) {
            val currentDaily = getDailyGroup(simpleTick.timestamp, true)
            currentDaily!!.add(simpleTick)
        }
    }

    /**
     * Returns the group for the timestamp's day. With isCreate it inserts a new group when none
     * matches; without it, it returns null.
     */
    private fun getDailyGroup(timestamp: Long, isCreate: Boolean): TradesGroup? {
        // day number in the session time zone
        val offset = DateTimeManager.getSessionTimeZone(null).getOffset(timestamp)
        // Dividing the offset-shifted time by 86,400,000 ms counts local days. Example: with a +3h
        // offset of 10,800,000, a timestamp of 82,800,000 (23:00 UTC on day 0) becomes 93,600,000
        // and gives id 1.
        val id = (timestamp + offset) / (24 * 60 * 60 * 1000)

        for (dailyGroup in dailySales) {
            if (dailyGroup.id == id)
                return dailyGroup
        }

        if (isCreate) {
            val newGroup = TradesGroup(symbol, Date(timestamp), id)
            // No group with this id exists yet, so an older day goes after every group with a
            // larger id, which keeps dailySales in descending id order.
            if (newGroup.id < lastDailyID) {
                val iter = dailySales.iterator()
                var i = 0
                while (iter.hasNext()) {
                    val daily = iter.next()
                    if (daily.id < newGroup.id)
                        break
                    i++
                }
                dailySales.add(i, newGroup)
                return newGroup
            } else {
                dailySales.add(0, newGroup)
                lastDailyID = newGroup.id
            }
            return newGroup
        }

        return null
    }

    /**
     * Removes trades from the tail, which holds the oldest, until the size is at most
     * TICKS_STORAGE_SIZE. Example: 105 trades with a limit of 100 removes five. Each removed trade
     * is also taken out of its day group if one exists.
     */
    fun service() {
        synchronized(trades) {
            while (trades.size > TICKS_STORAGE_SIZE) {
                val trade = trades.removeAt(trades.size - 1)

                // Locks dailySales inside trades, the same order add and addDaily use.
                synchronized(dailySales) {
                    val dailyGroup = getDailyGroup(trade.timestamp, false)
                    if (dailyGroup != null) {
                        dailyGroup.del(trade)
                        if (dailyGroup.size() == 0)
                            dailySales.remove(dailyGroup)
                    }
                }
            }
        }

    }

    /**
     * Removes every trade at or before the cutoff. They are collected first so the list is not
     * changed while the for-in loop iterates it, which would throw
     * ConcurrentModificationException.
     */
    fun service(timestamp: Long) {
        synchronized(trades) {
            val removedTrades = ArrayList<Trade>()

            for (trade in trades) {
                if (trade.timestamp <= timestamp)
                    removedTrades.add(trade)
            }

            for (trade in removedTrades) {
                // remove(Object) goes by equals and removes the first equal element.
                trades.remove(trade)

                if (isSalesSymbol) {
                    synchronized(dailySales) {
                        val dailyGroup = getDailyGroup(trade.timestamp, false)
                        if (dailyGroup != null) {
                            dailyGroup.del(trade)
                            if (dailyGroup.size() == 0)
                                dailySales.remove(dailyGroup)
                        }
                    }
                }
            }
        }
    }
}
