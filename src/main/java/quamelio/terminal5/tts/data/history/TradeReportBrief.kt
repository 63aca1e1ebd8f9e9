/*
 * Serializable brief for a history request: its id, total and current record counts, and end flag.
 */
package quamelio.terminal5.tts.data.history

import java.io.Serializable

class TradeReportBrief(var requestId: String, var totNumRecords: Int, var curNumRecords: Int, var endOfStream: Boolean) : Serializable {
    companion object {
        private const val serialVersionUID = 7229325225084322320L
    }

}
