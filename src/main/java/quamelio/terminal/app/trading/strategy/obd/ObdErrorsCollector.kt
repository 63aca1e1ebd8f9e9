/*
 * Shows the latest list of error states in the fragment's error panel and decides whether the
 * place button is enabled. An empty list hides the panel and enables the button. Otherwise each
 * error becomes a bold title, a space and its formatted message, and entries are separated by
 * blank lines. The button is disabled if any entry has isNeedLockedButton set. The Int half of the
 * pair is never read.
 */
package quamelio.terminal.app.trading.strategy.obd

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.theString

internal class ObdErrorsCollector(private val fragment: FragNewStrategyObd) :
    FlowCollector<Pair<Int, List<ErrorState>>> {

    override suspend fun emit(value: Pair<Int, List<ErrorState>>) {

        if (value.second.isEmpty()){
            fragment.viewBinding.containerError.makeGone()
            fragment.viewBinding.btnPlace.isEnabled = true
        }else {
            val sb = SpannableStringBuilder()
            var isNeedLockedButton = false
            value.second.forEachIndexed { i: Int, it: ErrorState ->
                val boldStyle =  StyleSpan(Typeface.BOLD)
                var start = sb.length
                sb.append(theString(it.title))
                sb.setSpan(boldStyle, start, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.append(" ")
                sb.append(theString(it.messageResId, it.values))

                // No separator follows the last entry, so the text never ends in blank lines.
                if (i != value.second.size -1){
                    sb.append("\n\n")
                }
                if (it.isNeedLockedButton){
                    isNeedLockedButton = true
                }
            }

            fragment.viewBinding.tvMessageError.text = sb
            fragment.viewBinding.containerError.makeVisible()
            // One locking entry is enough to disable placing, whatever the other entries say.
            fragment.viewBinding.btnPlace.isEnabled = !isNeedLockedButton

        }
    }
}
