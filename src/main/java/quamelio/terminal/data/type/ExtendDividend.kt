/*
 * Pairs a dividend with its symbol and tax text for display, renders rate and fee as strings, and
 * matches filter text against symbol fields ignoring case.
 */
package quamelio.terminal.data.type

import java.util.Date
import quamelio.terminal.news.findata.common.Filtered

data class ExtendDividend(val dividend: Dividend, val symbol: Symbol, val tax: String) : Filtered {

    fun getGrossRate(): String = "${dividend.grossRate} ${symbol.settlCurrencyId}"

    /**
     * The fee is scaled by 100, so 0.5 shows as "50.0 %".
     */
    fun getFee(): String= "${(dividend.fee * 100)} %"

    val time: Date get() = dividend.time

    val symbolId: String get() = dividend.symbolId

    override fun isFilter(string: String): Boolean {
        // A null ISIN counts as no match.
        return symbolId.contains(string, true)
                || dividend.symbolId.contains(string, true)
                || symbol.currencyId.contains(string, true)
                || symbol.settlCurrencyId.contains(string, true)
                || symbol.ISIN?.contains(string, true) ?: false
                || symbol.nameExt.contains(string, true)
    }
}
