/*
 * Contract for holding a deferred action and running it later.
 */
package quamelio.terminal5.common.pending

interface IPendingAction {
    fun putAction(action: (() -> Unit)?)
    fun putAction(action: IPendingAction)
    fun getAction(): (() -> Unit)?
    fun invokeAction()
    fun clear()
}
