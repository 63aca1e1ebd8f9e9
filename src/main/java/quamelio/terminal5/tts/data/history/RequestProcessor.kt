/*
 * Keeps trade history requests by id and folds incoming reports and briefs into them. proceedTTR
 * counts each report against its request, and processTradeBrief sets expected totals and signals
 * the end of history. The record getters sum counts over all requests to judge overall progress.
 */
package quamelio.terminal5.tts.data.history

class RequestProcessor {
    private val tradeHistoryRequests = HashMap<String, RequestItem>()

    fun putRequest(id: String, request: RequestItem) {
        request.id = id
        // An existing request with the same id is replaced.
        tradeHistoryRequests[request.id] = request
    }

    fun getRequest(id: String): RequestItem? {
        return tradeHistoryRequests[id]
    }

    val recordsTotal: Int
        get() {
            var count = 0
            for (move in tradeHistoryRequests) {
                // Requests with unknown totals add -1 each.
                count += move.value.expectedRecords
            }
            return count
        }
    val recordsExpected: Int
        get() {
            var count = 0
            for (move in tradeHistoryRequests) {
                val request = move.value
                count += request.expectedRecords - request.receivedRecords
            }
            return count
        }
    val recordsReceived: Int
        get() {
            var count = 0
            for (move in tradeHistoryRequests) {
                count += move.value.receivedRecords
            }
            return count
        }
    val isDownloadFinished: Boolean
        get() = recordsExpected == 0 && tradeHistoryRequests.values.none { it.expectedRecords < 0 }

    fun clear() {
        tradeHistoryRequests.clear()
    }

    fun proceedTTR(ttr: TradeTReport): RequestItem? {
        // A report with an unknown requestId is dropped and null is returned.
        val request = tradeHistoryRequests[ttr.requestId]
        request?.incReportCount(ttr)
        return request
    }

    fun processTradeBrief(tradeBrief: TradeReportBrief): Boolean { // return true, if end history
        val request = tradeHistoryRequests[tradeBrief.requestId]
        request?.let {
            val totNumRecords = tradeBrief.totNumRecords
            // Init requests take the total from every brief; e.g. a brief with tot 5, cur 5 sets 5
            // and returns false, and a later brief with cur 0 returns true.
            if (it.isInit) {
                it.expectedRecords = totNumRecords
            }
            val curNumRecords = tradeBrief.curNumRecords
            if (curNumRecords == 0) {
                if (it.expectedRecords < 0) {
                    it.expectedRecords = 0
                }
                // Up requests never end history here; they only settle an unknown total at 0.
                if (!it.isUp) {
                    TradeTReportLoader.printDebug("end history")
                    return true
                }
            } else {
                it.expectedRecords = totNumRecords
                TradeTReportLoader.printDebug("waiting $curNumRecords from $totNumRecords")
            }
        }
        return false
    }
}
