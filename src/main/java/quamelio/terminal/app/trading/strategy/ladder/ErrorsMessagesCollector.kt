/*
 * Shows the ladder's validation errors and controls whether the place button is enabled. An empty
 * list hides the error container and enables the button. Otherwise each error becomes a bold
 * title, a space and its formatted message, with entries separated by blank lines. The button is
 * disabled if any error asks for it.
 */
package quamelio.terminal.app.trading.strategy.ladder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.theString

internal class ErrorsMessagesCollector(private val ladder: FragNewStrategyLadder) : FlowCollector<Pair<Int, List<ErrorState>>> {
    override suspend fun emit(value: Pair<Int, List<ErrorState>>) {
        if (value.second.isEmpty()) {
            ladder.viewBinding.containerError.makeGone()
            ladder.viewBinding.btnPlaceLadder.isEnabled = true
            return
        }

        var isButtonLock = false
        val stringBuilder = SpannableStringBuilder()
        value.second.forEachIndexed { index, item ->

            stringBuilder.append(SpannableString(theString(item.title)).apply {
                // Bold covers only the title span, not the message appended after it.
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
                .append(" ")
                .append(theString(item.messageResId, item.values))

            // The double newline goes only between entries, so there is no trailing blank line;
            // errors A and B read as A, a blank line, then B.
            if (index != value.second.size - 1)
                stringBuilder.append("\n\n")

            // A single error that needs the button locked is enough to disable placing the ladder.
            if (!isButtonLock && item.isNeedLockedButton)
                isButtonLock = true
        }
        ladder.viewBinding.tvMessageError.text = stringBuilder
        ladder.viewBinding.containerError.makeVisible()
        ladder.viewBinding.btnPlaceLadder.isEnabled = !isButtonLock

    }
}
