/*
 * Represents one executed trade: its time in milliseconds, its side, price, volume, an optional
 * sequence index and an optional history report. Every constructor turns a null price or volume
 * into zero. Trades order by timestamp, then by index. Equality compares timestamp, index, side,
 * price and volume, with decimals compared by value.
 */
package quamelio.terminal.app.trading.ts.utils

import java.io.Serializable
import java.util.Date

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.tts.data.history.TradeTReport

class Trade : Serializable, Comparable<Any?> {
    var timestamp: Long = 0
    /**
     * Set only by constructors; isGreen is its negation and drives the green or red colouring.
     */
    var isSell: Boolean = false
        private set
    var price: TTDecimal = TTDecimal.ZERO
    var volume: TTDecimal = TTDecimal.ZERO
    var index: Int = 0
    var report: TradeTReport? = null

    constructor()

    constructor(timestamp: Long, type: String?, price: TTDecimal?, volume: TTDecimal?) {
        this.timestamp = timestamp
        // "Bid" in any letter case marks a sell; any other string or null marks a buy.
        isSell = BID_TYPE.equals(type, ignoreCase = true)
        this.price = price ?: TTDecimal.ZERO
        this.volume = volume ?: TTDecimal.ZERO
    }

    constructor(timestamp: Long, isSell: Boolean, price: TTDecimal?, volume: TTDecimal?, index: Int) {
        this.timestamp = timestamp
        this.index = index
        this.isSell = isSell
        this.price = price ?: TTDecimal.ZERO
        this.volume = volume ?: TTDecimal.ZERO
    }

    constructor(timestamp: Long, isSell: Boolean, price: TTDecimal?, volume: TTDecimal?, report: TradeTReport?) {
        this.timestamp = timestamp
        this.isSell = isSell
        this.price = price ?: TTDecimal.ZERO
        this.volume = volume ?: TTDecimal.ZERO
        this.report = report
    }

    val isGreen: Boolean
        get() = !isSell

    val date: Date
        get() = Date(timestamp)

    /**
     * A null or non-Trade argument always returns 1, so the other object sorts first. With equal
     * timestamps, indexes 2 and 5 give a negative result.
     */
    override fun compareTo(other: Any?): Int {
        var value = 1
        if (other != null && Trade::class.java.isInstance(other)) {
            val o = other as Trade
            val compare_date = timestamp.compareTo(o.timestamp)
            if (compare_date == 0) {
                return index.compareTo(o.index)
            } else
                return compare_date
        }
        return value
    }

    /**
     * Ignores report; since decimals are compared with compareTo, 1.0 and 1.00 count as equal.
     */
    override fun equals(other: Any?): Boolean {
        var isEqual = false
        if (other != null && Trade::class.java.isInstance(other)) {
            val o = other as Trade
            isEqual = (timestamp == o.timestamp && index == o.index && isSell == o.isSell
                    && price.compareTo(o.price) == 0 && volume.compareTo(o.volume) == 0)
        }
        return isEqual
    }

    companion object {
        private const val BID_TYPE = "Bid"
    }
}
