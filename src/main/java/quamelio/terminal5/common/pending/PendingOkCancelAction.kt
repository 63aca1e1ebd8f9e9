/*
 * Pairs ok and cancel handlers so that one choice runs one of them and then discards both.
 */
package quamelio.terminal5.common.pending

class PendingOkCancelAction(
    private var okAction: PendingAction? = null,
    private var cancelAction: PendingAction? = null
) : IPendingOkCancelAction {

    /**
     * Wraps both lambdas even when null, so both fields start non-null.
     */
    constructor(
        okAction: (() -> Unit)? = null,
        cancelAction: (() -> Unit)? = null
    ) : this(PendingAction(okAction), PendingAction(cancelAction))

    fun putOk(action: (() -> Unit)?) {
        // After clear sets it null, a new holder is made; otherwise the lambda replaces the old
        // one.
        if (okAction == null) {
            okAction = PendingAction(action)
        } else okAction?.putAction(action);
    }

    fun putCancel(action: (() -> Unit)?) {
        if (cancelAction == null) {
            cancelAction = PendingAction(action)
        } else cancelAction?.putAction(action);
    }

    override fun invokeOk() {
        okAction?.invokeAction()
        clear();
    }

    override fun invokeCancel() {
        cancelAction?.invokeAction()
        clear();
    }

    override fun clear() {
        okAction = null;
        cancelAction = null;
    }
}
