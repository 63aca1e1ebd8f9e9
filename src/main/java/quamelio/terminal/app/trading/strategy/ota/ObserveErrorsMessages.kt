/*
 * Binds each strategy screen's error flow to its error panel. The edit screen uses the shared
 * collector, while the new screen builds the same bold-title, message and blank-line layout
 * inline.
 */
package quamelio.terminal.app.trading.strategy.ota

import android.text.SpannableStringBuilder
import androidx.core.text.bold
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.theString

suspend fun FragEditStrategyOta.observeErrorsMessages(): Nothing = (fData as FDEditStrategyOta).errorsMessages.collect(
    ErrorsMessagesCollector(this)
)

/**
 * Unlike the edit version, this only hides or shows the panel and leaves every button untouched.
 */
suspend fun FragNewStrategyOta.observeErrorsMessages() {

    (fData as FDNewStrategyOta).errorsMessages.collect {

        if (it.second.isEmpty())
            viewBinding.containerError.makeGone()
        else {
            val sb = SpannableStringBuilder()

            it.second.forEachIndexed { index, errorState: ErrorState ->

                // Bold title followed by the message text
                sb.bold { append(theString(errorState.title)) }

                sb.append(" ")
                sb.append(theString(errorState.messageResId, errorState.values))

                // Separators go only between entries, so a single error ends with its message.
                if (index != it.second.size - 1)
                    sb.append("\n\n")
            }

            viewBinding.tvMessageError.text = sb
            viewBinding.containerError.makeVisible()
        }
    }
}
