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
 * Displays warnings in the UI.
 *
 * Each warning is rendered as a bold title followed by its message; the warning
 * container is hidden when the list is empty.
 */
internal class WarningsCollector(private val detail: FragNewStrategyLadderDetail) : FlowCollector<List<ErrorState>> {
    override suspend fun emit (value: List<ErrorState>) {
        if (value.isEmpty()) {
            detail.viewBinding.containerWarning.makeGone()
        } else {
            val builder = SpannableStringBuilder()

            value.forEachIndexed { index, data ->
                builder.apply {
                    // Arguments run left to right, so `length` is read before the title is
                    // appended and only the title is bold. A builder of length 10 and a
                    // 4-character title give a span of 10..14.
                    setSpan(StyleSpan(BOLD), length, append(theString(data.title)).length, SPAN_INCLUSIVE_EXCLUSIVE)
                    append(" ").append(theString(data.messageResId))
                    // The separator goes only between entries, so the text never ends in blank
                    // lines.
                    if (index != value.size - 1) append("\n\n")
                }
            }

            detail.viewBinding.tvMessageWarning.text = builder
            detail.viewBinding.containerWarning.makeVisible()
        }
    }
}
