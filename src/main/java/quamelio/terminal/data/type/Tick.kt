/*
 * Holds one quote for a symbol: best bid and ask with their volumes, a timestamp and index, and
 * market-depth lists guarded by marketMutex. A price or volume counts as present only when it is
 * non-null, not NaN and not zero. The has checks, the isEmpty checks, avgPrice and the
 * null-tolerant helpers all rest on that test. Copying duplicates the depth lists, moveFrom shares
 * them by reference, and equality and hashing look only at bid and ask.
 */
package quamelio.terminal.data.type

import java.io.Serializable
import java.util.ArrayList
import java.util.Date

import quamelio.terminal.common.utility.TTDecimal

class Tick : Serializable {
    @JvmField
    var symbolID = ""
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var indicative = true
    @JvmField
    var bid: TTDecimal? = null
    @JvmField
    var ask: TTDecimal? = null
    @JvmField
    var bidVolume: TTDecimal? = null
    @JvmField
    var askVolume: TTDecimal? = null
    @JvmField
    var index: Int = 0

    /**
     * Lock held while the depth lists are copied or replaced.
     */
    @JvmField
    val marketMutex = Any()
    @JvmField
    var marketBid = ArrayList<MarketValue>()
    @JvmField
    var marketAsk = ArrayList<MarketValue>()

    constructor(symbolID: String) {
        this.symbolID = symbolID
        timestamp = 0
    }

    /**
     * Locks the source first and then, inside copyFrom, this tick, so the source's moveFrom cannot
     * swap its lists during the copy.
     */
    constructor(theTick: Tick) {
        synchronized(theTick.marketMutex) {
            copyFrom(theTick, false)
        }
    }

    private fun copyFrom(theTick: Tick, clearOld: Boolean) {
        synchronized(marketMutex) {
            initBy(theTick)
            if (clearOld)
                marketBid.clear()
            // The ArrayList copy is shallow, so the MarketValue elements are still shared with the
            // source tick.
            marketBid = ArrayList(theTick.marketBid)
            if (clearOld)
                marketAsk.clear()
            marketAsk = ArrayList(theTick.marketAsk)
        }
    }

    /**
     * Takes over the source's lists by reference, so later changes to them show in both ticks.
     * With clearOld, the lists this tick held before are emptied, which also affects anyone else
     * still holding them.
     */
    fun moveFrom(theTick: Tick, clearOld: Boolean) {
        synchronized(marketMutex) {
            initBy(theTick)
            if (clearOld)
                marketBid.clear()
            marketBid = theTick.marketBid
            if (clearOld)
                marketAsk.clear()
            marketAsk = theTick.marketAsk
        }
    }

    private fun initBy(theTick: Tick) {
        symbolID = theTick.symbolID
        timestamp = theTick.timestamp
        indicative = theTick.indicative
        bid = theTick.bid
        ask = theTick.ask
        bidVolume = theTick.bidVolume
        askVolume = theTick.askVolume

        index = theTick.index
    }

    /**
     * Zero counts as missing, so a bidVolume of 0 makes hasBidVolume false, and add(Tick) in
     * SymbolTicks then skips that side.
     */
    private fun validValue(value: TTDecimal?): Boolean {
        return if (value == null) {
            false
        } else !(value.toDouble().isNaN() || value.toDouble() == 0.0)
    }

    fun hasBidPrice(): Boolean {
        return validValue(bid)
    }

    fun hasAskPrice(): Boolean {
        return validValue(ask)
    }

    fun hasBidVolume(): Boolean {
        return validValue(bidVolume)
    }

    fun hasAskVolume(): Boolean {
        return validValue(askVolume)
    }

    /**
     * Ignores symbolID, timestamp and volumes, so two ticks with the same bid and ask are equal;
     * hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Tick)
            return false

        return bid == other.bid && ask == other.ask
    }

    override fun hashCode(): Int {
        var result = bid?.hashCode() ?: 0
        result = 31 * result + (ask?.hashCode() ?: 0)
        return result
    }

    /**
     * True when either side is missing, not only when both are.
     */
    fun isEmptyVolume(): Boolean {
        return !hasBidVolume() || !hasAskVolume()
    }

    fun isEmptyPrice(): Boolean {
        return !hasBidPrice() || !hasAskPrice()
    }

    /**
     * Falls back to ask when the bid is missing, even if ask is missing too, and to bid when the
     * ask is missing. Otherwise it returns the midpoint: bid 1.10 and ask 1.20 give 1.15.
     */
    val avgPrice: TTDecimal?
        get() {
            val result: TTDecimal?
            result = if (!hasBidPrice()) {
                ask
            } else if (!hasAskPrice()) bid else {
                bid!!.add(ask).divide(TTDecimal.TWO)
            }

            return result
        }

    override fun toString(): String {
        return symbolID + ": asks[" + marketAsk.size + "]:" + ask + "(" + askVolume + "); " + "bids[" + marketBid.size + "]:" + bid + "(" + bidVolume + "); " + Date(timestamp)
    }

    companion object {

        private const val serialVersionUID = 3789019734218618273L

        @JvmStatic
        fun tickHasBidPrice(theTick: Tick?): Boolean {
            return theTick != null && theTick.hasBidPrice()
        }

        @JvmStatic
        fun tickHasAskPrice(theTick: Tick?): Boolean {
            return theTick != null && theTick.hasAskPrice()
        }
    }
}

fun Tick?.getValidBidOrZero(): TTDecimal {
    // Returns ZERO for a null receiver and for a null, NaN or zero bid.
    return if (this == null) TTDecimal.ZERO else if (this.hasBidPrice()) this.bid ?: TTDecimal.ZERO else TTDecimal.ZERO
}

fun Tick?.getValidAskOrZero(): TTDecimal {
    return if (this == null) TTDecimal.ZERO else if (this.hasAskPrice()) this.ask ?: TTDecimal.ZERO else TTDecimal.ZERO
}
