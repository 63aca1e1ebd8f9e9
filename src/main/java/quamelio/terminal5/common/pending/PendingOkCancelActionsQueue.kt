/*
 * Collects ok and cancel actions in two PendingActionsQueues and, on a choice, runs every action
 * of the chosen queue before clearing both.
 */
package quamelio.terminal5.common.pending

class PendingOkCancelActionsQueue : IPendingOkCancelAction {
    private val queueOk = PendingActionsQueue()
    private val queueCancel = PendingActionsQueue()

    fun addOk(action: (() -> Unit)?) {
        // Null lambdas are skipped, so they never take a queue slot.
        action?.let {
            synchronized(queueOk) {
                queueOk.putAction(it)
            }
        }
    }

    fun addCancel(action: (() -> Unit)?) {
        action?.let {
            synchronized(queueCancel) {
                queueCancel.putAction(it)
            }
        }
    }

    override fun invokeOk() {
        invokeQueue(queueOk)
    }

    override fun invokeCancel() {
        invokeQueue(queueCancel)
    }

    private fun invokeQueue(queue: PendingActionsQueue) {
        // Locks ok then cancel, the same order clear uses, so these two paths cannot deadlock each
        // other.
        synchronized(queueOk) {
            synchronized(queueCancel) {
                queue.invokeAction()
                clear()
            }
        }
    }

    override fun clear() {
        synchronized(queueOk) {
            synchronized(queueCancel) {
                queueOk.clear();
                queueCancel.clear();
            }
        }
    }
}
