/*
 * Describes one request for price bars, for either one symbol or a list of symbols, with a start
 * date, a bar count, a side (ask or bid) and a direction flag. Each constructor stores the size as
 * its absolute value and builds the id last, because generateId reads the fields assigned before
 * it. rcvSize, newRequestDateFrom and isDaily are the only mutable fields and start as 0, null and
 * false.
 */
package quamelio.terminal.app.charts.provider.type

import java.io.Serializable
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class HistoryRequest : Serializable
{
    @JvmField val id: String
    @JvmField val symbolIDs: ArrayList<String>?
    @JvmField val symbolID: String?
    @JvmField val periodicity: String
    @JvmField val ask: Boolean
    @JvmField val startDate: Date
    @JvmField val isHistory: Boolean
    @JvmField val size: Int
    @JvmField val direction: Int
    @JvmField var rcvSize = 0
    @JvmField var newRequestDateFrom : Date? = null
    @JvmField var isDaily = false

    constructor(
        symbolID: String?,
        periodicity: String,
        startDate: Date,
        size: Int,
        ask: Boolean,
        isHistory: Boolean,
        direction: Int
    ) {
        symbolIDs = null
        this.symbolID = symbolID
        this.periodicity = periodicity
        this.ask = ask
        this.startDate = startDate
        this.direction = direction
        this.isHistory = isHistory
        // A negative count is stored as positive, so -100 and 100 produce the same size and the
        // same id.
        this.size = abs(size)

        this.id = generateId()
    }

    constructor(symbolIDs: ArrayList<String>?,
                periodicity: String,
                startDate: Date,
                size: Int,
                ask: Boolean,
                isHistory: Boolean,
                direction: Int) {
        this.symbolIDs = symbolIDs
        // With no single symbol, the id uses "many", and the contents of the symbol list are not
        // part of the id.
        this.symbolID = null
        this.periodicity = periodicity
        this.ask = ask
        this.startDate = startDate
        this.direction = direction
        this.isHistory = isHistory
        this.size = abs(size)

        this.id = generateId()
    }

    override fun toString(): String
    {
        // Positional arguments reorder the output to side, size, arrow and date, e.g. "bid 100 <-
        // from <date>".
        return String.format(Locale.getDefault(), "%3\$s %2\$d %1\$s from %4\$s", if(isHistory)"<-" else "->", size, if(ask)"ask" else "bid", startDate)
    }

    // Example: EURUSD, H1, ask, history, size 100 and time 1000 give "MDR_EURUSD_H1_a<-100_1000".
    private fun generateId() = String.format(Locale.CANADA,"MDR_%s_%s_%s%s%d_%s", symbolID ?: "many", periodicity, if(ask)"a" else "b", if(isHistory)"<-" else "->", size, startDate.time)

    companion object
    {
        // A fixed serialVersionUID keeps Java serialization from deriving a new one when the class
        // changes.
        private const val serialVersionUID = 8371024381096778736L
    }
}
