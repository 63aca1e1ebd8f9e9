/*
 * Builds a product label from its localized type name and an optional leverage name, using the raw
 * unknownType for other types.
 */
package quamelio.terminal5.app.utils.fillingui

import android.content.Context
import fxopen.mobile.trader.R
import lv.dradanex.core.cabinet.models.account.TradingProduct

fun TradingProduct.toString(context: Context, leverageName: String): String {
    val type = when (type) {
        TradingProduct.Type.Cash -> context.getString(R.string.ui_cash)
        TradingProduct.Type.Net -> context.getString(R.string.ui_net)
        TradingProduct.Type.Gross -> context.getString(R.string.ui_gross)
        else -> unknownType
    }
    // A non-blank leverage name is joined after two spaces, e.g. the Net label then "  1:100".
    val name = if (leverageName.isNotBlank()) "  $leverageName" else ""
    return type + name
}
