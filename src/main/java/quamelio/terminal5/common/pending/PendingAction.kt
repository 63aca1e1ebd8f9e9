/*
 * Holds at most one deferred lambda; putting a new one replaces the old.
 */
package quamelio.terminal5.common.pending

class PendingAction(
    private var pendingAction: (() -> Unit)? = null
) : IPendingAction {

    override fun putAction(action: (() -> Unit)?) {
        this.pendingAction = action
    }

    override fun putAction(action: IPendingAction) {
        this.putAction(action.getAction())
    }

    override fun getAction(): (() -> Unit)? {
        return pendingAction
    }

    override fun invokeAction() {
        pendingAction?.invoke()
        // Clearing after a normal return means a second invokeAction does nothing.
        clear()
    }

    override fun clear() {
        pendingAction = null;
    }
}
