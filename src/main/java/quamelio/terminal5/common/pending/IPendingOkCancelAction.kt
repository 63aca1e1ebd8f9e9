/*
 * Contract for deferred handlers of an ok or cancel choice.
 */
package quamelio.terminal5.common.pending

interface IPendingOkCancelAction {
    fun invokeOk()
    fun invokeCancel()
    fun clear();
}
