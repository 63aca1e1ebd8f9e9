package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible

/**
 * In confirm mode the screen shows the “Confirm” button and the static warning and
 * hides the “Delete” button; otherwise it shows the “Delete” button and hides the others.
 *
 * @param isConfirmMode: the value determines the UI.
 */
internal class ConfirmModeCollector(private val detail: FragNewStrategyLadderDetail) : FlowCollector<Boolean> {
    /**
     * Both branches set all three views, so the screen depends only on the latest value, not on
     * earlier emissions. This collector never shows both buttons at once.
     */
    override suspend fun emit (isConfirmMode: Boolean) {
        if (isConfirmMode) {
            detail.viewBinding.btnConfirm.makeVisible()
            detail.viewBinding.btnDelete.makeGone()
            detail.viewBinding.containerStaticWarning.makeVisible()
        } else {
            detail.viewBinding.btnConfirm.makeGone()
            detail.viewBinding.btnDelete.makeVisible()
            detail.viewBinding.containerStaticWarning.makeGone()
        }
    }
}
