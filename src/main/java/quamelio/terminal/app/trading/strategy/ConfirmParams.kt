package quamelio.terminal.app.trading.strategy

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import dradanex.quamelio.terminal.databinding.LayoutConfirmParamsBinding
import quamelio.terminal.Application
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.theString

/**
 * Shows one order of a strategy on its confirmation screen. Rows the order does not use (visible
 * volume of a fully shown order, start time of an order not placed by date, default slippage, an
 * empty comment) are hidden.
 */
fun LayoutConfirmParamsBinding.showOrder(order: TradeOrderRequest, symbol: Symbol, connection: ConnectionObject?) {
    setSymbolImages(connection, symbol, currencyLogoFirst, currencyLogoSecond)
    valueSymbol.text = symbol.title
    valueOrderSide.text = order.side?.human
    valueOrderType.text = order.type?.human
    valuePrice.text = symbol.format(order.price)
    valueVolume.text = volumeText(symbol, order.qty)
    valueExpiration.text = order.expirationString
    showRow(titleVisibleVolume, valueVisibleVolume, order.maxVisibleQty?.let { volumeText(symbol, it) })
    showRow(titleOpenAt, valueOpenAt, order.triggeredTime?.let { DateTimeManager.makeDateTimeString(it) })
    // Stored slippage is a fraction; it is shown in percent, and only when it is not the symbol's
    // default.
    showRow(titleSlippage, valueSlippage, if (order.isEnabledSlippage(symbol)) order.slippage?.multiply(TTDecimal.D100)?.let { "${Formatters.get(2).nonformat(it)}%" } else null)
    showRow(titleComment, valueComment, order.comment?.takeIf { it.isNotBlank() })
}

/**
 * Each warning as a bold title and its message, formatted with the warning's values, separated by
 * a blank line.
 */
fun warningsText(warnings: List<ErrorState>): Spanned = SpannableStringBuilder().apply {
    warnings.forEachIndexed { index, state ->
        val start = length
        append(theString(state.title))
        setSpan(StyleSpan(android.graphics.Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        append(" ").append(theString(state.messageResId, state.values ?: ""))
        if (index != warnings.size - 1) append("\n\n")
    }
}

private fun volumeText(symbol: Symbol, volume: TTDecimal?): String =
    if (Application.isSetShowVolumeInLots()) symbol.getLotsCalcText(volume) else symbol.getQtyText(volume)

private fun showRow(title: TextView, value: TextView, text: String?) {
    val visibility = if (text == null) View.GONE else View.VISIBLE
    title.visibility = visibility
    value.visibility = visibility
    value.text = text
}
