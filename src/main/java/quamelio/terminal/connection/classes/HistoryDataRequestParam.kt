/*
 * Holds the parameters of a history request. From a raw timestamp, it aligns the start time to the
 * period grid.
 */
package quamelio.terminal.connection.classes

import java.io.Serializable
import java.util.Date

import quamelio.terminal.common.provider.FxAppHelper

class HistoryDataRequestParam : Serializable {

    lateinit var symbolID: String
    lateinit var period: String
    var reqSize: Int = 0
    var ask: Boolean = false
    lateinit var timeFrom: Date

    /**
     * Any non-negative reqSize counts as history, and this also decides the start-time shift in
     * the second constructor.
     */
    val isHistory: Boolean
        get() = reqSize >= 0

    /**
     * Set only after construction; neither constructor assigns it.
     */
    var isDaily: Boolean = false


    constructor(_symbolID: String, _timeFrom: Date, _period: String, _reqSize: Int, _ask: Boolean) {
        symbolID = _symbolID
        period = _period
        reqSize = _reqSize
        ask = _ask
        timeFrom = _timeFrom
    }

    constructor(_symbolID: String, _timestampFrom: Long, _period: String, _reqSize: Int, _ask: Boolean) {
        symbolID = _symbolID
        period = _period
        reqSize = _reqSize
        ask = _ask

        val periodicitySizeMS = FxAppHelper.getPeriodicitySizeMS(_period);
        val truncDateTime = _timestampFrom - _timestampFrom%periodicitySizeMS;
        // reqSize must already be assigned here because isHistory reads it. The timestamp is
        // floored to a period boundary, then moved one period later for history requests. With a
        // 60000 ms period, 125000 floors to 120000 and becomes 180000 when reqSize is 0 or more,
        // but stays 120000 when it is negative.
        timeFrom = Date(truncDateTime + if(!isHistory) 0L else  periodicitySizeMS)
    }

    override fun toString(): String {
        return "HistoryDataRequestParam{" +
                "symbolID='" + symbolID + '\'' +
                ", period='" + period + '\'' +
                ", reqSize=" + reqSize +
                ", ask=" + ask +
                ", timeFrom=" + timeFrom +
                ", isDaily=" + isDaily +
                '}'
    }
}
