/*
 * Holds one cash-flow report, with every figure kept as the raw string from JSON, mapped by Gson's
 * field names. The report date is parsed into a Date once, on first use. That date then sets both
 * the grouping key and the sort order. The symbol is the only field used for filtering.
 */
package quamelio.terminal.news.findata.data

import com.google.gson.annotations.SerializedName
import java.util.Date

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.news.findata.common.Collapsible
import quamelio.terminal5.helper.theEmptyString

data class CashFlow(
    @SerializedName("symbol") val symbol: String? = theEmptyString,
    @SerializedName("period") val period: String? = theEmptyString,
    @SerializedName("reportDate") val reportDate: String = theEmptyString,
    @SerializedName("netIncome") val netIncome: String? = null,
    @SerializedName("depreciation") val depreciation: String? = null,
    @SerializedName("changesInReceivables") val changesInReceivables: String? = null,
    @SerializedName("changesInInventories") val changesInInventories: String? = null,
    @SerializedName("cashChange") val cashChange: String? = null,
    @SerializedName("cashFlow") val cashFlow: String? = null,
    @SerializedName("capitalExpenditures") val capitalExpenditures: String? = null,
    @SerializedName("investments") val investments: String? = null,
    @SerializedName("investingActivityOther") val investingActivityOther: String? = null,
    @SerializedName("totalInvestingCashFlows") val totalInvestingCashFlows: String? = null,
    @SerializedName("dividendsPaid") val dividendsPaid: String? = null,
    @SerializedName("netBorrowings") val netBorrowings: String? = null,
    @SerializedName("otherFinancingCashFlows") val otherFinancingCashFlows: String? = null,
    @SerializedName("cashFlowFinancing") val cashFlowFinancing: String? = null,
    @SerializedName("exchangeRateEffect") val exchangeRateEffect: String? = null
) : Collapsible<CashFlow> {
    /**
     * The parse runs only on first access, and the result is reused by groupId and compareTo.
     */
    val date: Date by lazy { DateTimeManager.parseServerUTC(reportDate) }
    /**
     * Matches any substring of the symbol, ignoring case. A null symbol never matches.
     */
    override fun isFilter(string: String): Boolean = symbol?.contains(string, true) ?: false
    /**
     * Worked out again from the parsed date on each read. Reports whose dates format to the same
     * string share a group.
     */
    override val groupId: String get() = DateTimeManager.makeDateTimeString(date)
    /**
     * Sorts by report date, so an ascending sort puts older reports first.
     */
    override fun compareTo(other: CashFlow): Int = date.compareTo(other.date)
}
