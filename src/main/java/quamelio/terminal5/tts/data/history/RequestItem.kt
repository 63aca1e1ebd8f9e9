/*
 * Tracks one trade history request: its time window, its type and how many TradeTReport records
 * came back against how many are expected. expectedRecords starts at -1 as unknown and is set from
 * outside or by closeQueueCount. incReportCount adds each record, and isDownloadFinished and
 * inProgress compare the two counts.
 */
package quamelio.terminal5.tts.data.history

import java.io.Serializable
import quamelio.terminal5.helper.convertToDateTimeString

class RequestItem : Serializable {

    var id: String = ""
    val type: Int
    var hstFrom: Long = 0
    var hstTo: Long = 0
    val reportId: String?
    var expectedRecords = -1
    var receivedRecords = 0
    val receivedRecordsList: ArrayList<TradeTReport> = ArrayList<TradeTReport>()

    constructor(type: Int, hstFrom: Long, to: Long, reportId: String?) {
        this.type = type
        this.hstFrom = hstFrom
        // Rounds a positive end time up to the next multiple of 1000, e.g. 12345 becomes 13000;
        // exact multiples stay as they are.
        hstTo = if (to % 1000L != 0L) (to / 1000) * 1000L + 1000L else to
        this.reportId = reportId
    }

    /**
     * Copies only type, window and reportId; id, counts and the record list start fresh.
     */
    constructor(request: RequestItem) : this(request.type, request.hstFrom, request.hstTo, request.reportId)

    val isInit: Boolean
        get() = type == INIT_REQUEST

    val isRequestOld: Boolean
        get() = type == INIT_REQUEST || type == DOWN_REQUEST

    fun incReportCount(reportData: TradeTReport) {
        receivedRecordsList.add(reportData)
        // A negative count restarts at 1.
        receivedRecords = if (receivedRecords >= 0) receivedRecords + 1 else 1
    }

    val isDownloadFinished: Boolean
        get() {
            // Stays false while expectedRecords is -1, since receivedRecords starts at 0 and
            // incReportCount only raises it.
            val result = expectedRecords == 0 || expectedRecords == receivedRecords
            if (result) {
                TradeTReportLoader.Companion.printDebug("Request finished ($receivedRecords): $id")
            }
            return result
        }

    val inProgress: Boolean
        get() {
            TradeTReportLoader.Companion.printDebug("TradeHistory inProgress $receivedRecords / $expectedRecords")
            return receivedRecords in 1..expectedRecords
        }

    val isUp: Boolean
        get() = type == UP_REQUEST

    fun closeQueueCount() {
        // Fixes the expectation at the records already held, so isDownloadFinished turns true
        // while the counts match.
        expectedRecords = receivedRecordsList.size
    }

    override fun toString(): String {
        return "TradeHistory RequestItem [from: " + hstFrom.convertToDateTimeString() + "; to:" + hstTo.convertToDateTimeString() + "] list.size: " + receivedRecordsList.size
    }

    fun getClone(): RequestItem {
        return RequestItem(this)
    }

    companion object {
        const val UP_REQUEST = 1
        const val DOWN_REQUEST = 2
        const val INIT_REQUEST = 3
    }
}
