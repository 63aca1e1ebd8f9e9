/*
 * Renders the current error list into the error panel and sets which action buttons are enabled.
 * An empty list hides the panel, re-enables delete, and enables apply only if orders have changed.
 * Otherwise each error becomes a bold title followed by its formatted message, and apply is
 * disabled.
 */
package quamelio.terminal.app.trading.strategy.obd

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.theString

class ErrorsCollector(private val fragment: FragEditStrategyObd) : FlowCollector<Pair<Int, List<ErrorState>>> {
    override suspend fun emit(value: Pair<Int, List<ErrorState>>) {
        if (value.second.isEmpty()) {
            fragment.viewBinding.containerError.makeGone()
            fragment.viewBinding.btnDelete.isEnabled = true
            // Uses the same rule as the changed-orders collector, so the apply button ends in the
            // same state whichever flow emits last.
            fragment.viewBinding.btnApply.isEnabled = fragment.fData.isChangedOrders.value
        } else {
            // Deleting stays disabled while any error reports a closed session
            var isEnableDelete = true

            val ssBuilder = SpannableStringBuilder()
            value.second.forEachIndexed { index, error ->
                ssBuilder.append(theString(error.title), StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(" ").append(theString(error.messageResId, error.values))
                // The separator goes only between entries, so three errors produce two blank-line
                // gaps.
                if (index != value.second.size - 1) ssBuilder.append("\n\n")
                if (error is ErrorState.WrongSessionIsClosed) isEnableDelete = false
            }

            fragment.viewBinding.tvMessageError.text = ssBuilder
            fragment.viewBinding.containerError.makeVisible()
            fragment.viewBinding.btnDelete.isEnabled = isEnableDelete
            fragment.viewBinding.btnApply.isEnabled = false
        }
    }
}
