/*
 * Renders the edit screen's error list into one styled text panel and gates the Delete and Apply
 * buttons on it. Each emission is a pair whose second part is the error list; the first part is
 * not read here.
 */
package quamelio.terminal.app.trading.strategy.ota

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.theString

class ErrorsMessagesCollector(private val fragment: FragEditStrategyOta) :
    FlowCollector<Pair<Int, List<ErrorState>>> {

    override suspend fun emit(value: Pair<Int, List<ErrorState>>) {
        // No errors: hide the panel and allow deleting again; Apply follows the change flag.
        if (value.second.isEmpty())
            fragment.viewBinding.run {
                containerError.makeGone()
                btnDelete.isEnabled = true
                btnApply.isEnabled = fragment.fData.isChangedOrders.value
            }
        else {
            fragment.viewBinding.apply {
                // Once a closed-session error is seen, this flag stays false for the rest of the
                // loop, so Delete ends up disabled if any entry is that error.
                var isEnabled = true
                tvMessageError.text = SpannableStringBuilder().apply {
                    value.second.withIndex().forEach {
                        // bold title
                        val start = length
                        append(theString(it.value.title))
                        // The bold span covers only the title, from its start offset to the
                        // current length.
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        append(" ")
                        append(theString(it.value.messageResId, it.value.values))
                        // Blank lines separate entries but none follows the last, so three errors
                        // get two separators.
                        if (it.index != value.second.size - 1)
                            append("\n\n")

                        if(it.value is ErrorState.WrongSessionIsClosed)
                            isEnabled = false
                        btnDelete.isEnabled = isEnabled
                    }
                }
                containerError.makeVisible()
                // Any error blocks Apply, whatever the change flag says.
                btnApply.isEnabled = false
            }
        }
    }

}
