/*
 * Holds callbacks keyed by client request id until an execution report for that id arrives. The
 * callback then gets the order id on success, and the entry is dropped in either case. Every queue
 * access holds mutex.
 */
package quamelio.terminal.connection

import java.util.TreeMap
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.data.type.ExecutionReport

class PendingRequests (val co: ConnectionObject){
    val mutex = Any()
    val queue = TreeMap<String, (Long?) -> Unit>()

    fun putRequest(requestId: String, task: (Long?) -> Unit) {
        synchronized(mutex) { queue[requestId] = task }
    }

    fun process(report: ExecutionReport) {
        // Mass-status reports are ignored entirely.
        if(report.massStatusReqID != null) return
        when {
            // A missing client request id is looked up under the key "".
            report.isAdded() || report.isCreatedOrFilled -> process(report.clientRequestID ?:"", true, report.orderId)
            report.isRejected() -> process(report.clientRequestID ?:"", false, report.orderId)
        }
    }

    fun process(requestId: String, isGoodResult: Boolean, orderId: Long?) {
        synchronized(mutex) {
            queue[requestId]?.also {
                // The task runs only on a good result while SFX trading is logged in. The entry is
                // removed regardless, so a rejection or a logged-out state discards it.
                if( isGoodResult && co.sfx.isLoggedInTo(SfxHelper.SFX_TRADING)) it.invoke(orderId)
                queue.remove(requestId)
            }
        }
    }

    fun clearAll() { synchronized(mutex) { queue.clear() } }
}
