package quamelio.terminal.news.findata.data

import com.google.gson.annotations.SerializedName
import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.news.findata.common.Filtered

/**
 * A reported earnings release. Figures stay as the strings of the JSON; every parameter has a
 * default, so Gson builds it through the no-arg constructor and keys missing from the payload keep
 * these defaults.
 */
data class RecentEarnings(
    @SerializedName("id") val id: String? = null,
    @SerializedName("symbol") val symbol: String = "",
    @SerializedName("date") val reportDate: String = "",
    @SerializedName("period") val period: String? = null,
    @SerializedName("actualEps") val actualEps: String? = null,
    @SerializedName("consensusEps") val consensusEps: String? = null,
    @SerializedName("announceTime") val announceTime: String? = null,
    @SerializedName("numberOfEstimates") val numberOfEstimates: String? = null,
    @SerializedName("epsSurpriseDollar") val epsSurpriseDollar: String? = null,
    @SerializedName("fiscalPeriod") val fiscalPeriod: String? = null,
    @SerializedName("yearAgo") val yearAgo: String? = null,
    @SerializedName("yearAgoChangePercent") val yearAgoChangePercent: String? = null,
) : Filtered {
    // Parsed once, on first read.
    val date: Date by lazy { DateTimeManager.parseServerUTC(reportDate) }

    // Matches the symbol only, ignoring case.
    override fun isFilter(text: String): Boolean = symbol.contains(text, ignoreCase = true)
}
