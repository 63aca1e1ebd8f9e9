package quamelio.terminal.app.trading.strategy.ladder

import android.graphics.Typeface.BOLD
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.StyleSpan
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.theString

/**
 * Displays the error messages in the UI.
 *
 * @param data: list of returned errors
 *
 * If there are no errors, hides the error container and enables the confirm button.
 * If there are errors, shows them in the error container and disables the confirm button
 * when any error requires it. The confirm button is always disabled for read-only accounts.
 */
internal class ErrorsCollector(private val detail: FragNewStrategyLadderDetail) : FlowCollector<List<ErrorState>> {
    override suspend fun emit (data: List<ErrorState>) {
        if (data.isEmpty()) {
            detail.viewBinding.containerError.makeGone()
            detail.viewBinding.btnConfirm.isEnabled = true
        } else {
            val builder = SpannableStringBuilder()
            // One error with isNeedLockedButton is enough to disable confirmation for the whole
            // list.
            val needLockedButton = data.any { it.isNeedLockedButton }

            data.forEachIndexed { index, state ->
                builder.apply {
                    // `length` is read before the title is appended, so only the title is bold.
                    setSpan(StyleSpan(BOLD), length, append(theString(state.title)).length, SPAN_INCLUSIVE_EXCLUSIVE)
                    // Unlike warnings, error messages are formatted with state.values.
                    append(" ").append(theString(state.messageResId, state.values))
                    if (index != data.size - 1) append("\n\n")
                }
            }

            detail.viewBinding.tvMessageError.text = builder
            detail.viewBinding.containerError.makeVisible()
            detail.viewBinding.btnConfirm.isEnabled = !needLockedButton
        }

        // Runs after both branches, so a read-only account keeps the button disabled even with no
        // errors or no locking error. `!!` throws if connection is null.
        if (detail.connection!!.isReadOnlyAcc) {
            detail.viewBinding.btnConfirm.isEnabled = false
        }
    }
}
