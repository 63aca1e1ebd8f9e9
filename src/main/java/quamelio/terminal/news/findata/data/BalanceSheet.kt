/*
 * Models one balance-sheet record read from JSON by Gson, with every amount kept as a nullable
 * string rather than a number. The report date string is parsed into a Date only on first use, and
 * that parsed Date then drives both grouping and ordering. Through Collapsible, a record can be
 * matched against a search string by its symbol, placed in a group keyed by its formatted date,
 * and sorted against other records by date.
 */
package quamelio.terminal.news.findata.data

import com.google.gson.annotations.SerializedName
import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.news.findata.common.Collapsible
import quamelio.terminal5.helper.theEmptyString

/**
 * Each property takes its value from the JSON key named in its SerializedName annotation, and an
 * amount is null when nothing sets it.
 */
data class BalanceSheet(
    @SerializedName("symbol" ) val symbol  : String? = theEmptyString,
    @SerializedName("period" ) val period : String? = theEmptyString,
    @SerializedName("reportDate" ) val reportDate : String = theEmptyString,
    @SerializedName("currentCash" ) val currentCash : String? = null,
    @SerializedName("shortTermInvestments" ) val shortTermInvestments : String? = null,
    @SerializedName("receivables" ) val receivables : String? = null,
    @SerializedName("inventory" ) val inventory : String? = null,
    @SerializedName("otherCurrentAssets" ) val otherCurrentAssets : String? = null,
    @SerializedName("currentAssets" ) val currentAssets : String? = null,
    @SerializedName("longTermInvestments" ) val longTermInvestments : String? = null,
    @SerializedName("propertyPlantEquipment" ) val propertyPlantEquipment : String? = null,
    @SerializedName("goodwill" ) val goodwill : String? = null,
    @SerializedName("intangibleAssets" ) val intangibleAssets : String? = null,
    @SerializedName("otherAssets" ) val otherAssets : String? = null,
    @SerializedName("totalAssets" ) val totalAssets : String? = null,
    @SerializedName("accountsPayable" ) val accountsPayable : String? = null,
    @SerializedName("currentLongTermDebt" ) val currentLongTermDebt : String? = null,
    @SerializedName("otherCurrentLiabilities" ) val otherCurrentLiabilities : String? = null,
    @SerializedName("totalCurrentLiabilities" ) val totalCurrentLiabilities : String? = null,
    @SerializedName("longTermDebt" ) val longTermDebt : String? = null,
    @SerializedName("otherLiabilities" ) val otherLiabilities : String? = null,
    @SerializedName("minorityInterest" ) val minorityInterest : String? = null,
    @SerializedName("totalLiabilities" ) val totalLiabilities : String? = null,
    @SerializedName("commonStock" ) val commonStock : String? = null,
    @SerializedName("retainedEarnings" ) val retainedEarnings : String? = null,
    @SerializedName("treasuryStock" ) val treasuryStock : String? = null,
    @SerializedName("capitalSurplus" ) val capitalSurplus : String? = null,
    @SerializedName("shareholderEquity" ) val shareholderEquity : String? = null,
    @SerializedName("netTangibleAssets" ) val netTangibleAssets : String? = null
) : Collapsible<BalanceSheet>
{
    // The date is parsed once, the first time date, groupId or compareTo needs it, and is then
    // reused.
    val date: Date by lazy {
        DateTimeManager.parseServerUTC(reportDate)
    }

    // Matching ignores case and looks for a substring, so "aapl" matches the symbol "AAPL"; a null
    // symbol never matches.
    override fun isFilter(string: String): Boolean
    {
        return symbol?.contains(string, true) ?: false
    }

    // The group key is formatted again on each access from the cached date, and records whose
    // dates format to the same string fall into one group.
    override val groupId : String
        get() = DateTimeManager.makeDateTimeString(date)

    // Sorting with this comparison puts records in ascending date order, and each comparison
    // parses any date not yet parsed on either record.
    override fun compareTo(other: BalanceSheet): Int {
        return date.compareTo(other.date)
    }
}
