/*
 * Queues deferred actions in insertion order under a lock on the internal list, and runs them all
 * in one pass before emptying it.
 */
package quamelio.terminal5.common.pending

class PendingActionsQueue : IPendingAction {
    private val queueActions = ArrayList<IPendingAction>()

    override fun putAction(action: (() -> Unit)?) {
        synchronized(queueActions) {
            queueActions.add(PendingAction(action));
        }
    }

    override fun putAction(action: IPendingAction) {
        synchronized(queueActions) {
            queueActions.add(action)
        }
    }

    override fun getAction(): (() -> Unit)? {
        return synchronized(queueActions) {
             // Reports only the first queued entry's lambda, or null when the queue is empty.
             queueActions.getOrNull(0)?.getAction()
        }
    }

    override fun invokeAction() {
        invokeQueue(queueActions)
    }

    private fun invokeQueue(queue: ArrayList<IPendingAction>) {
        synchronized(queueActions) {
            for (action in queue)
                action.invokeAction()
            // Runs under the same lock; Kotlin monitors are reentrant, so clear can lock again.
            clear()
        }
    }

    override fun clear() {
        synchronized(queueActions) {
            for (action in queueActions) {
                action.clear()
            }
            queueActions.clear()
        }
    }
}
